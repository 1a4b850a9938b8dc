package com.ch.qtt.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ch.qtt.TestServer;
import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.presenter.LoginPresenter;
import com.ch.qtt.mvp.view.LoginView;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private CompanyServer server;
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void companyListThenLoginStoresTheSession() throws Exception {
        LoginPresenter presenter = new LoginPresenter(view);
        presenter.getCompanyList();
        TestServer.waitFor(() -> view.companies != null);
        assertEquals("示例科技有限公司", view.companies.get(0).getSystemName());

        presenter.login("zhangsan", "123456", view.companies.get(0).getSystemAddress());
        TestServer.waitFor(() -> view.login != null);
        assertNull(view.error);
        assertEquals("zhangsan", UserShared.getUserId());
        assertEquals("1001", UserShared.getUserIdOld());
        assertEquals("sig-zhangsan", UserShared.getUserIMsig());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        new LoginPresenter(view).login("zhangsan", "wrong", server.address());
        TestServer.waitFor(() -> view.error != null);
        assertEquals("用户名或密码错误", view.error);
        assertNull(view.login);
        assertTrue(UserShared.getUserId().isEmpty());
    }

    private static class RecordingView implements LoginView {
        List<CompanyModel> companies;
        LoginModel login;
        String error;

        @Override
        public void LoginSucc(LoginModel loginModel) {
            login = loginModel;
        }

        @Override
        public void getCompanyList(List<CompanyModel> list) {
            companies = list;
        }

        @Override
        public void showError(String errorMsg) {
            error = errorMsg;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showLoadingFileDialog() {
        }

        @Override
        public void hideLoadingFileDialog() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onProgress(long progress, long max) {
        }

        @Override
        public void onErrorCode(BaseModel model) {
        }
    }
}
