/*
 * Huawei push receiver that logs pass-through message payloads and, when a token arrives, stores
 * it in ThirdPushTokenMgr and then forwards it to the IM SDK.
 */
package com.ch.qtt.thirdpush;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;

public class HUAWEIPushReceiver extends PushReceiver {

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		try {
			String content = null;
			// StandardCharsets needs API 19 (KitKat), so on older devices content stays null and
			// the log prints null.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				content = new String(msg, StandardCharsets.UTF_8);
			}
			Log.i("ldd", "=====收到PUSH透传消息,消息内容为 : " + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onToken(Context context, String token, Bundle bundle) {
		Log.i("ldd", "=====onToken = " + token);
		// The token must be stored first, because setPushTokenToTIM reads it back from the
		// singleton.
		ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
		ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
	}
}
