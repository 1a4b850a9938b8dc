/*
 * Wires XiaoGuanActivity's six LinearLayout rows when constructed and releases them in unbind. For
 * each id, the constructor finds the view in the source root and stores it in the activity's
 * field. It keeps the same view in a private field and attaches a DebouncingOnClickListener that
 * forwards to onViewClicked. unbind clears the activity's fields and then detaches every stored
 * listener. It works once per binding object; a second call throws.
 */
package com.ch.qtt.ui.activity.home.xiaoguan;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class XiaoGuanActivity_ViewBinding implements Unbinder {
  private XiaoGuanActivity target;

  /**
   * These hold the bound views so unbind can still reach them after the activity's fields are set
   * to null.
   */
  private View clientListClickable;
  private View addClientClickable;
  private View detailsListClickable;
  private View addDetailsClickable;
  private View projectsListClickable;
  private View khbbsListClickable;

  /**
   * The window's decor view is the lookup root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public XiaoGuanActivity_ViewBinding(XiaoGuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XiaoGuanActivity_ViewBinding(final XiaoGuanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the message names both the field and the
    // method that need it. castView then checks that the view is a LinearLayout before assigning
    // it.
    view = Utils.findRequiredView(source, R.id.client_list, "field 'clientList' and method 'onViewClicked'");
    target.clientList = Utils.castView(view, R.id.client_list, "field 'clientList'", LinearLayout.class);
    clientListClickable = view;
    // The debouncing listener ignores a second tap that arrives before the first click has been
    // handled, so a quick double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.addClient, "field 'addClient' and method 'onViewClicked'");
    target.addClient = Utils.castView(view, R.id.addClient, "field 'addClient'", LinearLayout.class);
    addClientClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.detailsList, "field 'detailsList' and method 'onViewClicked'");
    target.detailsList = Utils.castView(view, R.id.detailsList, "field 'detailsList'", LinearLayout.class);
    detailsListClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.addDetails, "field 'addDetails' and method 'onViewClicked'");
    target.addDetails = Utils.castView(view, R.id.addDetails, "field 'addDetails'", LinearLayout.class);
    addDetailsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.projectsList, "field 'projectsList' and method 'onViewClicked'");
    target.projectsList = Utils.castView(view, R.id.projectsList, "field 'projectsList'", LinearLayout.class);
    projectsListClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.khbbsList, "field 'khbbsList' and method 'onViewClicked'");
    target.khbbsList = Utils.castView(view, R.id.khbbsList, "field 'khbbsList'", LinearLayout.class);
    khbbsListClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    XiaoGuanActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeat call fails fast
    // instead of reaching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbinding.
    target.clientList = null;
    target.addClient = null;
    target.detailsList = null;
    target.addDetails = null;
    target.projectsList = null;
    target.khbbsList = null;

    // Removing each listener drops the anonymous class that captured target, so the views stop
    // referencing the activity.
    clientListClickable.setOnClickListener(null);
    clientListClickable = null;
    addClientClickable.setOnClickListener(null);
    addClientClickable = null;
    detailsListClickable.setOnClickListener(null);
    detailsListClickable = null;
    addDetailsClickable.setOnClickListener(null);
    addDetailsClickable = null;
    projectsListClickable.setOnClickListener(null);
    projectsListClickable = null;
    khbbsListClickable.setOnClickListener(null);
    khbbsListClickable = null;
  }
}
