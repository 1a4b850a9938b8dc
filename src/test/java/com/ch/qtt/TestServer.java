package com.ch.qtt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ch.qtt.mvp.model.network.ApiRetrofit;
import com.ch.qtt.mvp.model.network.AppConstant;

import java.io.File;
import java.util.function.BooleanSupplier;

import qttserver.CompanyServer;

/**
 * Starts stubs/server in-process on a free loopback port, points the app's fixed company-list
 * address at it, and waits for the app's background work while running the main looper.
 */
public final class TestServer {
    private TestServer() {
    }

    public static CompanyServer start() throws Exception {
        CompanyServer server = CompanyServer.start(0, new File("stubs/server/data.json"));
        AppConstant.SELECT_COMPANY_URL = server.address();
        ApiRetrofit.apiRetrofit = null;
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
