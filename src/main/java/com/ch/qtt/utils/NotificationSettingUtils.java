/*
 * Lets a screen test whether the app may post notifications and, when it may not, open the system
 * page that allows them. openNotificationSetting only reports the state through the listener, and
 * the caller decides whether to call gotoSet. The settings page's result comes back to the
 * activity's onActivityResult under the given request code. The singleton keeps no state.
 */
package com.ch.qtt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Checks whether the app may show notifications, and opens the system page that turns them on.
 */
public class NotificationSettingUtils {
    private static NotificationSettingUtils instance;

    public interface OnNextListener {
        /** Notifications are on. */
        void onNext();

        /** Notifications are off: the caller may offer the settings page. */
        void onSkipSetting();
    }

    public static NotificationSettingUtils getInstance() {
        if (instance == null) {
            instance = new NotificationSettingUtils();
        }
        return instance;
    }

    public void openNotificationSetting(Context context, OnNextListener listener) {
        // The state is read fresh on each call, so a check made after returning from the settings
        // page sees the current value.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            listener.onNext();
        } else {
            listener.onSkipSetting();
        }
    }

    public void gotoSet(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // From Android O there is a per-app notification page, named by the package extra. Older
        // versions open the app's details page instead, named by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
