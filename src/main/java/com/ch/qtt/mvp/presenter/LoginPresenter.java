/*
 * Handles manual login and the choice of company for LoginView. getCompanyList points the shared
 * base URL at AppConstant.SELECT_COMPANY_URL and rebuilds the service before asking for the
 * company list. login points the URL at the address it is given and rebuilds again before sending
 * the user name, password and Android ID. Both methods change the static main URL and client, so
 * whichever ran last decides where later requests built from ApiRetrofit go.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.MyApp;
import com.ch.qtt.mvp.model.base.ListModel;
import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.model.network.ApiRetrofit;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.LoginView;
import com.ch.qtt.utils.SystemUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView baseView) {
        super(baseView);
    }

    public void login(final String userName, final String userPwd,String url) {
        // Clearing the static client before setMainUrl and getInstance makes the service come from
        // an instance created after the new URL is set, as in getCompanyList.
        ApiRetrofit.apiRetrofit = null;
        AppConstant.setMainUrl(url);
        apiServer = ApiRetrofit.getInstance().getApiService();
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("userPwd", userPwd);
        params.put("max", SystemUtil.getANDROID_ID(MyApp.getApp()));
        addDisposable(apiServer.login("\u767b\u5f55", params), new BaseObserver<LoginModel>(baseView) {
            @Override
            public void onSuccess(LoginModel model) {
                // The user ids and signature are saved before LoginSucc, so the view finds them
                // already stored.
                UserShared.setUserId(model.getData().getUid());
                UserShared.setUserIdOld(model.getData().getEmpId());
                UserShared.setUserIMsig(model.getData().getUsersig());
                baseView.LoginSucc(model);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public void getCompanyList() {
        ApiRetrofit.apiRetrofit = null;
        AppConstant.setMainUrl(AppConstant.SELECT_COMPANY_URL);
        apiServer = ApiRetrofit.getInstance().getApiService();
        addDisposable(apiServer.getCompanyList("\u9009\u62e9\u5355\u4f4d"), new BaseObserver<ListModel<CompanyModel>>(baseView) {
            @Override
            public void onSuccess(ListModel<CompanyModel> model) {
                baseView.getCompanyList(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
