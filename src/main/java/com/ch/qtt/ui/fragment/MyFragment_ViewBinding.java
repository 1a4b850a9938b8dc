/*
 * Connects MyFragment's annotated fields and its click handler to views in the inflated layout,
 * and later takes that connection apart. The constructor looks up each required view by id and
 * casts it to the declared field type. For the eight clickable ids it installs a
 * DebouncingOnClickListener that passes the view on to target.onViewClicked, and it keeps each
 * clickable view in its own field. unbind sets every bound fragment field to null, removes every
 * listener, and may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.ch.qtt.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bluemobi.dylan.base.view.MyListView;

import com.ch.qtt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which also marks this binding as
   * cleared.
   */
  private MyFragment target;

  /**
   * The clickable views are kept here instead of being read back from the fragment, so unbind can
   * still remove their listeners after it has nulled the fragment's fields.
   */
  private View llMyWaitView;
  private View llMyPassView;
  private View llMyWaitReadView;
  private View llMyNoteView;
  private View ivMyHeadView;
  private View llSettingView;
  private View llAboutUsView;
  private View llCheckVersionView;

  /**
   * source is the root view that is searched; each required lookup throws with the given
   * description if its id is missing, so the layout must contain all fourteen bound ids.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.tvMyWel = Utils.findRequiredViewAsType(source, R.id.tv_my_wel, "field 'tvMyWel'", TextView.class);
    target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
    // A clickable view is looked up as a plain View first, so the same object can be cast for the
    // field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_my_wait, "field 'llMyWait' and method 'onViewClicked'");
    target.llMyWait = Utils.castView(view, R.id.ll_my_wait, "field 'llMyWait'", LinearLayout.class);
    llMyWaitView = view;
    // The debouncing listener ignores rapid repeat clicks and passes the view on; onViewClicked
    // then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_pass, "field 'llMyPass' and method 'onViewClicked'");
    target.llMyPass = Utils.castView(view, R.id.ll_my_pass, "field 'llMyPass'", LinearLayout.class);
    llMyPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_wait_read, "field 'llMyWaitRead' and method 'onViewClicked'");
    target.llMyWaitRead = Utils.castView(view, R.id.ll_my_wait_read, "field 'llMyWaitRead'", LinearLayout.class);
    llMyWaitReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_note, "field 'llMyNote' and method 'onViewClicked'");
    target.llMyNote = Utils.castView(view, R.id.ll_my_note, "field 'llMyNote'", LinearLayout.class);
    llMyNoteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_head, "field 'ivMyHead' and method 'onViewClicked'");
    target.ivMyHead = Utils.castView(view, R.id.iv_my_head, "field 'ivMyHead'", CircleImageView.class);
    ivMyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_my_setting, "field 'llSetting'", LinearLayout.class);
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_about_us, "field 'llAboutUs' and method 'onViewClicked'");
    target.llAboutUs = Utils.castView(view, R.id.ll_my_about_us, "field 'llAboutUs'", LinearLayout.class);
    llAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_version, "field 'llCheckVersion' and method 'onViewClicked'");
    target.llCheckVersion = Utils.castView(view, R.id.ll_check_version, "field 'llCheckVersion'", LinearLayout.class);
    llCheckVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMyVersion = Utils.findRequiredViewAsType(source, R.id.tv_my_version, "field 'tvMyVersion'", TextView.class);
    target.lvListMenu = Utils.findRequiredViewAsType(source, R.id.lv_my_menu_list, "field 'lvListMenu'", MyListView.class);
    target.tvMyBacklogCount = Utils.findRequiredViewAsType(source, R.id.tv_my_backlogCount, "field 'tvMyBacklogCount'", TextView.class);
    // Bound without a cast, since this field is declared as a plain View.
    target.viewNewVersionRemind = Utils.findRequiredView(source, R.id.view_my_new_version_remind, "field 'viewNewVersionRemind'");
  }

  @Override
  public void unbind() {
    // Copied to a local variable before this.target is cleared, so the fragment's fields below can
    // still be set to null.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyWel = null;
    target.tvMyName = null;
    target.llMyWait = null;
    target.llMyPass = null;
    target.llMyWaitRead = null;
    target.llMyNote = null;
    target.ivMyHead = null;
    target.llSetting = null;
    target.llAboutUs = null;
    target.llCheckVersion = null;
    target.tvMyVersion = null;
    target.lvListMenu = null;
    target.tvMyBacklogCount = null;
    target.viewNewVersionRemind = null;

    // Listeners are removed through the saved views because the fragment's matching fields were
    // already set to null above.
    llMyWaitView.setOnClickListener(null);
    llMyWaitView = null;
    llMyPassView.setOnClickListener(null);
    llMyPassView = null;
    llMyWaitReadView.setOnClickListener(null);
    llMyWaitReadView = null;
    llMyNoteView.setOnClickListener(null);
    llMyNoteView = null;
    ivMyHeadView.setOnClickListener(null);
    ivMyHeadView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llAboutUsView.setOnClickListener(null);
    llAboutUsView = null;
    llCheckVersionView.setOnClickListener(null);
    llCheckVersionView = null;
  }
}
