/*
 * Assigns HomepageSettingActivity's switch and hint text view by id and clears both on unbind.
 * initView dereferences both fields, so they must be bound before it runs.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class HomepageSettingActivity_ViewBinding implements Unbinder {
  private HomepageSettingActivity target;

  public HomepageSettingActivity_ViewBinding(HomepageSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomepageSettingActivity_ViewBinding(HomepageSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and names
    // the field in its message.
    target.switchUseAppShow = Utils.findRequiredViewAsType(source, R.id.switch_use_application_show, "field 'switchUseAppShow'", Switch.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_homepage_setting_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    HomepageSettingActivity target = this.target;
    // Guards against a second unbind on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchUseAppShow = null;
    target.tvHint = null;
  }
}
