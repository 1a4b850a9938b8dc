/*
 * Drives the launch screen's automatic login and version check for LaunchView. autoLogin swaps in
 * a short-timeout ApiRetrofit service, then sends the credentials and the device's Android ID. On
 * success it saves the returned ids and signature to UserShared and then notifies the view.
 * getVersion asks for the android version info. Because autoLogin assigns the presenter's own
 * apiServer field, a later getVersion call on the same presenter goes through that short-timeout
 * service.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.MyApp;
import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.event.AppVersionModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.model.network.ApiRetrofit;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.LaunchView;
import com.ch.qtt.utils.SystemUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import java.util.HashMap;

public class LaunchPresenter extends BasePresenter<LaunchView> {

    public LaunchPresenter(LaunchView baseView) {
        super(baseView);
    }

    public void autoLogin(final String userName, final String userPwd) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("userPwd", userPwd);
        params.put("max", SystemUtil.getANDROID_ID(MyApp.getApp()));
        // Rebuild the client with short timeouts for the automatic login
        ApiRetrofit.apiRetrofit = null;
        // These are static fields and must be set before getInstance() below. They and the shared
        // client go back to the defaults right after, so later rebuilds get the usual timeouts.
        ApiRetrofit.connectTimeout = 3;
        ApiRetrofit.readTimeout = 1;
        apiServer = ApiRetrofit.getInstance().getApiService();
        ApiRetrofit.apiRetrofit = null;
        ApiRetrofit.connectTimeout = 10;
        ApiRetrofit.readTimeout = 10;
        addDisposable(apiServer.login("\u81ea\u52a8\u767b\u5f55", params), new BaseObserver<LoginModel>(baseView, false) {
            @Override
            public void onSuccess(LoginModel model) {
                // The three values are stored before LoginSucc runs, so the view can read them
                // from UserShared when it is told of success.
                UserShared.setUserId(model.getData().getUid());
                UserShared.setUserIdOld(model.getData().getEmpId());
                UserShared.setUserIMsig(model.getData().getUsersig());
                // Both callbacks check the view for null first. When it is null, the login result
                // is still saved to UserShared but nothing is shown.
                if (baseView != null) {
                    baseView.LoginSucc(model);
                }

            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

    public void getVersion() {
        HashMap<String,String> params = new HashMap<>();
        params.put("appType","android");
        addDisposable(apiServer.getAppVersionInfo("\u67e5\u8be2\u7248\u672c\u4fe1\u606f",params), new BaseObserver<Model<AppVersionModel>>(baseView,false) {
            @Override
            public void onSuccess(Model<AppVersionModel> model) {
                baseView.getVersion(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
