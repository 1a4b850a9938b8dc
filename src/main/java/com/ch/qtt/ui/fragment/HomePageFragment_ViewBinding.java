/*
 * Binds the home screen's two menu grids, its banner and the two used-menu layouts into the
 * fragment's fields, and nulls them again on unbind. The constructor fills every field before the
 * fragment uses them. unbind may run only once: it clears its own target reference, so a second
 * call throws.
 */
package com.ch.qtt.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;
import com.youth.banner.Banner;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    // A lookup throws, naming the field text, if the id is absent or the view has another type.
    target.rvHomeUse = Utils.findRequiredViewAsType(source, R.id.rv_home_use, "field 'rvHomeUse'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvHomeAll = Utils.findRequiredViewAsType(source, R.id.rv_home_all, "field 'rvHomeAll'", RecyclerView.class);
    target.llUseMain = Utils.findRequiredViewAsType(source, R.id.ll_homepage_use_main, "field 'llUseMain'", LinearLayout.class);
    target.llUseSwitch = Utils.findRequiredViewAsType(source, R.id.ll_homepage_use_switch, "field 'llUseSwitch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHomeUse = null;
    target.banner = null;
    target.rvHomeAll = null;
    target.llUseMain = null;
    target.llUseSwitch = null;
  }
}
