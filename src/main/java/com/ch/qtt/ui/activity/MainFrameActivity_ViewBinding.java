/*
 * Connects MainFrameActivity to its layout. The layout holds a content view pager, a bottom bar of
 * four tabs (each an icon, a label and a clickable container), a message-count label, a top view
 * and a reminder view. The constructor finds every view by id and assigns it to the matching
 * activity field. It sends clicks on all four tab containers to the one onViewClicked method,
 * which has to tell them apart by the clicked view. unbind clears those fields and detaches the
 * four listeners, and it throws if called a second time.
 */
package com.ch.qtt.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class MainFrameActivity_ViewBinding implements Unbinder {
  private MainFrameActivity target;

  /**
   * These four container references are held separately from the activity's fields so unbind can
   * remove their listeners after the fields are nulled; each is null again after unbind.
   */
  private View llMainframeItem0View;

  private View llMainframeItem1View;

  private View llMainframeItem2View;

  private View llMainframeItem3View;

  /**
   * Searches from the window's decor view, so the layout must already be set; any missing id makes
   * construction throw before later fields are assigned.
   */
  public MainFrameActivity_ViewBinding(MainFrameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainFrameActivity_ViewBinding(final MainFrameActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an IllegalStateException naming this field if the id is absent or the view found
    // there is not a ViewPager.
    target.vpMainframeContent = Utils.findRequiredViewAsType(source, R.id.vp_mainframe_content, "field 'vpMainframeContent'", ViewPager.class);
    target.ivMainframeItem0 = Utils.findRequiredViewAsType(source, R.id.iv_mainframe_item0, "field 'ivMainframeItem0'", ImageView.class);
    target.tvMainframeItem0 = Utils.findRequiredViewAsType(source, R.id.tv_mainframe_item0, "field 'tvMainframeItem0'", TextView.class);
    // The same view object is cast into the field and stored for listener removal, so both always
    // refer to one container.
    view = Utils.findRequiredView(source, R.id.ll_mainframe_item0, "field 'llMainframeItem0' and method 'onViewClicked'");
    target.llMainframeItem0 = Utils.castView(view, R.id.ll_mainframe_item0, "field 'llMainframeItem0'", LinearLayout.class);
    llMainframeItem0View = view;
    // All four tab listeners forward to the same method. The debouncing listener ignores further
    // debounced clicks until the main thread has handled the current one, which keeps a rapid
    // double tap from being delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainframeItem1 = Utils.findRequiredViewAsType(source, R.id.iv_mainframe_item1, "field 'ivMainframeItem1'", ImageView.class);
    target.tvMainframeItem1 = Utils.findRequiredViewAsType(source, R.id.tv_mainframe_item1, "field 'tvMainframeItem1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mainframe_item1, "field 'llMainframeItem1' and method 'onViewClicked'");
    target.llMainframeItem1 = Utils.castView(view, R.id.ll_mainframe_item1, "field 'llMainframeItem1'", LinearLayout.class);
    llMainframeItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup is independent of the others, so the order of these assignments does not change
    // behaviour; only a missing id matters.
    target.tvMainframeMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_mainframe_message_count, "field 'tvMainframeMessageCount'", TextView.class);
    target.ivMainframeItem2 = Utils.findRequiredViewAsType(source, R.id.iv_mainframe_item2, "field 'ivMainframeItem2'", ImageView.class);
    target.tvMainframeItem2 = Utils.findRequiredViewAsType(source, R.id.tv_mainframe_item2, "field 'tvMainframeItem2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mainframe_item2, "field 'llMainframeItem2' and method 'onViewClicked'");
    target.llMainframeItem2 = Utils.castView(view, R.id.ll_mainframe_item2, "field 'llMainframeItem2'", LinearLayout.class);
    llMainframeItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMainframeItem3 = Utils.findRequiredViewAsType(source, R.id.iv_mainframe_item3, "field 'ivMainframeItem3'", ImageView.class);
    target.tvMainframeItem3 = Utils.findRequiredViewAsType(source, R.id.tv_mainframe_item3, "field 'tvMainframeItem3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mainframe_item3, "field 'llMainframeItem3' and method 'onViewClicked'");
    target.llMainframeItem3 = Utils.castView(view, R.id.ll_mainframe_item3, "field 'llMainframeItem3'", LinearLayout.class);
    llMainframeItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMainframeBottom = Utils.findRequiredViewAsType(source, R.id.ll_mainframe_bottom, "field 'llMainframeBottom'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type under these two ids is accepted.
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.viewMyRemind = Utils.findRequiredView(source, R.id.view_mainframe_my_remind, "field 'viewMyRemind'");
  }

  @Override
  public void unbind() {
    MainFrameActivity target = this.target;
    // Nulling the target first makes any later unbind fail fast rather than clearing fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMainframeContent = null;
    target.ivMainframeItem0 = null;
    target.tvMainframeItem0 = null;
    target.llMainframeItem0 = null;
    target.ivMainframeItem1 = null;
    target.tvMainframeItem1 = null;
    target.llMainframeItem1 = null;
    target.tvMainframeMessageCount = null;
    target.ivMainframeItem2 = null;
    target.tvMainframeItem2 = null;
    target.llMainframeItem2 = null;
    target.ivMainframeItem3 = null;
    target.tvMainframeItem3 = null;
    target.llMainframeItem3 = null;
    target.llMainframeBottom = null;
    target.top_view = null;
    target.viewMyRemind = null;

    // The listeners are removed through the stored references because the activity's own fields
    // are already null at this point.
    llMainframeItem0View.setOnClickListener(null);
    llMainframeItem0View = null;
    llMainframeItem1View.setOnClickListener(null);
    llMainframeItem1View = null;
    llMainframeItem2View.setOnClickListener(null);
    llMainframeItem2View = null;
    llMainframeItem3View.setOnClickListener(null);
    llMainframeItem3View = null;
  }
}
