/*
 * Shows the contacts list in selection mode and returns the chosen contact to the caller. initView
 * takes the contacts fragment declared in the layout and shows its finish control. It turns on
 * selection in both the full adapter and the search adapter and gives each the same callback. The
 * fragment's data is requested only after those callbacks are in place.
 */
package com.ch.qtt.ui.activity;

import android.content.Intent;
import android.view.View;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.ContactsModel;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.chats.CustomChatLinkActivity;
import com.ch.qtt.ui.fragment.ContactsFragment;
import com.ch.qtt.ui.fragment.chats.ChatFragment;
import com.ch.qtt.utils.IntentKey;
import com.ch.qtt.utils.sharedpreferences.UserShared;

public class SelectContactsActivity extends BaseActivity {
    ContactsFragment contactsFragment;

    @Override
    protected boolean isWantTitleBar() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_contacts;
    }

    @Override
    protected void initView() {
        // The cast and the field accesses below need the layout to hold a ContactsFragment under
        // this id once the content view is set.
        contactsFragment = (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_contacts);
        contactsFragment.llFinish.setVisibility(View.VISIBLE);
        contactsFragment.llFinish.setOnClickListener(v -> finishActivity());
        contactsFragment.adapterContacts.setSelect(true);
        contactsFragment.adapterContacts.setOnCallBack(contactsModel -> {
            // When this screen was opened from the chat page, picking one's own account is refused
            // with a toast and the screen stays open. From any other caller, one's own account may
            // be returned.
            if (ChatFragment.class.getSimpleName().equals(getIntent().getStringExtra(IntentKey.pageName)) && contactsModel.getUserImId().equals(UserShared.getUserId())) {
                showToast("不能转发给自己");
            } else {
                setResult(contactsModel);
            }
        });
        contactsFragment.adapterContactsSearch.setSelect(true);
        contactsFragment.adapterContactsSearch.setOnCallBack(contactsModel -> {
            if (ChatFragment.class.getSimpleName().equals(getIntent().getStringExtra(IntentKey.pageName)) && contactsModel.getUserImId().equals(UserShared.getUserId())) {
                showToast("不能转发给自己");
            } else {
                setResult(contactsModel);
            }
        });
        contactsFragment.requestData();
    }

    /**
     * Packs the contact's IM id, name and photo into the result intent. It sets
     * CustomChatLinkActivity's request-code constant as the result code, then closes the screen.
     */
    private void setResult(ContactsModel contactsModel) {
        Intent intent = new Intent();
        intent.putExtra(IntentKey.contactsIMId, contactsModel.getUserImId());
        intent.putExtra(IntentKey.contactsName, contactsModel.getName());
        intent.putExtra(IntentKey.contactsIcon, contactsModel.getUserPhoto());
        setResult(CustomChatLinkActivity.requestCode_SelectContacts, intent);
        finishActivity();
    }
}
