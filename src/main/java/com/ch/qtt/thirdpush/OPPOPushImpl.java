/*
 * Hands a successful OPPO push registration id to ThirdPushTokenMgr, then asks it to send the
 * token to TIM; createNotificationChannel, called separately, sets up the channel that shown
 * pushes use.
 */
package com.ch.qtt.thirdpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.mcssdk.callback.PushCallback;

/**
 * OPPO push registration: the registration id it answers with is the token handed to IM.
 */
public class OPPOPushImpl implements PushCallback {
    public static final String CHANNEL_ID = "oppo_push_qtt";

    /** OPPO shows offline pushes in this channel (Android 8+). */
    public void createNotificationChannel(Context context) {
        // Channels exist only from Android 8; on older versions the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onRegister(int responseCode, String registerID) {
        Log.i("ldd", "=====oppo push onRegister code=" + responseCode + ", regId=" + registerID);
        // Only responseCode 0 passes the id on; any other code is only logged.
        if (responseCode == 0) {
            ThirdPushTokenMgr.getInstance().setThirdPushToken(registerID);
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }
    }
}
