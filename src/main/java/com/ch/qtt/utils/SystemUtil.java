/*
 * Reads the device's ANDROID_ID setting and turns a null value into "", so callers never receive
 * null.
 */
package com.ch.qtt.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device.
 */
public class SystemUtil {

    public static String getANDROID_ID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
