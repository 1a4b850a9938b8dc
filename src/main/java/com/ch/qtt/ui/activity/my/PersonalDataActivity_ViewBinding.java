/*
 * Binds PersonalDataActivity's view fields by looking up each required id under a source view and
 * casting it to the field's type. Six of those views also get debouncing click listeners that all
 * forward to the activity's single onViewClicked method. The binding keeps those six views in its
 * own fields so that unbind can later detach their listeners. unbind clears the activity's fields
 * and this object's references, and it may run only once per binding.
 */
package com.ch.qtt.ui.activity.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bluemobi.dylan.base.view.MyGridView;

import com.ch.qtt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  private PersonalDataActivity target;

  /**
   * This and the five fields below each keep one clickable view, so unbind can remove its listener
   * after the activity's fields are already null.
   */
  private View view7f0901e5;

  private View view7f09041e;

  private View view7f0901e4;

  private View view7f090241;

  private View view7f090242;

  private View view7f09023d;

  /**
   * Searches from the window's decor view, so it must run after the activity's layout is set;
   * otherwise the required lookups fail with an error naming the field.
   */
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    // Reused for each clickable widget: it is found once, cast into the activity field, saved for
    // unbind, then given its listener.
    View view;
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.llMainTop = Utils.findRequiredViewAsType(source, R.id.ll_personalInfo_main_top, "field 'llMainTop'", LinearLayout.class);
    target.llMainBottom = Utils.findRequiredViewAsType(source, R.id.ll_personalInfo_main_bottom, "field 'llMainBottom'", LinearLayout.class);
    // The description names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.iv_personalInfo_icon, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_personalInfo_icon, "field 'ivIcon'", CircleImageView.class);
    view7f0901e5 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same method, which must tell the views apart through p0's id.
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_personalInfo_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_personalInfo_sign, "field 'tvSign' and method 'onViewClicked'");
    target.tvSign = Utils.castView(view, R.id.tv_personalInfo_sign, "field 'tvSign'", TextView.class);
    view7f09041e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_personalInfo_company, "field 'tvCompany'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_personalInfo_dept, "field 'tvDept'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_personalInfo_job, "field 'tvJob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_personalInfo_edit_photo, "field 'ivEditPhoto' and method 'onViewClicked'");
    target.ivEditPhoto = Utils.castView(view, R.id.iv_personalInfo_edit_photo, "field 'ivEditPhoto'", ImageView.class);
    view7f0901e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvPhoneList = Utils.findRequiredViewAsType(source, R.id.gv_personalInfo_phone_list, "field 'gvPhoneList'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.ll_personalInfo_message, "field 'llMessage' and method 'onViewClicked'");
    target.llMessage = Utils.castView(view, R.id.ll_personalInfo_message, "field 'llMessage'", LinearLayout.class);
    view7f090241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personalInfo_phone_add, "field 'llPhoneAdd' and method 'onViewClicked'");
    target.llPhoneAdd = Utils.castView(view, R.id.ll_personalInfo_phone_add, "field 'llPhoneAdd'", LinearLayout.class);
    view7f090242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvEmailList = Utils.findRequiredViewAsType(source, R.id.gv_personalInfo_email_list, "field 'gvEmailList'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.ll_personalInfo_email_add, "field 'llEmailAdd' and method 'onViewClicked'");
    target.llEmailAdd = Utils.castView(view, R.id.ll_personalInfo_email_add, "field 'llEmailAdd'", LinearLayout.class);
    view7f09023d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llEmailMain = Utils.findRequiredViewAsType(source, R.id.ll_personalInfo_email_main, "field 'llEmailMain'", LinearLayout.class);
    target.llPhoneMain = Utils.findRequiredViewAsType(source, R.id.ll_personalInfo_phone_main, "field 'llPhoneMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalDataActivity target = this.target;
    // A second call throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so this binding no longer points at the
    // activity even while cleanup runs.
    this.target = null;

    target.topView = null;
    target.llMainTop = null;
    target.llMainBottom = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvSign = null;
    target.tvCompany = null;
    target.tvDept = null;
    target.tvJob = null;
    target.ivEditPhoto = null;
    target.gvPhoneList = null;
    target.llMessage = null;
    target.llPhoneAdd = null;
    target.gvEmailList = null;
    target.llEmailAdd = null;
    target.llEmailMain = null;
    target.llPhoneMain = null;

    // Listeners are detached through the binding's own references, since the activity's fields
    // were nulled just above.
    view7f0901e5.setOnClickListener(null);
    view7f0901e5 = null;
    view7f09041e.setOnClickListener(null);
    view7f09041e = null;
    view7f0901e4.setOnClickListener(null);
    view7f0901e4 = null;
    view7f090241.setOnClickListener(null);
    view7f090241 = null;
    view7f090242.setOnClickListener(null);
    view7f090242 = null;
    view7f09023d.setOnClickListener(null);
    view7f09023d = null;
  }
}
