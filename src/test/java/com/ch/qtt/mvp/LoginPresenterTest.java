/*
 * Drives LoginPresenter and LaunchPresenter directly, without screens. A RecordingView keeps the
 * last company list, login result and error message that the presenter delivers, and tests poll
 * those fields with TestServer.waitFor because the answers arrive asynchronously. Two tests point
 * the presenter at a small HttpServer built by answering instead of the test server. That server
 * records each request and can delay its reply, so the tests can check how credentials are sent
 * and that a later request is not cut short after an automatic login. Session values are read back
 * from UserShared after a login.
 */
package com.ch.qtt.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ch.qtt.TestServer;
import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.model.event.CompanyModel;
import com.ch.qtt.mvp.model.event.LoginModel;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.mvp.presenter.LaunchPresenter;
import com.ch.qtt.mvp.presenter.LoginPresenter;
import com.ch.qtt.mvp.view.LoginView;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private CompanyServer server;
    /**
     * One recording view per test instance; its fields stay null until the matching callback runs.
     */
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void companyListThenLoginStoresTheSession() throws Exception {
        LoginPresenter presenter = new LoginPresenter(view);
        presenter.getCompanyList();
        // A login needs a company's address, so the list is fetched first.
        TestServer.waitFor(() -> view.companies != null);
        assertEquals("示例科技有限公司", view.companies.get(0).getSystemName());

        // The first company's systemAddress is the server the login goes to.
        presenter.login("zhangsan", "123456", view.companies.get(0).getSystemAddress());
        TestServer.waitFor(() -> view.login != null);
        assertNull(view.error);
        assertEquals("zhangsan", UserShared.getUserId());
        // empId 1001 is kept as the old-style user id, alongside the uid and the IM signature.
        assertEquals("1001", UserShared.getUserIdOld());
        assertEquals("sig-zhangsan", UserShared.getUserIMsig());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // Logs in straight against the test server's address and skips the company list.
        new LoginPresenter(view).login("zhangsan", "wrong", server.address());
        TestServer.waitFor(() -> view.error != null);
        assertEquals("用户名或密码错误", view.error);
        assertNull(view.login);
        // A failed login stores no user id.
        assertTrue(UserShared.getUserId().isEmpty());
    }

    @Test
    public void theLoginSendsItsCredentialsInTheBodyNotTheAddress() throws Exception {
        List<String> seen = new ArrayList<>();
        // A stub that answers every request with a successful login and records the method, path
        // and decoded body into seen.
        HttpServer company = answering("{\"code\":200,\"data\":{\"uid\":\"zhangsan\",\"empId\":\"1001\",\"usersig\":\"s\"}}", 0, seen);
        new LoginPresenter(view).login("zhangsan", "123456", "http://127.0.0.1:" + company.getAddress().getPort());
        TestServer.waitFor(() -> view.login != null);
        // Stopped before the asserts; seen already holds the request, because recording happens
        // before the answer is sent.
        company.stop(0);
        // The path has no query string, so the user name and password are not in the address.
        assertEquals("POST /login/app/appLogin.shtml", seen.get(0));
        // The credentials must be in the form body; the body itself is the assert's failure
        // message.
        assertTrue(seen.get(1), seen.get(1).contains("userName=zhangsan") && seen.get(1).contains("userPwd=123456"));
    }

    @Test
    public void anAutoLoginLeavesLaterRequestsTheirUsualTimeouts() throws Exception {
        // the launch screen was closed while its automatic login ran
        new LaunchPresenter(null).autoLogin("zhangsan", "123456");
        // Answers after 1500 ms, so a short timeout left over from the automatic login would turn
        // this request into an error.
        HttpServer slow = answering("{\"code\":200,\"data\":[{\"systemName\":\"慢单位\",\"systemAddress\":\"x\"}]}", 1500, new ArrayList<>());
        // Points the company list request at the delayed stub.
        AppConstant.SELECT_COMPANY_URL = "http://127.0.0.1:" + slow.getAddress().getPort();
        new LoginPresenter(view).getCompanyList();
        // Waits for either outcome, so a timeout shows up as a recorded error rather than a hang.
        TestServer.waitFor(() -> view.companies != null || view.error != null);
        slow.stop(0);
        assertNull(view.error);
        assertEquals("慢单位", view.companies.get(0).getSystemName());
    }

    /** A company server of the test's own: notes each request's method and path, then its body, and answers after delayMs. */
    private static HttpServer answering(String json, long delayMs, List<String> seen) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back through
        // getAddress().getPort().
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // Two entries per request, first method and URI and then the URL-decoded body, so
            // seen.get(0) and seen.get(1) describe the first request.
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            seen.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            try {
                // The delay comes after recording, so the request is noted even if the caller
                // gives up waiting.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is sent up front, so the body written next must be exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http;
    }

    /**
     * Keeps only the values the tests check; the loading, progress and error-code callbacks do
     * nothing.
     */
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
