/*
 * Binds the three views of RegionalQueryFragment from the inflated layout and releases them again.
 * The constructor throws if any id is missing or has the wrong type, and unbind can run only once.
 */
package com.ch.qtt.ui.fragment.homepage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ch.qtt.R;

public class RegionalQueryFragment_ViewBinding implements Unbinder {
  private RegionalQueryFragment target;

  public RegionalQueryFragment_ViewBinding(RegionalQueryFragment target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_search_date, "field 'tvDate'", TextView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.mpSearch = Utils.findRequiredViewAsType(source, R.id.mp_Search, "field 'mpSearch'", MapView.class);
  }

  @Override
  public void unbind() {
    RegionalQueryFragment target = this.target;
    // A second unbind fails loudly instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.rvSearch = null;
    target.mpSearch = null;
  }
}
