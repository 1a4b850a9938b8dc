/*
 * Shows a flat list of user search results, each with photo, name, parent organisation, online
 * state and signature, using the item_search_contachts layout. Each bind sets up listeners for
 * dialling, opening a profile, opening a chat, or, in select mode, reporting the user through the
 * ContactsAdapter.OnCallBack passed to setOnCallBack. The user rows behave the same way as the
 * user rows in ContactsAdapter.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.ContactsModel;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.my.PersonalDataActivity;
import com.ch.qtt.ui.adapter.common.CommonBaseAdapter;
import com.ch.qtt.ui.adapter.common.CommonViewHolder;
import com.ch.qtt.utils.ImageLoadUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Describe 搜索到的联系人适配器
 */
public class SearchContactsAdapter extends CommonBaseAdapter<ContactsModel> {


    /**
     * Read when a row is bound, so changing it affects only rows bound after the change unless the
     * list is redrawn.
     */
    private boolean isSelect = false;
    ContactsAdapter.OnCallBack onCallBack;


    public void setSelect(boolean select) {
        isSelect = select;
    }

    public SearchContactsAdapter(Context context, List<ContactsModel> mDatas) {
        super(context, mDatas, R.layout.item_search_contachts);
    }


    @Override
    public void convert(CommonViewHolder holder, int position, ContactsModel model) {
        RelativeLayout mPersonnelLayout;
        CircleImageView mPersonnelPhotoImg;
        TextView personnelName, parentNameText, personnelOnLineState, personnelSign;
        LinearLayout personnelTelLinear;

        mPersonnelLayout = holder.getView(R.id.rl_item_contacts_personnel);
        mPersonnelPhotoImg = holder.getView(R.id.iv_item_contacts_personnel_photo);
        personnelName = holder.getView(R.id.tv_item_contacts_personnel_name);
        parentNameText = holder.getView(R.id.tv_item_contacts_personnel_dept);
        personnelOnLineState = holder.getView(R.id.tv_item_contacts_personnel_onLineState);
        personnelSign = holder.getView(R.id.tv_item_contacts_personnel_sign);
        personnelTelLinear = holder.getView(R.id.ll_item_contacts_personnel_tel);


        // The default user icon is the placeholder when the photo cannot be loaded.
        ImageLoadUtil.loading(mContext, model.getUserPhoto(), R.drawable.default_user_icon, mPersonnelPhotoImg);
        personnelName.setText(model.getName());
        parentNameText.setText(model.getParentName());
        // Only the exact string "1" counts as online; any other value greys the photo with a
        // MULTIPLY filter, and going online clears that filter again on a recycled row.
        if ("1".equals(model.getUserOnlineStatus())) {//在线
            //在线
            personnelOnLineState.setText("[在线]");

            //设置颜色滤镜(正常)
            mPersonnelPhotoImg.clearColorFilter();
        } else {
            //设置颜色滤镜(灰色)
            mPersonnelPhotoImg.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            personnelOnLineState.setText("[离线]");
        }

        // An empty or null signature clears the text, so a recycled row does not show a previous
        // user's signature.
        if (TextUtils.isEmpty(model.getUserSign())) {
            personnelSign.setText("");
        } else {
            personnelSign.setText("[" + model.getUserSign() + "]");
        }

        //如果是自己的id，要展示在通讯录中，所以必须打电话的按钮隐藏
        if (!TextUtils.isEmpty(model.getUserImId()) && model.getUserImId().equals(UserShared.getUserId())) {
            personnelTelLinear.setVisibility(View.GONE);
        } else {
            personnelTelLinear.setVisibility(TextUtils.isEmpty(model.getUserMobile()) ? View.GONE : View.VISIBLE);
        }
        personnelTelLinear.setOnClickListener(v -> {
            // Comma-separated numbers: one entry dials directly, several show a picker. Example:
            // "111,222" gives a two-item dialog, and choosing "222" dials that number.
            String[] strings = model.getUserMobile().split(",");
            if (strings.length == 1) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getUserMobile()));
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
        // By default, tapping the photo opens the profile screen for this user's IM id.
        mPersonnelPhotoImg.setOnClickListener(v -> {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(model.getUserImId());
            Intent personalData = new Intent(mContext, PersonalDataActivity.class);
            personalData.putExtra("content", chatInfo);
            mContext.startActivity(personalData);
        });
        // In select mode this replaces the profile listener set above, so tapping the photo only
        // reports the model to onCallBack, and nothing happens if no callback is set.
        if (isSelect) {
            mPersonnelPhotoImg.setOnClickListener(v -> {
                if (onCallBack != null) {
                    onCallBack.onSelectItem(model);
                }
            });
        }

        // In normal mode, tapping the row opens the profile screen for the current user's own row,
        // and a chat with anyone else.
        mPersonnelLayout.setOnClickListener(v -> {
            if (isSelect) {
                if (onCallBack != null) {
                    onCallBack.onSelectItem(model);
                }
            } else {
                //所有人中有自己的imid，点击时候进入另一个页面
                if (!TextUtils.isEmpty(model.getUserImId()) && model.getUserImId().equals(UserShared.getUserId())) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(UserShared.getUserId());
                    Intent personalData = new Intent(mContext, PersonalDataActivity.class);
                    personalData.putExtra("content", chatInfo);
                    mContext.startActivity(personalData);
                } else {
                    ChatActivity.goChat(mContext, model.getUserImId(), model.getName(), false);
                }
            }

        });

    }

    public void setOnCallBack(ContactsAdapter.OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack {
        void onSelectItem(ContactsModel model);
    }
}
