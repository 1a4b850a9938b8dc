/*
 * Wires a LoginActivity to its inflated layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. Clicks on the login button and on the company selector
 * go to the activity's single onViewClicked method. unbind reverses this by clearing the fields
 * and both listeners, and it may run only once per instance.
 */
package com.ch.qtt.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept apart from the activity's field so unbind can still detach the login button's listener
   * after that field is cleared.
   */
  private View btnLoginView;

  private View llSelectCompanyView;

  /**
   * Searches from the window's decor view, so the activity must already have set its content view
   * or the lookups below throw.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Throws IllegalStateException naming the field and method if the id is absent, and castView
    // throws the same if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // A debouncing listener drops any debounced click that arrives before the main thread has
    // handled the previous one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    view = Utils.findRequiredView(source, R.id.ll_login_select_company, "field 'llSelectCompany' and method 'onViewClicked'");
    target.llSelectCompany = Utils.castView(view, R.id.ll_login_select_company, "field 'llSelectCompany'", LinearLayout.class);
    llSelectCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectCompany = Utils.findRequiredViewAsType(source, R.id.tv_login_select_company, "field 'tvSelectCompany'", TextView.class);
    target.ivPullDown = Utils.findRequiredViewAsType(source, R.id.iv_login_pullDown, "field 'ivPullDown'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The first call nulls the target, so a second unbind fails here instead of touching fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.top_view = null;
    target.llSelectCompany = null;
    target.tvSelectCompany = null;
    target.ivPullDown = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    llSelectCompanyView.setOnClickListener(null);
    llSelectCompanyView = null;
  }
}
