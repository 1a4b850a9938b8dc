/* Stand-in for SmartRefreshLayout 1.0's ClassicsFooter (not the real library): a line of text while loading more. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 20, 0, 20);
    }

    @Override
    public View getView() {
        return this;
    }
}
