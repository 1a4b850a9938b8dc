/*
 * Tests the my tab and the about screen against the test server: the greeting by time of day, name
 * and avatar, workflow shortcuts, the menu list, the pending count, version checks and download,
 * and the download QR code. myTab logs a user in, opens tab 3 and waits until the name and the
 * menu list have loaded. The helpers text, colour, png, fetch, loadedUrl and qrText read views,
 * make pictures or fetch served bytes. Several tests change the server's data or the stored
 * avatar, then go to settings and back before waiting for the tab to show the change. The default
 * time zone is saved when the test object is created and restored after each test, because the
 * greeting test replaces it.
 */
package com.ch.qtt.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.H5Activity;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.activity.my.setting.AboutActivity;
import com.ch.qtt.ui.activity.my.setting.SettingActivity;
import com.ch.qtt.utils.file.FileUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.VersionUpdateDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import qtthost.Screens;
import qttserver.CompanyServer;

/** The my tab: MyFragment and AboutActivity against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private CompanyServer server;
    /**
     * Captured before any test changes the default zone, so tearDown can put it back for the tests
     * that follow.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Waits for both the name and at least one menu row, so callers can read either one right
     * away.
     */
    static Screens myTab(String user) throws Exception {
        Screens screens = TestServer.login(user, "123456");
        screens.tap("ll_mainframe_item3");
        screens.until(() -> text(screens, "tv_my_name").length() > 0 && ((ViewGroup) screens.find("lv_my_menu_list")).getChildCount() > 0);
        return screens;
    }

    static String text(Screens screens, String id) {
        return ((TextView) screens.find(id)).getText().toString();
    }

    /** The colour in the middle of the picture an image view shows, or 0 while it shows none. */
    static int colour(Screens screens, String id) {
        ImageView view = (ImageView) screens.find(id);
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Centre pixel with alpha dropped, e.g. an opaque 0xFF3366CC gives 0x3366CC.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    /** A solid picture in PNG. */
    static byte[] png(int rgb) throws Exception {
        // 100 by 100 with every pixel set to rgb; TYPE_INT_RGB carries no alpha.
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void greetingFollowsTheTimeOfDay() throws Exception {
        // Current UTC hour: milliseconds divided down to whole hours, then taken modulo 24.
        int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
        // An offset of (7 - utcHour) hours makes the local time 7 o'clock; at 15:20 UTC the offset
        // is -8 hours, and local time is 07:20.
        TimeZone.setDefault(new SimpleTimeZone((7 - utcHour) * 3600000, "seven"));
        Screens screens = myTab("zhangsan");
        assertEquals("早上好！", text(screens, "tv_my_wel"));
    }

    @Test
    public void nameAndAvatarComeFromTheServerAndShowAgainOnReturn() throws Exception {
        Screens screens = myTab("zhangsan");
        assertEquals("张三", text(screens, "tv_my_name"));
        assertEquals(server.address() + "img/user-zhangsan.png", UserShared.getHeadPic());
        // Expected avatar colour, derived from the hash of "user-zhangsan": masking with 0xBFBFBF
        // clears bit 0x40 in each channel, and OR with 0x404040 sets it again.
        screens.until(() -> colour(screens, "iv_my_head") == (0x404040 | ("user-zhangsan".hashCode() & 0xBFBFBF)));

        // Points the stored avatar at a new solid 0x3366CC file on the server; after the return
        // trip from settings the tab must show it.
        UserShared.setHeadPic(server.serveFile("other.png", png(0x3366CC)));
        screens.tap("ll_my_setting");
        TestServer.waitFor(screens, SettingActivity.class);
        screens.back();
        TestServer.waitFor(screens, MainFrameActivity.class);
        screens.until(() -> colour(screens, "iv_my_head") == 0x3366CC);
    }

    @Test
    public void workflowShortcutsOpenTheUsersListOfThatKind() throws Exception {
        Screens screens = myTab("zhangsan");
        JsonObject flows = server.data.getAsJsonObject("workflow").getAsJsonObject("zhangsan");
        // Each entry holds the shortcut's view id, the web screen's title, and the list name in
        // its URL.
        String[][] shortcuts = {{"ll_my_wait", "待办", "upComingList"}, {"ll_my_pass", "已办", "myWorkList"},
                {"ll_my_wait_read", "待阅", "readTaskList"}, {"ll_my_note", "协办", "helpWorkList"}};
        for (String[] shortcut : shortcuts) {
            screens.tap(shortcut[0]);
            TestServer.waitFor(screens, H5Activity.class);
            assertEquals(shortcut[1], text(screens, "tv_base_title"));
            String url = loadedUrl(screens);
            assertTrue(url, url.endsWith("/workflow/" + shortcut[2] + ".shtml?uid=zhangsan"));
            String page = new String(fetch(url), StandardCharsets.UTF_8);
            // For each workflow kind of the user, every item must appear on the page exactly when
            // that kind is the list this shortcut opens.
            for (String kind : flows.keySet()) {
                for (JsonElement item : flows.getAsJsonArray(kind)) {
                    // The item text doubles as the failure message, so a failure names the row.
                    assertEquals(item.getAsString(), kind.equals(shortcut[2]), page.contains(item.getAsString()));
                }
            }
            screens.back();
            TestServer.waitFor(screens, MainFrameActivity.class);
        }
    }

    /** The page the web screen loaded (a web view under Robolectric loads nothing). */
    static String loadedUrl(Screens screens) {
        View view = screens.find("ll_base_webview_main");
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return shadowOf((WebView) view).getLastLoadedUrl();
    }

    @Test
    public void myMenusListTheServersRequestsAndOpenThem() throws Exception {
        Screens screens = myTab("zhangsan");
        ViewGroup list = (ViewGroup) screens.find("lv_my_menu_list");
        // The server supplies two menus, and row 1 is the one that gets opened.
        assertEquals(2, list.getChildCount());
        assertEquals("报销申请", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_my_menu_name)).getText().toString());
        screens.item(list, 1);
        TestServer.waitFor(screens, H5Activity.class);
        assertEquals("报销申请", text(screens, "tv_base_title"));
        String url = loadedUrl(screens);
        assertTrue(url, url.endsWith("/workflow/expense.shtml?uid=zhangsan"));
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("填写报销单"));
    }

    @Test
    public void pendingCountShowsUpTo99AndHidesAtZero() throws Exception {
        Screens screens = myTab("zhangsan");
        // zhangsan starts with 3 pending items.
        assertEquals("3", text(screens, "tv_my_backlogCount"));
        JsonObject me = server.findUser("userName", "zhangsan");
        // 120 is above 99, so the badge must read "99+".
        me.addProperty("backlog", 120);
        // The trip to settings and back comes before the new count is expected.
        screens.tap("ll_my_setting");
        TestServer.waitFor(screens, SettingActivity.class);
        screens.back();
        TestServer.waitFor(screens, MainFrameActivity.class);
        screens.until(() -> text(screens, "tv_my_backlogCount").equals("99+"));
        assertEquals(View.VISIBLE, screens.find("tv_my_backlogCount").getVisibility());
        // At 0 the badge is hidden rather than showing 0.
        me.addProperty("backlog", 0);
        screens.tap("ll_my_setting");
        TestServer.waitFor(screens, SettingActivity.class);
        screens.back();
        TestServer.waitFor(screens, MainFrameActivity.class);
        screens.until(() -> screens.find("tv_my_backlogCount").getVisibility() == View.GONE);
    }

    @Test
    public void sameVersionSaysSoOnDemand() throws Exception {
        Screens screens = myTab("zhangsan");
        // The installed version equals the served one, so no dot shows.
        assertEquals("V1.0.0", text(screens, "tv_my_version"));
        assertEquals(View.GONE, screens.find("view_my_new_version_remind").getVisibility());
        screens.tap("ll_check_version");
        screens.until(() -> screens.has("tv_dialog_hint_content"));
        assertEquals("当前已是最新版本", text(screens, "tv_dialog_hint_content"));
        // This dialog has only a confirm button; cancel is hidden.
        assertEquals(View.GONE, screens.find("ll_dialog_hint_cancel").getVisibility());
        screens.tap("tv_dialog_hint_confirm");
        screens.settle(100);
        assertFalse(screens.has("tv_dialog_hint_content"));
    }

    @Test
    public void newerVersionShowsTheDotAndDownloadsOnDemand() throws Exception {
        Screens screens = TestServer.login("zhangsan", "123456");
        // The server offers version number 2 with id 1.1.0 before the my tab is first opened.
        server.data.getAsJsonObject("version").addProperty("versionNumber", 2);
        server.data.getAsJsonObject("version").addProperty("versionId", "1.1.0");
        // Allows install requests on Robolectric's package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        screens.tap("ll_mainframe_item3");
        screens.until(() -> text(screens, "tv_my_version").equals("发现新版本 V1.1.0"));
        assertEquals(View.VISIBLE, screens.find("view_my_new_version_remind").getVisibility());

        screens.tap("ll_check_version");
        screens.until(() -> screens.has("tv_dialog_hint_title"));
        assertEquals("发现新版本V1.1.0", text(screens, "tv_dialog_hint_title"));
        assertEquals("当前版本", text(screens, "tv_dialog_hint_content"));
        screens.tap("tv_dialog_hint_confirm");
        // Waits until an intent lands in screens.outside; the first one must carry the APK type.
        screens.until(() -> !screens.outside.isEmpty());
        assertEquals("application/vnd.android.package-archive", screens.outside.get(0).getType());
        // The downloaded file must hold all 204800 served bytes.
        assertEquals(204800, new File(FileUtil.downloadFileDir + "qtt.apk").length());
        // Picks the update dialog out of every dialog shown; its bar must have reached 100, and
        // the dialog must be closed.
        VersionUpdateDialog progress = (VersionUpdateDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof VersionUpdateDialog).findFirst().get();
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_dialog_version_update)).getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndTheDownloadQrCode() throws Exception {
        Screens screens = myTab("zhangsan");
        screens.tap("ll_my_about_us");
        TestServer.waitFor(screens, AboutActivity.class);
        assertEquals("QTT V1.0.0", text(screens, "tv_about_us_version"));
        // A one-element array lets the lambda store the decoded text; until stops as soon as it is
        // non-null.
        String[] address = new String[1];
        screens.until(() -> (address[0] = qrText((ImageView) screens.find("iv_qr_code"))) != null);
        // The QR code holds the download address, which must serve the same 204800 bytes.
        assertEquals(server.address() + "download/qtt.apk", address[0]);
        assertEquals(204800, fetch(address[0]).length);
    }

    /** The text of the QR code an image view shows, or null while it shows none. */
    private static String qrText(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // ARGB pixels row by row, using the width as the stride.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        try {
            // HybridBinarizer turns the luminance values into black and white for the QR reader.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            // When no code can be read yet, null makes the poll try again.
            return null;
        }
    }
}
