/*
 * Shows the members of one chat group in a grid. addListener reads the group id from the intent
 * and asks the IM SDK for the group's members. It then requests those members' user profiles and
 * turns each profile into a GroupInfoMemberBean. The beans go into listMember, the same list the
 * adapter from initView displays, and the member count label is updated. Tapping a member opens
 * PersonalDataActivity for that member's id.
 */
package com.ch.qtt.ui.activity.chats;

import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.GroupInfoMemberBean;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.ch.qtt.ui.adapter.GroupInfoMemberAdapter;
import com.ch.qtt.utils.IntentKey;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends BaseActivity {
    @BindView(R.id.gv_group_info_member_list)
    GridView gvMemberList;
    @BindView(R.id.tv_group_info_member_num)
    TextView tvMemberNum;

    GroupInfoMemberAdapter adapter;
    /**
     * Shared by reference with the adapter, so appending here and calling notifyDataSetChanged
     * updates the grid. It is only appended to, never cleared.
     */
    List<GroupInfoMemberBean> listMember = new ArrayList<>();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_group_info;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitleName("群资料");
        adapter = new GroupInfoMemberAdapter(mContext, listMember);
        gvMemberList.setAdapter(adapter);
        // Only the member id is set on the ChatInfo, and it is passed under the key "content".
        gvMemberList.setOnItemClickListener((adapterView, view, i, l) -> {
            GroupInfoMemberBean itemAtPosition = (GroupInfoMemberBean) adapterView.getItemAtPosition(i);
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(itemAtPosition.getMemberId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("content", chatInfo);
            startActivity(PersonalDataActivity.class, bundle);
        });
    }

    @Override
    protected void addListener() {
        // The profile callback uses adapter and tvMemberNum, so initView must have run before
        // those results arrive.
        String groupId = getIntent().getStringExtra(IntentKey.groupId);
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            // Failures are ignored: the grid stays empty and the count label is left unchanged.
            @Override
            public void onError(int i, String s) {

            }

            // 遍历群成员ID列表
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> memberList) {
                // Collects the member ids in the order returned, as input for the profile lookup
                // below.
                List<String> users = new ArrayList<>();
                for (TIMGroupMemberInfo info : memberList) {
                    users.add(info.getUser());
                }

                TIMFriendshipManager.getInstance().getUsersProfile(users, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        Log.i("ldd", "======获取群成员信息=======" + new Gson().toJson(result));
                        // One bean is added per returned profile, using its identifier, nickname
                        // and face URL.
                        for (TIMUserProfile profile : result) {
                            GroupInfoMemberBean memberBean = new GroupInfoMemberBean(profile.getIdentifier(), profile.getNickName(), profile.getFaceUrl());
                            listMember.add(memberBean);
                        }
                        // The count comes from the list size after appending. For example, five
                        // profiles in an empty list give "群成员(5)".
                        tvMemberNum.setText("群成员(" + listMember.size() + ")");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
