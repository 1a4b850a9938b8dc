/*
 * Holds the current vendor push token and hands it to the Tencent IM SDK as an offline push token,
 * tagged with the business id for the device's brand. A receiver calls setThirdPushToken first and
 * setPushTokenToTIM second, because the latter reads the stored token back through the singleton.
 * Calling them in the other order sends nothing, or sends the previous token.
 */
package com.ch.qtt.thirdpush;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.utils.IMFunc;

public class ThirdPushTokenMgr {
    private static final String TAG = ThirdPushTokenMgr.class.getSimpleName();

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first loads this class, and
     * class initialisation makes that creation thread-safe.
     */
    private static class ThirdPushTokenHolder {
        private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    }

    public static ThirdPushTokenMgr getInstance() {
        return ThirdPushTokenHolder.instance;
    }

    /**
     * 第三方推送通道的 token：(小米 | 华为 | 魅族 | oppo | vivo)
     */
    private String mThirdPushToken;

    public String getThirdPushToken() {
        return mThirdPushToken;
    }

    //谷歌使用的推送通道，关闭
    public static final boolean USER_GOOGLE_FCM = false;

    /**
     * Only stores the token; each vendor's receiver calls setPushTokenToTIM right after this.
     */
    public void setThirdPushToken(String token) {
        this.mThirdPushToken = token;
    }

    public void setPushTokenToTIM() {
        // 如果获取不到厂商的 token，这里什么也不会做
        String token = getInstance().getThirdPushToken();
        // A null or empty token stops here, so calling this before any token has been stored does
        // nothing.
        if (TextUtils.isEmpty(token)) {
            Log.i("ldd","=====setPushTokenToTIM third token is empty");
            return;
        }
        TIMOfflinePushToken param = null;
        // Brands are tested in this order and the first match wins; for example, a Huawei device
        // with token abc sends business id 8048 paired with abc.
        if (IMFunc.isBrandXiaoMi()) {//小米离线推送
            param = new TIMOfflinePushToken(PrivateConstants.XM_PUSH_BUZID, token);
        } else if (IMFunc.isBrandHuawei()) {// 华为离线推送
            param = new TIMOfflinePushToken(PrivateConstants.HW_PUSH_BUZID, token);
        } else if (IMFunc.isBrandMeizu()) {// 魅族离线推送
            param = new TIMOfflinePushToken(PrivateConstants.MZ_PUSH_BUZID, token);
        } else if (IMFunc.isBrandOppo()) {// OPPO离线推送
            param = new TIMOfflinePushToken(PrivateConstants.OPPO_PUSH_BUZID, token);
        } else if (IMFunc.isBrandVivo()) {// VIVO离线推送
            param = new TIMOfflinePushToken(PrivateConstants.VIVO_PUSH_BUZID, token);
        } else {// 其它设备不设置第三方推送通道
            return;
        }
        // 给 IMSDK 设置第三方推送通道
        TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // Failures are only logged with their code and nothing retries, so the token stays
                // unregistered until setPushTokenToTIM runs again.
                Log.i("ldd", "=====setOfflinePushToken err code = " + i);
            }

            @Override
            public void onSuccess() {
                Log.i("ldd", "=====setOfflinePushToken success");
            }
        });
    }
}
