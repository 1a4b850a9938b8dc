/* Stand-in for the AMap location SDK's AMapLocationClientOption (not the real SDK): keeps the options that
 * AMapLocationClient acts on. */
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    /** true: one fix per startLocation(); false: a fix every 2 s until stopLocation(). */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** Kept only: every mode reports the same set position. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
