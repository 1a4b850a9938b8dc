/*
 * Sends a password change for UpdatePasswordView. The caller's map is passed to the API as given,
 * and the plain BaseModel response goes to updatePasswordSucceed, or the error message to
 * showError.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.UpdatePasswordView;

import java.util.Map;

public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordView> {

    public UpdatePasswordPresenter(UpdatePasswordView baseView) {
        super(baseView);
    }

    public void updatePassword(Map<String, String> map) {
        addDisposable(apiServer.updatePassword("\u4fee\u6539\u5bc6\u7801", map), new BaseObserver<BaseModel>(baseView) {
            @Override
            public void onSuccess(BaseModel model) {
                baseView.updatePasswordSucceed(model);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
