/*
 * Binds one group member per row of the item_group_info_member layout. For each bound position the
 * adapter looks up the row's avatar and name views through CommonViewHolder, loads the member's
 * face image and shows the nickname.
 */
package com.ch.qtt.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.GroupInfoMemberBean;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;
import com.ch.qtt.utils.ImageLoadUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Describe 群角色
 */
public class GroupInfoMemberAdapter extends CommonBaseAdapter<GroupInfoMemberBean> {
    public GroupInfoMemberAdapter(Context context, List<GroupInfoMemberBean> mDatas) {
        super(context, mDatas, R.layout.item_group_info_member);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, GroupInfoMemberBean model) {

        CircleImageView mMemberIcon = holder.getView(R.id.iv_item_group_info_member_icon);
        TextView memberName = holder.getView(R.id.tv_item_group_info_member_name);
        // When the member has no usable face URL, the default user icon is passed as the
        // placeholder for ImageLoadUtil to show.
        ImageLoadUtil.loading(mContext, model.getFaceUrl(), R.drawable.default_user_icon, mMemberIcon);
        memberName.setText(model.getNickName());
    }


}
