/* Stand-in for TUIKit's TUIKitConfigs (not the real TUIKit): where downloaded images and files go. */
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private String appCacheDir;

    public static TUIKitConfigs getConfigs() {
        return new TUIKitConfigs();
    }

    public String getAppCacheDir() {
        return appCacheDir;
    }

    public TUIKitConfigs setAppCacheDir(String appCacheDir) {
        this.appCacheDir = appCacheDir;
        return this;
    }
}
