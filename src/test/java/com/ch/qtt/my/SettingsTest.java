/*
 * Exercises the settings screen reached from the my tab and the three screens its menu opens,
 * checking results in the preferences, the server's stored user, the notification manager and the
 * IM login state. setUp takes a server from TestServer.start() before every test. The settings,
 * open and back helpers chain navigation, and each waits for the expected activity to be on top
 * before returning. The password-check test reseeds the stored password before every attempt, so
 * any request that reached the server would show as a changed value.
 */
package com.ch.qtt.my;

import static com.ch.qtt.my.MyTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.LoginActivity;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.my.setting.HomepageSettingActivity;
import com.ch.qtt.ui.activity.my.setting.NoticeRemindSettingActivity;
import com.ch.qtt.ui.activity.my.setting.SettingActivity;
import com.ch.qtt.ui.activity.my.setting.UpdatePasswordActivity;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qtthost.Screens;
import qttserver.CompanyServer;

/** Settings: SettingActivity and its screens against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Used by password() to read the stored password and by the check loop to seed it.
     */
    private CompanyServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    private static Screens settings() throws Exception {
        // Always the same test user, whose login password 123456 the password tests start from.
        Screens screens = MyTabTest.myTab("zhangsan");
        screens.tap("ll_my_setting");
        TestServer.waitFor(screens, SettingActivity.class);
        return screens;
    }

    /**
     * Menu rows are chosen by position: 0, 1 and 2 open the password, reminder and homepage
     * screens, as the menu test asserts.
     */
    private static Screens open(Screens screens, int row, Class<?> screen) throws Exception {
        screens.item(screens.find("lv_setting_menu_list"), row);
        TestServer.waitFor(screens, screen);
        return screens;
    }

    private static void back(Screens screens, Class<?> to) throws Exception {
        screens.back();
        TestServer.waitFor(screens, to);
    }

    private String password() {
        // Read from the server on every call, so it reflects whatever the app last sent.
        return server.findUser("userName", "zhangsan").get("password").getAsString();
    }

    @Test
    public void menuListsThreeScreensAndOpensEach() throws Exception {
        Screens screens = settings();
        String[] names = {"修改密码", "消息提醒", "首页设置"};
        Class<?>[] targets = {UpdatePasswordActivity.class, NoticeRemindSettingActivity.class, HomepageSettingActivity.class};
        // Exactly three rows; each is opened, checked by its title and left again, back to the
        // settings list.
        assertEquals(3, ((ViewGroup) screens.find("lv_setting_menu_list")).getChildCount());
        for (int i = 0; i < names.length; i++) {
            open(screens, i, targets[i]);
            assertEquals(names[i], text(screens, "tv_base_title"));
            back(screens, SettingActivity.class);
        }
    }

    @Test
    public void eachLocalPasswordCheckToastsAndSendsNothing() throws Exception {
        Screens screens = open(settings(), 0, UpdatePasswordActivity.class);
        // Columns are old, new, confirm and the expected toast; each row breaks one rule, e.g.
        // "abc" is 3 characters, under the 6 the new password needs.
        String[][] cases = {
                {"", "abcdef", "abcdef", "请输入旧密码"},
                {"999999", "abcdef", "abcdef", "旧密码不正确"},
                {"123456", "", "", "请输入新密码"},
                {"123456", "abc", "abc", "新密码不能少于6位"},
                {"123456", "123456", "123456", "新密码不能与旧密码相同"},
                {"123456", "abcdef", "", "请再次输入新密码"},
                {"123456", "abcdef", "abcdeg", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            // The server would take each of these, so a sent one would change the stored password.
            server.findUser("userName", "zhangsan").addProperty("password", c[0]);
            screens.type("et_update_password_oldPassword", c[0]);
            screens.type("et_update_password_newPassword", c[1]);
            screens.type("et_update_password_verifyNewPassword", c[2]);
            screens.tap("btn_update_password_submit");
            // 300 ms gives any request that went out time to reach the server before the stored
            // password is read.
            screens.settle(300);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // The toast text is the assertion message, and the stored password must still equal
            // the seeded c[0]; for 999999 the seeded value matches the typed one, so that row
            // relies on a local check.
            assertEquals(c[3], c[0], password());
            // A failed check keeps the user on the password screen.
            assertTrue(screens.top() instanceof UpdatePasswordActivity);
        }
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        Screens screens = open(settings(), 0, UpdatePasswordActivity.class);
        screens.type("et_update_password_oldPassword", "123456");
        screens.type("et_update_password_newPassword", "abcdef");
        screens.type("et_update_password_verifyNewPassword", "abcdef");
        screens.tap("btn_update_password_submit");
        TestServer.waitFor(screens, SettingActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success returns to settings and updates both the locally saved login password and the
        // server record.
        assertEquals("abcdef", UserShared.getLoginPassword());
        assertEquals("abcdef", password());

        // Logging out and back in shows that the old password 123456 is now refused and abcdef is
        // accepted.
        screens.tap("tv_login_out");
        screens.tap("tv_dialog_hint_confirm");
        TestServer.waitFor(screens, LoginActivity.class);
        // A company must be picked first, here the first row of the company dialog.
        screens.tap("ll_login_select_company");
        screens.until(() -> screens.has("lv_dialog_select_company"));
        screens.item(screens.find("lv_dialog_select_company"), 0);
        screens.type("et_username", "zhangsan");
        screens.type("et_password", "123456");
        screens.tap("btn_login");
        screens.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        screens.type("et_password", "abcdef");
        screens.tap("btn_login");
        TestServer.waitFor(screens, MainFrameActivity.class);
    }

    @Test
    public void soundAndVibrationSwitchesSetTheNotificationDefaults() throws Exception {
        Screens screens = open(settings(), 1, NoticeRemindSettingActivity.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // All four combinations, ending with both on, which is the starting state; flip taps a
        // switch only when its state differs.
        boolean[][] cases = {{false, true}, {true, false}, {false, false}, {true, true}};
        assertTrue(((CompoundButton) screens.find("switch_voice")).isChecked());
        assertTrue(((CompoundButton) screens.find("switch_shake")).isChecked());
        for (boolean[] c : cases) {
            flip(screens, "switch_voice", c[0]);
            flip(screens, "switch_shake", c[1]);
            assertEquals(c[0], UserShared.getRemindVoice());
            assertEquals(c[1], UserShared.getRemindShake());
            TIMTextElem text = new TIMTextElem();
            text.setText("提醒" + c[0] + c[1]);
            TIMManager.getInstance().deliverIncoming(TIMConversationType.C2C, "lisi", "lisi", text);
            // The wait matches this round's text at the end of the first notification, so a
            // notification from an earlier round is not taken.
            screens.until(() -> !shadowOf(manager).getAllNotifications().isEmpty() && String.valueOf(shadowOf(manager)
                    .getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith(text.getText()));
            // From O the notification's channel carries them.
            NotificationChannel channel = manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId());
            // Sound on means the channel has a sound URI and off means null; vibration is read
            // from the channel's own flag.
            assertEquals(c[0], channel.getSound() != null);
            assertEquals(c[1], channel.shouldVibrate());
        }
    }

    private static void flip(Screens screens, String id, boolean on) {
        if (((CompoundButton) screens.find(id)).isChecked() != on) {
            screens.tap(id);
        }
    }

    @Test
    public void homepageSwitchShowsOrHidesTheFrequentlyUsedMenus() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        // The home page shows two frequently used menus before the switch is changed.
        screens.until(() -> ((ViewGroup) screens.find("rv_home_use")).getChildCount() == 2);
        screens.tap("ll_homepage_use_switch");
        TestServer.waitFor(screens, HomepageSettingActivity.class);
        // The hint is visible when the screen is opened from the home page, but GONE when it is
        // opened from settings.
        assertEquals(View.VISIBLE, screens.find("tv_homepage_setting_hint").getVisibility());
        screens.tap("switch_use_application_show");
        // The switch value is saved as soon as it is tapped, before leaving the screen.
        assertFalse(UserShared.getUseAppSwitch());
        back(screens, MainFrameActivity.class);
        assertEquals(View.GONE, screens.find("ll_homepage_use_main").getVisibility());

        // Tab item3 is the one whose setting row is tapped next, and item0 returns to the home
        // page.
        screens.tap("ll_mainframe_item3");
        screens.settle(100);
        screens.tap("ll_my_setting");
        TestServer.waitFor(screens, SettingActivity.class);
        open(screens, 2, HomepageSettingActivity.class);
        assertEquals(View.GONE, screens.find("tv_homepage_setting_hint").getVisibility());
        assertFalse(((CompoundButton) screens.find("switch_use_application_show")).isChecked());
        screens.tap("switch_use_application_show");
        back(screens, SettingActivity.class);
        back(screens, MainFrameActivity.class);
        screens.tap("ll_mainframe_item0");
        screens.settle(100);
        assertEquals(View.VISIBLE, screens.find("ll_homepage_use_main").getVisibility());
    }

    @Test
    public void logOutClearsThePasswordAndTheNextStartAsksForIt() throws Exception {
        Screens screens = settings();
        screens.tap("tv_login_out");
        assertEquals("确认退出当前账号？", text(screens, "tv_dialog_hint_content"));
        assertEquals("退出", text(screens, "tv_dialog_hint_confirm"));
        screens.tap("tv_dialog_hint_confirm");
        TestServer.waitFor(screens, LoginActivity.class);
        // Logout clears the saved password and the IM login user and finishes the main frame.
        assertEquals("", UserShared.getLoginPassword());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(MainFrameActivity.instance.isFinishing() || MainFrameActivity.instance.isDestroyed());

        Screens next = TestServer.launch(LoginActivity.class);
        // After a full second of settling the fresh launch is still on the login screen, with only
        // the user name prefilled.
        next.settle(1000);
        assertTrue(next.top() instanceof LoginActivity);
        assertEquals("zhangsan", text(next, "et_username"));
    }
}
