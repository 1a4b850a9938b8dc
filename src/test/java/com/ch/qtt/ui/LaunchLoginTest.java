/*
 * Drives the app's launch and login screens under Robolectric against a company server started
 * before each test, and checks what the app shows and saves. Each test reaches its screen through
 * TestServer or Screens and taps and types by view id names. It runs the main looper with settle
 * or until so that background replies arrive before the asserts. Saved account state is read back
 * through UserShared. saveAccount writes that state before launch so the app can skip the login
 * screen.
 */
package com.ch.qtt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.LaunchActivity;
import com.ch.qtt.ui.activity.LoginActivity;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.utils.file.FileUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import qtthost.Screens;
import qttserver.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {
    private CompanyServer server;

    /**
     * A new server for each test, so data edited by one test does not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @Test
    public void freshInstallOpensLogin() throws Exception {
        Screens screens = TestServer.launch(LoginActivity.class);
        assertTrue(screens.find("ll_login_select_company").isEnabled());
    }

    @Test
    public void pickCompanyAndLogInSavesTheAccount() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        assertTrue(screens.top() instanceof MainFrameActivity);
        assertEquals(server.address(), UserShared.getMainUrl());
        assertEquals("示例科技有限公司", UserShared.getMainUrlCompany());
        assertEquals("zhangsan", UserShared.getLoginAccount());
        assertEquals("123456", UserShared.getLoginPassword());
    }

    @Test
    public void emptyUserNameShowsItsHintAndSendsNothing() throws Exception {
        Screens screens = TestServer.launch(LoginActivity.class);
        screens.tap("ll_login_select_company");
        // The company list comes from the server, so the dialog appears only after the looper has
        // run the reply.
        screens.until(() -> screens.has("lv_dialog_select_company"));
        screens.item(screens.find("lv_dialog_select_company"), 1);
        assertEquals("示例医疗集团", ((TextView) screens.find("tv_login_select_company")).getText().toString());
        screens.type("et_password", "123456");
        screens.tap("btn_login");
        // Nothing visible changes here, so a fixed settle replaces until; it still lets a request
        // or activity start run if one were sent.
        screens.settle(300);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.top() instanceof LoginActivity);
        // An empty user id shows that no login reply was stored.
        assertTrue(UserShared.getUserId().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Screens screens = TestServer.launch(LoginActivity.class);
        screens.tap("ll_login_select_company");
        screens.until(() -> screens.has("lv_dialog_select_company"));
        screens.item(screens.find("lv_dialog_select_company"), 0);
        screens.type("et_username", "zhangsan");
        screens.type("et_password", "bad");
        screens.tap("btn_login");
        screens.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the looper further so that a late activity start would surface before the top is
        // checked.
        screens.settle(300);
        assertTrue(screens.top() instanceof LoginActivity);
    }

    @Test
    public void emptyCompanyListSaysSo() throws Exception {
        // Gson's add replaces the existing companies property, so the picker's request gets an
        // empty list.
        server.data.add("companies", new JsonArray());
        Screens screens = TestServer.launch(LoginActivity.class);
        screens.tap("ll_login_select_company");
        screens.until(() -> "所属单位无数据！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedAccountLogsInWithoutTheLoginScreen() throws Exception {
        saveAccount();
        Screens screens = TestServer.launch(MainFrameActivity.class);
        // outside collects intents that no activity of the app answers; empty means none were
        // sent.
        assertTrue(screens.outside.isEmpty());
        assertEquals("sig-zhangsan", UserShared.getUserIMsig());
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        saveAccount();
        // Edited before launch, so the app's first version check sees the higher number and the
        // versionId shown in the dialog title.
        server.data.getAsJsonObject("version").addProperty("versionNumber", 2);
        server.data.getAsJsonObject("version").addProperty("versionId", "1.1.0");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Started from LaunchActivity as a launcher does, so the version check runs.
        Screens screens = new Screens().launch();
        screens.until(() -> screens.has("tv_dialog_hint_title"));
        assertEquals("发现新版本V1.1.0", ((TextView) screens.find("tv_dialog_hint_title")).getText().toString());
        screens.tap("tv_dialog_hint_confirm");
        // The installer is outside the app, so its intent lands in outside once the download ends.
        screens.until(() -> !screens.outside.isEmpty());
        Intent install = screens.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(204800, new File(FileUtil.downloadFileDir + "qtt.apk").length());
    }

    @Test
    public void backOnTheMainScreenMovesTheTaskToTheBackground() throws Exception {
        saveAccount();
        Screens screens = TestServer.launch(MainFrameActivity.class);
        // With no dialog or popup shown, this calls the activity's onBackPressed.
        screens.back();
        assertFalse(screens.top().isFinishing());
        assertTrue(shadowOf(screens.top()).isTaskMovedToBack());
    }

    /**
     * Must run after setUp, since it stores the address of the server started there.
     */
    private void saveAccount() {
        UserShared.setMainUrl(server.address());
        UserShared.setLoginAccount("zhangsan");
        UserShared.setLoginPassword("123456");
    }
}
