/* Stand-in for SmartRefreshLayout 1.0's DefaultRefreshFooterCreater (not the real library): makes the footer of
 * every SmartRefreshLayout created afterwards. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
