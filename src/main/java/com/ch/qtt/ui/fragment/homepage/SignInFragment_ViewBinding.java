/*
 * Binds the sign-in fragment's text views, background views and layouts to its fields, and sends
 * clicks on the start and end sign texts to the fragment's one click handler. The constructor
 * looks up every view in the given source view and writes it into the target's fields. For the two
 * clickable texts it also keeps the view in its own field, so that unbind can remove the
 * listeners. unbind clears all of these references, and calling it a second time throws
 * IllegalStateException.
 */
package com.ch.qtt.ui.fragment.homepage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  /**
   * Holds the start sign text view so that unbind can remove its click listener.
   */
  private View view7f090436;

  /**
   * Holds the end sign text view for the same reason.
   */
  private View view7f090432;

  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the source or has another type, and
    // the quoted text names the field in that error.
    target.tvSignDate = Utils.findRequiredViewAsType(source, R.id.tv_sign_date, "field 'tvSignDate'", TextView.class);
    target.tvClock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvClock'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvStartDefaultTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_start_default_time, "field 'tvStartDefaultTime'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_sign_start_address, "field 'tvStartAddress'", TextView.class);
    target.viewStartBg = Utils.findRequiredView(source, R.id.view_sign_start_bg, "field 'viewStartBg'");
    // The view is looked up once as a plain View because it serves both as the field value and as
    // the click source.
    view = Utils.findRequiredView(source, R.id.tv_sign_start_text, "field 'tvStartText' and method 'onViewClicked'");
    target.tvStartText = Utils.castView(view, R.id.tv_sign_start_text, "field 'tvStartText'", TextView.class);
    view7f090436 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not reach the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both sign texts call the same handler and pass the clicked view, so the handler must
        // tell start from end by that view.
        target.onViewClicked(p0);
      }
    });
    target.tvEndDefaultTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_end_default_time, "field 'tvEndDefaultTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_end_time, "field 'tvEndTime'", TextView.class);
    target.tvEndAddress = Utils.findRequiredViewAsType(source, R.id.tv_sign_end_address, "field 'tvEndAddress'", TextView.class);
    target.viewEndBg = Utils.findRequiredView(source, R.id.view_sign_end_bg, "field 'viewEndBg'");
    view = Utils.findRequiredView(source, R.id.tv_sign_end_text, "field 'tvEndText' and method 'onViewClicked'");
    target.tvEndText = Utils.castView(view, R.id.tv_sign_end_text, "field 'tvEndText'", TextView.class);
    view7f090432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llLocationLayout = Utils.findRequiredViewAsType(source, R.id.ll_sign_location_layout, "field 'llLocationLayout'", LinearLayout.class);
    target.llSettingLayout = Utils.findRequiredViewAsType(source, R.id.ll_sign_setting_layout, "field 'llSettingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // target doubles as a bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSignDate = null;
    target.tvClock = null;
    target.tvAddress = null;
    target.tvStartDefaultTime = null;
    target.tvStartTime = null;
    target.tvStartAddress = null;
    target.viewStartBg = null;
    target.tvStartText = null;
    target.tvEndDefaultTime = null;
    target.tvEndTime = null;
    target.tvEndAddress = null;
    target.viewEndBg = null;
    target.tvEndText = null;
    target.llLocationLayout = null;
    target.llSettingLayout = null;

    // Removing the listeners stops the views holding the fragment through the anonymous listener
    // classes.
    view7f090436.setOnClickListener(null);
    view7f090436 = null;
    view7f090432.setOnClickListener(null);
    view7f090432 = null;
  }
}
