/*
 * Checks, for each of five phone makers, that starting the app and logging in hands that maker's
 * push token to the IM SDK under the maker's business id. It also checks that ThirdPushTokenMgr
 * keeps the same token. Each test picks an Application subclass through @Config, and that subclass
 * sets Build.MANUFACTURER before the app's own startup runs. The shared assertion then logs in and
 * waits for the SDK to hold a token.
 */
package com.ch.qtt.chat;

import static org.junit.Assert.assertEquals;

import com.ch.qtt.MyApp;
import com.ch.qtt.TestServer;
import com.ch.qtt.thirdpush.PrivateConstants;
import com.ch.qtt.thirdpush.ThirdPushTokenMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import qtthost.Screens;

/** The app on phones of the makers whose push services it joins: each phone's push token reaches IM. */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

    @Test
    @Config(application = HuaweiPhone.class)
    public void onAHuaweiPhoneTheHmsTokenReachesIm() throws Exception {
        assertPushToken(PrivateConstants.HW_PUSH_BUZID, "hms-token-com.ch.qtt");
    }

    @Test
    @Config(application = VivoPhone.class)
    public void onAVivoPhoneTheRegistrationIdReachesIm() throws Exception {
        assertPushToken(PrivateConstants.VIVO_PUSH_BUZID, "vivo-regid-com.ch.qtt");
    }

    @Test
    @Config(application = OppoPhone.class)
    public void onAnOppoPhoneTheRegistrationIdReachesIm() throws Exception {
        assertPushToken(PrivateConstants.OPPO_PUSH_BUZID, "oppo-regid-com.ch.qtt");
    }

    @Test
    @Config(application = XiaomiPhone.class)
    public void onAXiaomiPhoneTheRegistrationIdReachesIm() throws Exception {
        assertPushToken(PrivateConstants.XM_PUSH_BUZID, "xiaomi-regid-com.ch.qtt");
    }

    @Test
    @Config(application = MeizuPhone.class)
    public void onAMeizuPhoneThePushIdReachesIm() throws Exception {
        assertPushToken(PrivateConstants.MZ_PUSH_BUZID, "meizu-pushid-com.ch.qtt");
    }

    /**
     * bussid is the maker's business id from PrivateConstants, and token is the exact string
     * expected for that maker.
     */
    private static void assertPushToken(long bussid, String token) throws Exception {
        TestServer.start();
        Screens screens = TestServer.login("zhangsan", "123456");
        // Starts the company test server and logs in as zhangsan. The wait also covers a token
        // that is set only after login returns.
        screens.until(() -> TIMManager.getInstance().getOfflinePushToken() != null);
        TIMOfflinePushToken set = TIMManager.getInstance().getOfflinePushToken();
        // Both the business id and the token must match, so a token filed under another maker's id
        // fails here.
        assertEquals(bussid, set.getBussid());
        assertEquals(token, set.getToken());
        // The app's own record of the token must agree with what the SDK was given.
        assertEquals(token, ThirdPushTokenMgr.getInstance().getThirdPushToken());
    }

    public static class HuaweiPhone extends MyApp {
        @Override
        public void onCreate() {
            // Set before super.onCreate, so any maker check made during the app's startup already
            // sees this value. The other four subclasses differ only in the manufacturer string.
            ShadowBuild.setManufacturer("HUAWEI");
            super.onCreate();
        }
    }

    public static class VivoPhone extends MyApp {
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer("vivo");
            super.onCreate();
        }
    }

    public static class OppoPhone extends MyApp {
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer("OPPO");
            super.onCreate();
        }
    }

    public static class XiaomiPhone extends MyApp {
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer("Xiaomi");
            super.onCreate();
        }
    }

    public static class MeizuPhone extends MyApp {
        @Override
        public void onCreate() {
            ShadowBuild.setManufacturer("Meizu");
            super.onCreate();
        }
    }
}
