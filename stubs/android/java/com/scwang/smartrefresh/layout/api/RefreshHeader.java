/* Stand-in for SmartRefreshLayout 1.0's RefreshHeader (not the real library): the view shown while refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
