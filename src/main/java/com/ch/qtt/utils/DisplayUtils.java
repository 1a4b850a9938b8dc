/*
 * Turns dp into pixels using the display density of the given context.
 */
package com.ch.qtt.utils;

import android.content.Context;

/**
 * Unit conversions for the screen.
 */
public class DisplayUtils {

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5
        // px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
