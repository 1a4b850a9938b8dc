/* Stand-in for SmartRefreshLayout 1.0's DefaultRefreshHeaderCreater (not the real library): makes the header of
 * every SmartRefreshLayout created afterwards. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
