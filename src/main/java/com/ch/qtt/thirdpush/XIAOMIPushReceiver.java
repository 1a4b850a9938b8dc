/*
 * Passes the registration id from a successful Xiaomi push register command to ThirdPushTokenMgr,
 * then has it send the token to TIM.
 */
package com.ch.qtt.thirdpush;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XIAOMIPushReceiver extends PushMessageReceiver {

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Log.i("ldd", "=====onReceiveRegisterResult = " + message.getCommand() + " " + message.getResultCode());
		// Other commands and nonzero results are only logged; the id is taken from the first
		// command argument.
		if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0) {
			ThirdPushTokenMgr.getInstance().setThirdPushToken(message.getCommandArguments().get(0));
			ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
		}
	}
}
