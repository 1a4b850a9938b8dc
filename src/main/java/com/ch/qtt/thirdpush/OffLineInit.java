/*
 * Registers the device with the vendor push services that match its brand, using the given
 * application, then logs the brand label it found.
 */
package com.ch.qtt.thirdpush;

import android.util.Log;

import com.ch.qtt.MyApp;
import com.huawei.android.hms.agent.HMSAgent;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.utils.IMFunc;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

public class OffLineInit {
    public static void init(MyApp app) {
        String brand = "";

        // These checks are independent ifs rather than else-if, so every matching vendor SDK is
        // initialised; only the Huawei and Xiaomi branches set the brand label logged at the end.
        if (IMFunc.isBrandHuawei()) {// 华为离线推送
            HMSAgent.init(app);
            brand = "华为";
        }

        if (IMFunc.isBrandXiaoMi()) { // 小米离线推送
            MiPushClient.registerPush(app, PrivateConstants.XM_PUSH_APPID, PrivateConstants.XM_PUSH_APPKEY);
            brand = "小米";
        }

        if (MzSystemUtils.isBrandMeizu(app)) {// 魅族离线推送
            PushManager.register(app, PrivateConstants.MZ_PUSH_APPID, PrivateConstants.MZ_PUSH_APPKEY);
        }

        if (IMFunc.isBrandVivo()) {
            PushClient.getInstance(app).initialize();
        }

        Log.i("ldd", "=====手机：" + brand + "，IM离线推送设置");
    }
}
