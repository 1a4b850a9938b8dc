/*
 * Takes the push id given on registration, stores it in ThirdPushTokenMgr, then has that manager
 * send the stored token to TIM.
 */
package com.ch.qtt.thirdpush;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

public class MEIZUPushReceiver extends MzPushMessageReceiver {

	@Override
	public void onRegister(Context context, String pushid) {
		Log.i("ldd", "=====onRegister pushid = " + pushid);
		ThirdPushTokenMgr.getInstance().setThirdPushToken(pushid);
		ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
	}
}
