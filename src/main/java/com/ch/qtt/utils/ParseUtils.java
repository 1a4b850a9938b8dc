package com.ch.qtt.utils;

import android.text.TextUtils;

/**
 * Parses the numbers the server sends as text; null, "" or text that is no number give 0.
 */
public class ParseUtils {

    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getDouble(String value) {
        return parseDouble(value);
    }

    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
