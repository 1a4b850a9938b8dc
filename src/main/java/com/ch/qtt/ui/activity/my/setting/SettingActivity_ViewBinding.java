/*
 * Binds SettingActivity's menu list and logout text view by id and clears them on unbind.
 * hintDialog and adapter are not handled here and keep their values.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bluemobi.dylan.base.view.MyListView;

import com.ch.qtt.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The single-argument form searches the window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.lvListMenu = Utils.findRequiredViewAsType(source, R.id.lv_setting_menu_list, "field 'lvListMenu'", MyListView.class);
    target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of touching a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvListMenu = null;
    target.tvLoginOut = null;
  }
}
