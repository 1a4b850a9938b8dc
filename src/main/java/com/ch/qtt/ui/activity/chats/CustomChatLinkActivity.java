/*
 * Builds a custom "link" chat message from a form and sends it. The user picks one of three kinds
 * with radio buttons. For kinds 1 and 2 the user also chooses a contact through
 * SelectContactsActivity, and that contact's name fills the title and content templates in
 * setTemplate. The fields type, contactsName and contactsIcon carry the state between the radio
 * listener, the contact result and the send button. On send, each required field is checked in
 * order. The data is then handed to the ChatLayoutCustom singleton and the activity finishes.
 */
package com.ch.qtt.ui.activity.chats;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.activity.SelectContactsActivity;
import com.ch.qtt.ui.activity.chats.helper.ChatLayoutCustom;
import com.ch.qtt.utils.ImageLoadUtil;
import com.ch.qtt.utils.IntentKey;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomChatLinkActivity extends BaseActivity {
    /**
     * Serves as both the request code and the result code that onActivityResult expects from the
     * contact picker.
     */
    public static int requestCode_SelectContacts = 100;
    @BindView(R.id.rg_custom_chat_link_type)
    RadioGroup rgType;
    @BindView(R.id.rb_custom_chat_link_type1)
    RadioButton rbType1;
    @BindView(R.id.rb_custom_chat_link_type2)
    RadioButton rbType2;
    @BindView(R.id.rb_custom_chat_link_type3)
    RadioButton rbType3;
    @BindView(R.id.et_custom_chat_link_title)
    EditText etTitle;
    @BindView(R.id.et_custom_chat_link_content)
    EditText etContent;
    @BindView(R.id.et_custom_chat_link_url)
    EditText etUrl;
    @BindView(R.id.iv_custom_chat_link_contacts_photo)
    CircleImageView ivContactsPhoto;
    @BindView(R.id.tv_custom_chat_link_contacts_name)
    TextView tvContactsName;
    @BindView(R.id.ll_custom_chat_link_contacts)
    LinearLayout llContacts;
    @BindView(R.id.btn_custom_chat_link_send)
    Button btnSend;

    /**
     * Follows the checked radio button: 1, 2 or 3. It starts at 1 before the user changes the
     * selection.
     */
    private int type = 1;
    /**
     * Filled only by a successful contact selection; setTemplate checks it, and contactsIcon
     * becomes the message picture URL.
     */
    String contactsName = "";
    String contactsIcon = "";

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_custom_chat_link;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitleName("链接消息");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal 100, so a picker that returns any other result code, such as a
        // cancel, is ignored. When they match, data is assumed non-null.
        if (requestCode == requestCode_SelectContacts && resultCode == requestCode_SelectContacts) {
            contactsName = data.getStringExtra(IntentKey.contactsName);
            contactsIcon = data.getStringExtra(IntentKey.contactsIcon);
            tvContactsName.setText(contactsName);
            ImageLoadUtil.loading(mContext,contactsIcon, R.drawable.default_user_icon,ivContactsPhoto);
            ivContactsPhoto.setVisibility(View.VISIBLE);
            setTemplate();
        }
    }

    /**
     * Does nothing until a contact has been chosen. Kind 1 replaces only the title and leaves the
     * content as it is; kind 2 replaces both; any other kind clears both. For example,
     * contactsName "A" with type 2 gives the title "A 生日快乐".
     */
    private void setTemplate(){
        if(!TextUtils.isEmpty(contactsName)){
            if(1==type){
                etTitle.setText(contactsName+"的早会分享");
            }else if(2==type){
                etTitle.setText(contactsName+" 生日快乐");
                etContent.setText("今天是你的生日，祝你开心，幸福每一天！");
            }else {
                etTitle.setText("");
                etContent.setText("");
            }
        }

    }

    @Override
    protected void addListener() {
        // Kinds 1 and 2 show the contact row and re-apply the template for the current contact.
        // Kind 3 only hides the row and keeps the title, content and chosen contact.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.rb_custom_chat_link_type1:
                    type = 1;
                    tvContactsName.setHint("请选择今日分享的伙伴");
                    llContacts.setVisibility(View.VISIBLE);
                    setTemplate();
                    break;
                case R.id.rb_custom_chat_link_type2:
                    type = 2;
                    tvContactsName.setHint("请选择过生日的伙伴");
                    llContacts.setVisibility(View.VISIBLE);
                    setTemplate();
                    break;
                case R.id.rb_custom_chat_link_type3:
                    type = 3;
                    llContacts.setVisibility(View.GONE);
                    break;
            }
        });
        llContacts.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(IntentKey.pageName, CustomChatLinkActivity.class.getSimpleName());
            // The page name tells the picker which screen asked; the result returns through
            // onActivityResult under requestCode_SelectContacts.
            startActivityForResult(SelectContactsActivity.class, bundle, requestCode_SelectContacts);
        });

        btnSend.setOnClickListener(view -> {
            // The contact check reads the on-screen name, not contactsName, and is skipped for
            // kind 3. Each failed check shows that field's hint as a toast and stops the send.
            if (3 != type && TextUtils.isEmpty(tvContactsName.getText().toString().trim())) {
                showToast(tvContactsName.getHint());
                return;
            }
            if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                showToast(etTitle.getHint());
                return;
            }
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                showToast(etContent.getHint());
                return;
            }
            if (TextUtils.isEmpty(etUrl.getText().toString().trim())) {
                showToast(etUrl.getHint());
                return;
            }
            ChatLayoutCustom.CustomMessageData customMessageData = new ChatLayoutCustom.CustomMessageData();
            customMessageData.setType("link");
            // typeLink carries the numeric kind 1 to 3 next to the fixed "link" type string.
            customMessageData.setTypeLink(type);
            customMessageData.setTitle(etTitle.getText().toString());
            customMessageData.setContent(etContent.getText().toString());
            customMessageData.setUrl(etUrl.getText().toString());
            // For kind 3 this is the icon of any contact chosen earlier, or "" if none was chosen.
            customMessageData.setPicUrl(contactsIcon);
            ChatLayoutCustom.getInstance().sendCustomMessage(customMessageData);
            finishActivity();
        });
    }
}
