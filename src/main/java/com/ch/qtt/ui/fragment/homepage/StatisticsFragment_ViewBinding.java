/*
 * Binds StatisticsFragment's web view container to the view with the matching id in the source,
 * and clears it again on unbind. The constructor throws if that view is missing, and a second
 * unbind throws IllegalStateException.
 */
package com.ch.qtt.ui.fragment.homepage;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_base_webview_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
  }
}
