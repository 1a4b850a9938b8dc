/*
 * Thin wrappers around Android logging, Logger's tagged JSON printing and short toasts.
 */
package com.ch.qtt.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

public class MessageUtil {

    public static void log_i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logger_json(String tag, String msg) {
        Logger.t(tag);
        Logger.json(msg);
    }

    public static void showToast(Context context, Object msg) {
        // msg must be a String or null, because any other type fails the cast with
        // ClassCastException.
        Toast.makeText(context, (String) msg, Toast.LENGTH_SHORT).show();
    }
}
