/*
 * ButterKnife-style binder that looks up the TabLayout under R.id.tabItem in the activity's decor
 * view, or in a given view, and stores it in the activity's tabItem field. unbind clears that
 * field and throws if called a second time.
 */
package com.ch.qtt.ui.activity.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;
import com.google.android.material.tabs.TabLayout;

public class KaoQinActivity_ViewBinding implements Unbinder {
    private KaoQinActivity target;

    public KaoQinActivity_ViewBinding(KaoQinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public KaoQinActivity_ViewBinding(KaoQinActivity target, View source) {
        this.target = target;

        target.tabItem = Utils.findRequiredViewAsType(source, R.id.tabItem, "field 'tabItem'", TabLayout.class);
    }

    @Override
    public void unbind() {
        KaoQinActivity target = this.target;
        // A cleared target marks the bindings as already released, so a second unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabItem = null;
    }
}
