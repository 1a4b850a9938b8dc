/*
 * Binds AnswerVideoActivity's surface view, caller photo, caller name and two buttons to the
 * activity's fields. Clicks on hang-up and answer are routed to onViewClicked. unbind clears the
 * fields and both listeners and can run once; a second call throws.
 */
package com.ch.qtt.ui.activity.chats;

import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ch.qtt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AnswerVideoActivity_ViewBinding implements Unbinder {
  private AnswerVideoActivity target;

  private View tvHangUpView;

  private View tvAnswerView;

  /**
   * Searches the window's decor view, so the layout must already be inflated; a missing id makes
   * the lookup throw.
   */
  public AnswerVideoActivity_ViewBinding(AnswerVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerVideoActivity_ViewBinding(final AnswerVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.mSurfaceView, "field 'mSurfaceView'", SurfaceView.class);
    // Throws IllegalStateException if this id is absent or the view there is not a
    // CircleImageView.
    target.ivHeadPhoto = Utils.findRequiredViewAsType(source, R.id.iv_answer_video_headPhoto, "field 'ivHeadPhoto'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_answer_video_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_video_hangUp, "field 'tvHangUp' and method 'onViewClicked'");
    target.tvHangUp = Utils.castView(view, R.id.tv_answer_video_hangUp, "field 'tvHangUp'", TextView.class);
    tvHangUpView = view;
    // The debouncing listener drops any debounced click that arrives before the main thread has
    // handled the previous one, so a quick tap on hang-up and then answer delivers only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_video_answer, "field 'tvAnswer' and method 'onViewClicked'");
    target.tvAnswer = Utils.castView(view, R.id.tv_answer_video_answer, "field 'tvAnswer'", TextView.class);
    tvAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnswerVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSurfaceView = null;
    target.ivHeadPhoto = null;
    target.tvName = null;
    target.tvHangUp = null;
    target.tvAnswer = null;

    // Listeners are detached through the stored views because the activity's fields were just
    // cleared.
    tvHangUpView.setOnClickListener(null);
    tvHangUpView = null;
    tvAnswerView.setOnClickListener(null);
    tvAnswerView = null;
  }
}
