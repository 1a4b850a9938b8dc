/* Stand-in for the IM SDK's IMFunc brand checks (not the real SDK): read Build.MANUFACTURER and
 * Build.BRAND. */
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    private static boolean isBrand(String... names) {
        for (String n : names) {
            if (n.equalsIgnoreCase(Build.MANUFACTURER) || n.equalsIgnoreCase(Build.BRAND)) return true;
        }
        return false;
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei", "honor");
    }

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi");
    }

    public static boolean isBrandMeizu() {
        return isBrand("meizu");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }
}
