/*
 * Sets the launcher icon's unread count through a launcher content provider, but only on devices
 * whose manufacturer string matches. The lazily created singleton holds no state. Any exception
 * while building or sending the provider call is swallowed, so the badge is simply left as it was.
 */
package com.ch.qtt.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * The unread count on the launcher icon, where the launcher offers it (Huawei's badge provider).
 */
public class BadgeUtil {
    private static BadgeUtil instance;

    public static BadgeUtil getInstance() {
        if (instance == null) {
            instance = new BadgeUtil();
        }
        return instance;
    }

    public void badgeHuaWei(Activity activity, int count) {
        // The comparison ignores case. Any other manufacturer returns here, before any provider
        // call is made.
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", activity.getPackageName());
            // The class name comes from the package's launch intent. If there is none, the null
            // result throws, and the catch below turns that into a silent no-op.
            bundle.putString("class", activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
            bundle.putInt("badgenumber", count);
            activity.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception ignored) {
            // the launcher has no badge provider
        }
    }
}
