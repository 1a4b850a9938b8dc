/*
 * Shows an organisation tree as a flat list of Node rows, indented by tree level, with three row
 * styles: top-level organisation, sub-organisation and user. Tapping an organisation row calls
 * expandOrCollapse, which inserts or removes the node's descendants in the shared LinkedList that
 * the base adapter also displays. The new list is then redrawn and the expanded indexes are saved
 * into listExpand, so that autoExpand can replay them later. Tapping a user row either reports the
 * user through OnCallBack in select mode or opens a chat or profile screen.
 */
package com.ch.qtt.ui.adapter.constacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.ContactsModel;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;
import com.ch.qtt.ui.adapter.constacts.tree.Node;
import com.ch.qtt.utils.DisplayUtils;
import com.ch.qtt.utils.ImageLoadUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @Describe 联系人适配器
 */
public class ContactsAdapter extends CommonBaseAdapter<Node> {


    /**
     * Indent step in pixels per tree level below level 1, computed once from 15 dp in the
     * constructor.
     */
    private int retract = 0;
    /**
     * Same list instance given to the base adapter, so inserts and removes here change what the
     * adapter displays.
     */
    private LinkedList<Node> nodeLinkedList;
    private boolean isSelect = false;
    OnCallBack onCallBack;
    /**
     * Indexes of expanded rows, in ascending order, as they stood when last recorded; autoExpand
     * replays them.
     */
    public List<Integer> listExpand = new ArrayList<>();

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ContactsAdapter(Context context, LinkedList<Node> mDatas) {
        super(context, mDatas, R.layout.item_contacts);
        this.nodeLinkedList = mDatas;
        // Example: a level 3 node gets a left padding of 2 * retract, and a level 1 node gets
        // none.
        retract = DisplayUtils.dip2px(context, 15);
        // When the stored company value contains the fixed marker text, index 0 is preset so
        // autoExpand opens the first row.
        if (UserShared.getMainUrlCompany().contains("启天医星")) {
            listExpand.add(0);
        }
    }

    /**
     * 记录展开条目
     */
    public void recordExpandPosition() {
        // Rebuilt from scratch on every call, so rows that were collapsed since the last call drop
        // out.
        listExpand.clear();
        if (UserShared.getMainUrlCompany().contains("启天医星")) {
            listExpand.add(0);
        }
        for (int i = 0; i < nodeLinkedList.size(); i++) {
            // In the marker case index 0 was already added above, so the loop skips i = 0 to avoid
            // a duplicate entry; row 0 is then listed even if it is currently collapsed.
            if (UserShared.getMainUrlCompany().contains("启天医星")) {
                if (i > 0) {
                    if (nodeLinkedList.get(i).isExpand()) {
                        listExpand.add(i);
                    }
                }

            } else {
                if (nodeLinkedList.get(i).isExpand()) {
                    listExpand.add(i);
                }
            }
        }
    }

    /**
     * 自动展开条目
     */
    public void autoExpand() {
        // Each call toggles the row, so an index that is already expanded gets collapsed.
        // Replaying in ascending order on the same nodes, all collapsed, makes each earlier
        // expansion insert its rows first, so later indexes land on the rows they referred to when
        // recorded.
        for (int i = 0; i < listExpand.size(); i++) {
            expandOrCollapse(listExpand.get(i));
        }
    }

    /**
     * 判断是否展开，如果是展开要进行合并，如果是合并，进行展开
     *
     * @param position
     */
    public void expandOrCollapse(int position) {
        // The position must be a valid index in nodeLinkedList; leaves and null entries are
        // ignored.
        Node n = nodeLinkedList.get(position);
        if (n != null && !n.isLeaf()) {
            boolean expand = n.isExpand();
            if (expand) {
                // Every child is removed at position + 1, because after each removal the next
                // child moves up into that slot. Example: for [A, B, D, C] with A and B expanded,
                // collapsing A at 0 first calls collapse(B, 1), which removes D; removing at index
                // 1 then takes out B and then C, leaving [A].
                List<Node> cList = n.get_childrenList();
                int size = cList.size();
                for (int i = 0; i < size; i++) {
                    Node childNode = cList.get(i);
                    if (childNode.isExpand()) {
                        // Descendants of an expanded child have to go before the child itself,
                        // otherwise position + 1 would point at a grandchild instead of the next
                        // child.
                        collapse(childNode, position + 1);
                    }
                    nodeLinkedList.remove(position + 1);
                }
            } else {
                // Only direct children are inserted, each keeping its own isExpand flag.
                nodeLinkedList.addAll(position + 1, n.get_childrenList());
            }
            n.setIsExpand(!expand);
        }
    }


