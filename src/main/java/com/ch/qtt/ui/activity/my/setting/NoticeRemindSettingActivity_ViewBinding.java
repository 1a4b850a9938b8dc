/*
 * Assigns NoticeRemindSettingActivity's voice and shake switches by id and sets them to null on
 * unbind, so the activity must not touch them after that.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class NoticeRemindSettingActivity_ViewBinding implements Unbinder {
  private NoticeRemindSettingActivity target;

  public NoticeRemindSettingActivity_ViewBinding(NoticeRemindSettingActivity target) {
    // The search root is the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeRemindSettingActivity_ViewBinding(NoticeRemindSettingActivity target, View source) {
    this.target = target;

    target.switchVoice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'switchVoice'", Switch.class);
    target.switchShake = Utils.findRequiredViewAsType(source, R.id.switch_shake, "field 'switchShake'", Switch.class);
  }

  @Override
  public void unbind() {
    NoticeRemindSettingActivity target = this.target;
    // Unbinding twice throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchVoice = null;
    target.switchShake = null;
  }
}
