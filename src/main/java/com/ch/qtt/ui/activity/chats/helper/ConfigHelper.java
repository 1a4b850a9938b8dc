package com.ch.qtt.ui.activity.chats.helper;

import com.ch.qtt.MyApp;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.io.File;

/**
 * The TUIKit settings of the app: downloaded chat images and files are kept in the app's own
 * files folder (the external one when there is one).
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        File dir = MyApp.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = MyApp.getInstance().getFilesDir();
        }
        return TUIKitConfigs.getConfigs().setAppCacheDir(dir.getPath());
    }
}
