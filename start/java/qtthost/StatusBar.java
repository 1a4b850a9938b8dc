/*
 * Part of the start (not the app): the phone's status bar. It lists the notifications the app
 * posted, newest first, with their title and text, and taps one as a user does: its content
 * intent is sent and, as the system does, a notification that cancels itself on a tap goes away.
 * As the system does, it keeps what a notification's tap carries as it was when posted.
 */
package qtthost;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.service.notification.StatusBarNotification;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Set;

public class StatusBar {
    private final Set<Intent> kept = Collections.newSetFromMap(new IdentityHashMap<>());

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private StatusBarNotification[] shown() {
        StatusBarNotification[] shown = manager().getActiveNotifications();
        Arrays.sort(shown, Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId).reversed());
        for (StatusBarNotification posted : shown) {
            PendingIntent tap = posted.getNotification().contentIntent;
            Intent intent = tap == null ? null : Shadows.shadowOf(tap).getSavedIntent();
            if (intent != null && kept.add(intent)) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                copy.setExtrasClassLoader(RuntimeEnvironment.getApplication().getClassLoader());
                intent.replaceExtras(copy);
            }
        }
        return shown;
    }

    public void print() {
        StatusBarNotification[] shown = shown();
        for (int i = 0; i < shown.length; i++) {
            Notification notification = shown[i].getNotification();
            System.out.println("-- notice " + (i + 1) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /** Taps notification n (1 the newest). */
    public void tap(int n) {
        StatusBarNotification posted = shown()[n - 1];
        if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager().cancel(posted.getTag(), posted.getId());
        }
        try {
            posted.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