    /**
     * 递归收起子条目
     *
     * @param n
     * @param i
     */
    private void collapse(Node n, int i) {
        // Clears the flag on every descendant it visits, so re-expanding an ancestor shows only
        // its direct children. Removal at i + 1 uses the same shifting-slot logic as
        // expandOrCollapse, one level deeper.
        n.setIsExpand(false);
        List<Node> cList = n.get_childrenList();
        int size = cList.size();
        for (int j = 0; j < size; j++) {
            Node childNode = cList.get(j);
            if (childNode.isExpand()) {
                collapse(childNode, i + 1);
            }
            nodeLinkedList.remove(i + 1);
        }
    }


    @Override
    public void convert(CommonViewHolder holder, int position, Node model) {
        // The padding is set on every bind because rows are recycled across different levels.
        holder.getConvertView().setPadding((model.get_level() - 1) * retract, 0, 0, 0);
        LinearLayout mainLayout, companyMainLayout, deptMainLayout, deptCallTelLinear;
        RelativeLayout mPersonnelLayout;
        CircleImageView mPersonnelPhotoImg;
        TextView companyName, companyOnlineNum, deptName, deptOnlineNum, personnelName, personnelOnLineState, personnelSign;
        ImageView companyIcon, mDeptIcon;
        LinearLayout personnelTelLinear;
        mainLayout = holder.getView(R.id.ll_item_contacts_main);
        companyMainLayout = holder.getView(R.id.ll_item_contacts_company_main);
        companyIcon = holder.getView(R.id.iv_item_contacts_company_icon);
        companyName = holder.getView(R.id.tv_item_contacts_company_name);
        companyOnlineNum = holder.getView(R.id.tv_item_contacts_company_onlineNum);

        deptMainLayout = holder.getView(R.id.ll_item_contacts_dept_main);
        mDeptIcon = holder.getView(R.id.iv_item_contacts_dept_icon);
        deptName = holder.getView(R.id.tv_item_contacts_dept_name);
        deptOnlineNum = holder.getView(R.id.tv_item_contacts_dept_onlineNum);
        deptCallTelLinear = holder.getView(R.id.ll_item_contacts_dept_tel);


        mPersonnelLayout = holder.getView(R.id.rl_item_contacts_personnel);
        mPersonnelPhotoImg = holder.getView(R.id.iv_item_contacts_personnel_photo);
        personnelName = holder.getView(R.id.tv_item_contacts_personnel_name);
        personnelOnLineState = holder.getView(R.id.tv_item_contacts_personnel_onLineState);
        personnelSign = holder.getView(R.id.tv_item_contacts_personnel_sign);
        personnelTelLinear = holder.getView(R.id.ll_item_contacts_personnel_tel);

        ContactsModel contactsModel = model.getContactsModel();
        // Only an "org" node whose parent id is "0" gets the company style; each branch sets all
        // three sections' visibility so that a recycled row does not keep its previous style. A
        // type that is neither "org" nor "user" changes no visibility.
        if (contactsModel.getParentId().equals("0") && contactsModel.getType().equals("org")) {
            companyMainLayout.setVisibility(View.VISIBLE);
            deptMainLayout.setVisibility(View.GONE);
            mPersonnelLayout.setVisibility(View.GONE);
            companyIcon.setSelected(model.isExpand());
            companyName.setText(contactsModel.getName());
            // Shows the counts as online/total, for example "3/10".
            companyOnlineNum.setText(contactsModel.getOnLineNum() + "/" + contactsModel.getTotalNum());

        } else if (contactsModel.getType().equals("org")) {
            companyMainLayout.setVisibility(View.GONE);
            deptMainLayout.setVisibility(View.VISIBLE);
            mPersonnelLayout.setVisibility(View.GONE);
            mDeptIcon.setSelected(model.isExpand());

            deptName.setText(contactsModel.getName() + "  " + "(" + contactsModel.getOnLineNum() + "/" + contactsModel.getTotalNum() + ")");

            deptOnlineNum.setText("（" + contactsModel.getOnLineNum() + "/" + contactsModel.getTotalNum() + "）");

            // INVISIBLE keeps the phone button's space, so department rows stay aligned when no
            // mobile number is set.
            deptCallTelLinear.setVisibility(TextUtils.isEmpty(contactsModel.getUserMobile()) ? View.INVISIBLE : View.VISIBLE);
            deptCallTelLinear.setOnClickListener(v -> {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactsModel.getUserMobile()));
                mContext.startActivity(dialIntent);
            });
        } else if (contactsModel.getType().equals("user")) {
            companyMainLayout.setVisibility(View.GONE);
            deptMainLayout.setVisibility(View.GONE);
            mPersonnelLayout.setVisibility(View.VISIBLE);

            ImageLoadUtil.loading(mContext, contactsModel.getUserPhoto(), R.drawable.default_user_icon, mPersonnelPhotoImg);
            personnelName.setText(contactsModel.getName());

            // Any status other than the string "1", including null, is treated as offline and
            // greys the photo.
            if ("1".equals(contactsModel.getUserOnlineStatus())) {//在线
                //在线
                personnelOnLineState.setText("[在线]");
                //设置颜色滤镜(正常)
                mPersonnelPhotoImg.clearColorFilter();
            } else {
                //设置颜色滤镜(灰色)
                mPersonnelPhotoImg.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                personnelOnLineState.setText("[离线]");
            }

            if (TextUtils.isEmpty(contactsModel.getUserSign())) {
                personnelSign.setText("");
            } else {
                personnelSign.setText("[" + contactsModel.getUserSign() + "]");
            }
            //如果是自己的id，要展示在通讯录中，所以必须打电话的按钮隐藏
            if (!TextUtils.isEmpty(contactsModel.getUserImId()) && contactsModel.getUserImId().equals(UserShared.getUserId())) {
                personnelTelLinear.setVisibility(View.GONE);
            } else {
                personnelTelLinear.setVisibility(TextUtils.isEmpty(contactsModel.getUserMobile()) ? View.GONE : View.VISIBLE);
            }

            personnelTelLinear.setOnClickListener(v -> {
                // The mobile field can hold several numbers joined by commas. Example: "111,222"
                // opens a dialog listing both numbers, and the chosen one is dialled; a single
                // number dials straight away.
                String[] strings = contactsModel.getUserMobile().split(",");
                if (strings.length == 1) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactsModel.getUserMobile()));
                    mContext.startActivity(dialIntent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setItems(strings, (dialog, which) -> {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strings[which]));
                        mContext.startActivity(dialIntent);
                    });
                    builder.create().show();
                }

            });
            // This listener opens the profile; in select mode it is replaced just below, so
            // tapping the photo then reports the user instead.
            mPersonnelPhotoImg.setOnClickListener(v -> {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(contactsModel.getUserImId());
                Intent personalData = new Intent(mContext, PersonalDataActivity.class);
                personalData.putExtra("content", chatInfo);
                mContext.startActivity(personalData);
            });

            if (isSelect) {
                mPersonnelPhotoImg.setOnClickListener(v -> {
                    if (onCallBack != null) {
                        onCallBack.onSelectItem(contactsModel);
                    }
                });
            }

        }
        // The lambda captures the position from this bind, which matches the list only until the
        // list is changed again and redrawn.
        mainLayout.setOnClickListener(v -> {
            if (contactsModel.getType().equals("user")) {
                if (isSelect) {
                    if (onCallBack != null) {
                        onCallBack.onSelectItem(contactsModel);
                    }
                } else {
                    //所有人中有自己的imid，点击时候进入另一个页面
                    if (!TextUtils.isEmpty(contactsModel.getUserImId()) && contactsModel.getUserImId().equals(UserShared.getUserId())) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setId(UserShared.getUserId());
                        Intent personalData = new Intent(mContext, PersonalDataActivity.class);
                        personalData.putExtra("content", chatInfo);
                        mContext.startActivity(personalData);
                    } else {
                        ChatActivity.goChat(mContext, contactsModel.getUserImId(), contactsModel.getName(), false);
                    }
                }
            } else {
                // Change the list, redraw it, then record the expanded indexes, so that listExpand
                // reflects the new layout.
                expandOrCollapse(position);
                notifyDataSetChanged();
                //每次展开或者收起都要记录位置
                recordExpandPosition();
            }

        });


    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack {
        void onSelectItem(ContactsModel model);
    }
}
