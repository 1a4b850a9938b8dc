/*
 * Part of the start (not the app): the phone's maker. MyApp as created on a phone of the maker
 * named by the setting qtt.brand (Huawei, Xiaomi, Meizu, vivo, OPPO; robolectric, Robolectric's own
 * device, by default): Build.MANUFACTURER and Build.BRAND are set before the app starts, so the
 * app joins that maker's push service from the start.
 */
package qtthost;

import com.ch.qtt.MyApp;

import org.robolectric.shadows.ShadowBuild;

public class Phone extends MyApp {
    @Override
    public void onCreate() {
        String brand = System.getProperty("qtt.brand", "robolectric");
        ShadowBuild.setManufacturer(brand);
        ShadowBuild.setBrand(brand);
        super.onCreate();
    }
}
