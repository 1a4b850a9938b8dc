/*
 * Receives the login result and a list of company models, alongside BaseView's shared callbacks.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.mvp.model.event.LoginModel;

import java.util.List;

public interface LoginView extends BaseView {

    void LoginSucc(LoginModel loginModel);

    void getCompanyList(List<CompanyModel> modelList);
}
