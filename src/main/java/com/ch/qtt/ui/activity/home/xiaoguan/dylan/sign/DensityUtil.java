package com.ch.qtt.ui.activity.home.xiaoguan.dylan.sign;

import android.app.Activity;
import android.view.View;

/**
 * Density helpers for the sign pages.
 */
public class DensityUtil {

    /**
     * Sets the view's padding from dp values {left, top, right, bottom}, converted with the activity's screen
     * density. null means no padding at all, which clears whatever padding the layout gave the view.
     */
    public static void setPadding(Activity activity, View view, int[] paddingDp) {
        if (paddingDp == null) {
            view.setPadding(0, 0, 0, 0);
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        view.setPadding((int) (paddingDp[0] * density + 0.5f), (int) (paddingDp[1] * density + 0.5f),
                (int) (paddingDp[2] * density + 0.5f), (int) (paddingDp[3] * density + 0.5f));
    }
}
