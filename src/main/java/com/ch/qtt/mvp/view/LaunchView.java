/*
 * Receives the login result and the app version model, plus the shared BaseView callbacks.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.AppVersionModel;
import com.ch.qtt.mvp.model.event.LoginModel;

public interface LaunchView extends BaseView {
    void LoginSucc(LoginModel modelBase);
    void getVersion(AppVersionModel appVersionModel);
}
