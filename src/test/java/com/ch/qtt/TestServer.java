package com.ch.qtt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.ch.qtt.mvp.model.network.ApiRetrofit;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.ui.activity.LoginActivity;
import com.ch.qtt.ui.activity.MainFrameActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import qtthost.Screens;
import qttserver.CompanyServer;

/**
 * Starts stubs/server in-process on a free loopback port, points the app's fixed company-list
 * address at it, and waits for the app's background work while running the main looper.
 */
public final class TestServer {
    private TestServer() {
    }

    private static CompanyServer server;

    /**
     * The one server of this test JVM (the app keeps its address in static state, such as
     * ApiService.BASE_URL), back at the state of its data file.
     */
    public static CompanyServer start() throws Exception {
        if (server == null) {
            server = CompanyServer.start(0, new File("stubs/server/data.json"));
        }
        server.reset();
        // FileProvider keeps the storage roots of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The main screen an earlier test left open would still log in to IM from its timer.
        if (MainFrameActivity.instance != null) {
            Field timer = MainFrameActivity.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(MainFrameActivity.instance)).cancel();
        }
        AppConstant.SELECT_COMPANY_URL = server.address();
        System.setProperty("qtt.im.server", server.address());
        ApiRetrofit.apiRetrofit = null;
        return server;
    }

    /** Starts the app as a launcher does and waits until the screen of the given class shows. */
    public static Screens launch(Class<?> until) throws Exception {
        Screens screens = new Screens().launch();
        waitFor(screens, until);
        return screens;
    }

    /** From a fresh start: picks the first company, logs in as userName and reaches the main screen. */
    public static Screens login(String userName, String password) throws Exception {
        Screens screens = launch(LoginActivity.class);
        screens.tap("ll_login_select_company");
        screens.until(() -> screens.has("lv_dialog_select_company"));
        screens.item(screens.find("lv_dialog_select_company"), 0);
        screens.type("et_username", userName);
        screens.type("et_password", password);
        screens.tap("btn_login");
        waitFor(screens, MainFrameActivity.class);
        return screens;
    }

    public static void waitFor(Screens screens, Class<?> until) throws Exception {
        screens.until(() -> until.isInstance(screens.top()));
        screens.settle(200);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
