/*
 * Binds UpdatePasswordActivity's old, new and confirm password fields and its submit button by id,
 * and releases all four on unbind. addListener uses all four, so a layout missing any of these ids
 * fails at binding time.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // The search root is the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
    this.target = target;

    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_update_password_oldPassword, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_update_password_newPassword, "field 'etNewPassword'", EditText.class);
    target.etVerifyNewPassword = Utils.findRequiredViewAsType(source, R.id.et_update_password_verifyNewPassword, "field 'etVerifyNewPassword'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_update_password_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // A second unbind throws instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so updatePasswordSucceed, which reads
    // etNewPassword, must not run after unbind.
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etVerifyNewPassword = null;
    target.btnSubmit = null;
  }
}
