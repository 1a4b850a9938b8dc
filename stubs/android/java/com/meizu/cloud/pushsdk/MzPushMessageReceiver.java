/* Stand-in for Meizu push's MzPushMessageReceiver (not the real SDK): turns the REGISTER.FEEDBACK
 * broadcast into onRegister with the push id; subclasses override it. */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    public static final String EXTRA_PUSH_ID = "push_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER_FEEDBACK.equals(intent.getAction())) {
            onRegister(context, intent.getStringExtra(EXTRA_PUSH_ID));
        }
    }

    /** The device's push id, once registered. Default: ignored. */
    public void onRegister(Context context, String pushid) {
    }
}
