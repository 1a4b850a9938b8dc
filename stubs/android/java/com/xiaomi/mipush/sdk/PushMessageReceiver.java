/* Stand-in for Xiaomi push's PushMessageReceiver (not the real SDK): turns the RECEIVE_MESSAGE
 * broadcast carrying a command's result into onReceiveRegisterResult; subclasses override it. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && intent.hasExtra(EXTRA_COMMAND)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND));
        }
    }

    /** The result of registering with the push service. Default: ignored. */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
