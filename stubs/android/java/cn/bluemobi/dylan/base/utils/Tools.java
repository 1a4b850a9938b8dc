/* Stand-in for the dylan base library's Tools (not the real library): unit conversion. */
package cn.bluemobi.dylan.base.utils;

import android.content.Context;

public class Tools {
    /** dp to pixels, rounded. */
    public static int DPtoPX(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
