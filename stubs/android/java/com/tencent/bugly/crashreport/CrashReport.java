/*
 * Stand-in for the Bugly crash-report SDK (not the real SDK): the cloud service cannot be reached
 * here, so init only keeps the app id and the debug flag; nothing is sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static boolean debug;

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
        debug = isDebug;
    }
}
