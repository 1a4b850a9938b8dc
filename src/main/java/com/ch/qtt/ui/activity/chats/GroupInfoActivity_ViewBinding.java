/*
 * Links GroupInfoActivity's grid and member-count fields to views found by id under a root view.
 * By default that root is the window's decor view. unbind nulls both fields and throws if it is
 * called again after the bindings are cleared.
 */
package com.ch.qtt.ui.activity.chats;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup fail, and the quoted field name
    // appears in the error.
    target.gvMemberList = Utils.findRequiredViewAsType(source, R.id.gv_group_info_member_list, "field 'gvMemberList'", GridView.class);
    target.tvMemberNum = Utils.findRequiredViewAsType(source, R.id.tv_group_info_member_num, "field 'tvMemberNum'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupInfoActivity target = this.target;
    // The target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvMemberList = null;
    target.tvMemberNum = null;
  }
}
