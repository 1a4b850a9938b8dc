/*
 * Shows the contacts as an expandable tree and lets the user search them by name, pinyin, initials
 * or user name. Each contact list the presenter delivers replaces the tree: the models are wrapped
 * in ContactsNode objects, linked by NodeHelper, and the roots are placed in the list the tree
 * adapter reads. The same list is also written into Realm, which the search box queries on every
 * text change. The Realm instance opened in initView is shared by the write and the search, and it
 * is closed, with any pending write cancelled, in onDestroyView.
 */
package com.ch.qtt.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ch.qtt.MyApp;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.ContactsModel;
import com.ch.qtt.mvp.model.event.TotalOnLineModel;
import com.ch.qtt.mvp.presenter.ContactsPresenter;
import com.ch.qtt.mvp.view.ContactsView;
import com.ch.qtt.ui.adapter.constacts.ContactsAdapter;
import com.ch.qtt.ui.adapter.constacts.SearchContactsAdapter;
import com.ch.qtt.ui.adapter.constacts.tree.ContactsNode;
import com.ch.qtt.ui.adapter.constacts.tree.Node;
import com.ch.qtt.ui.adapter.constacts.tree.NodeHelper;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>描述：联系人模块</p>
 */
public class ContactsFragment extends BaseFragment<ContactsPresenter> implements ContactsView {

    /**
     * Root nodes shown by ContactsAdapter. The adapter keeps this reference, so the list is
     * cleared and refilled in place rather than replaced.
     */
    LinkedList<Node> mLinkedList = new LinkedList<>();
    @BindView(R.id.et_contacts_search)
    EditText etContent;
    @BindView(R.id.tv_contacts_search)
    TextView tvSearch;
    @BindView(R.id.ll_contacts_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_contacts_search_list)
    LinearLayout llSearchList;
    @BindView(R.id.lv_contacts_tree_list)
    ListView lvList;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_contacts_finish)
    public LinearLayout llFinish;
    @BindView(R.id.tv_contacts_onLin_num)
    TextView tvOnLinNum;
    public ContactsAdapter adapterContacts;
    @BindView(R.id.lv_contacts_search_list)
    ListView lvSearchList;
    /**
     * Search hits, copied out of mRealm.
     */
    private List<ContactsModel> listContactsSearch = new ArrayList<>();
    public SearchContactsAdapter adapterContactsSearch;
    @BindView(R.id.tv_contacts_hint)
    TextView tvHint;

    /**
     * The latest asynchronous insert, kept so onDestroyView can cancel it if it is still pending.
     */
    RealmAsyncTask realmAsyncTask;

    Realm mRealm;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_contacts;
    }

    @Override
    protected ContactsPresenter createPresenter() {
        return new ContactsPresenter(this);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Becomes true after the first non-empty contact list has been shown.
     */
    boolean isLoadingData = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list is requested again every time the fragment becomes visible. After a first load,
        // the search is cleared and the tree is shown instead of a loading dialog.
        if (isVisibleToUser) {
            if (isLoadingData) {
                if (!TextUtils.isEmpty(etContent.getText().toString())) {
                    etContent.setText("");
                }
                llSearchList.setVisibility(View.GONE);
                lvList.setVisibility(View.VISIBLE);
            } else {
                showLoading();
            }

            presenter.getContactsList();

        }
    }

    /**
     * The result arrives asynchronously through getContactsList, which closes the loading dialog.
     */
    public void requestData() {
        showLoading();

        presenter.getContactsList();
    }


    @Override
    protected void initView() {
        // Opened on each view creation and closed in onDestroyView, so each open is paired with a
        // close.
        mRealm = Realm.getInstance(MyApp.getRealmConfiguration());
        adapterContacts = new ContactsAdapter(context, mLinkedList);
        lvList.setAdapter(adapterContacts);


        adapterContactsSearch = new SearchContactsAdapter(mContext,listContactsSearch);
        lvSearchList.setAdapter(adapterContactsSearch);
    }


    @Override
    protected void addListener() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text returns to the tree and hides the no-result hint without
                // running a query.
                if (TextUtils.isEmpty(s.toString())) {
                    llSearchList.setVisibility(View.GONE);
                    tvHint.setVisibility(View.GONE);
                    lvList.setVisibility(View.VISIBLE);
                    return;
                } else {
                    llSearchList.setVisibility(View.VISIBLE);
                    lvList.setVisibility(View.GONE);
                }


                // Restricted to rows of type user, then matched as a substring: name and userName
                // against the text as typed, pinyin and initials against its lower-case form, so
                // typing ZS matches initials stored as zs. Between the synchronous delete and the
                // asynchronous insert in getContactsList the table is empty, so nothing matches.
                RealmResults<ContactsModel> realmResults = mRealm.where(ContactsModel.class)
                        .equalTo("type", "user")
                        .findAll()
                        .where()
                        .like("name", "*" + s.toString() + "*")
                        .or()
                        .like("namePinYin", "*" + s.toString().toLowerCase() + "*")
                        .or()
                        .like("nameFirstLetter", "*" + s.toString().toLowerCase() + "*")
                        .or()
                        .like("userName", "*" + s.toString() + "*")
                        .findAll();


                // An empty result hides the result list and shows a not-found hint. The list below
                // is replaced either way, even when the result is empty.
                if (realmResults.size() > 0) {
                    llSearchList.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                } else {
                    llSearchList.setVisibility(View.GONE);
                    tvHint.setText("未找到此联系人");
                    tvHint.setVisibility(View.VISIBLE);
                }

                // The list is replaced in full on every text change, by copies that stay readable
                // when a refresh deletes the stored contacts.
                listContactsSearch.clear();
                listContactsSearch.addAll(mRealm.copyFromRealm(realmResults));
                adapterContactsSearch.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getTotalOnLineNum(TotalOnLineModel model) {
        // Shown as the online count over the total, taken from the model's two sums.
        tvOnLinNum.setText("在线：" + model.getSumOnLineEmp() + "/" + model.getSumEmp());
        tvOnLinNum.setVisibility(View.VISIBLE);
    }

    List<Node> listNode = new ArrayList<>();

    @Override
    public void getContactsList(List<ContactsModel> response) {
        // An empty or missing list only hides the tree and the loading dialog. The stored
        // contacts, the existing nodes and the search results are left as they were.
        if (null == response || response.size() == 0) {
            lvList.setVisibility(View.GONE);
            hideLoading();
            return;
        }

        // The online counts are fetched separately and arrive through getTotalOnLineNum.
        presenter.getTotalOnLineNum();

        listNode.clear();

        mLinkedList.clear();

        long startTime = System.currentTimeMillis();
        Log.i("ldd", "=======数据库操作开始=======");
        // The delete commits synchronously on this thread, so the asynchronous insert queued next
        // starts from an empty table.
        mRealm.executeTransaction(r -> {
            //执行删除数据库操作
            r.delete(ContactsModel.class);
        });
        realmAsyncTask = mRealm.executeTransactionAsync(realm -> {
            for (ContactsModel contactsModel : response) {
                ContactsModel object = realm.createObject(ContactsModel.class);
                object.setId(contactsModel.getId());
                object.setType(contactsModel.getType());
                object.setName(contactsModel.getName());
                // Stored in lower case with no separator, so a search typed in any case can match
                // it. nameFirstLetter holds one letter per converted piece.
                object.setNamePinYin(Pinyin.toPinyin(contactsModel.getName(), "").toLowerCase());
                object.setNameFirstLetter(getPinYinFirstLetter(contactsModel.getName()));
                object.setParentId(contactsModel.getParentId());
                object.setOnLineNum(contactsModel.getOnLineNum());
                object.setTotalNum(contactsModel.getTotalNum());
                object.setUserOnlineStatus(contactsModel.getUserOnlineStatus());
                object.setUserSign(contactsModel.getUserSign());
                object.setUserPhoto(contactsModel.getUserPhoto());
                object.setUserImId(contactsModel.getUserImId());
                object.setUserMobile(contactsModel.getUserMobile());
                object.setUserName(contactsModel.getUserName());
                object.setParentName(contactsModel.getParentName());
            }
        }, () -> {
                    Log.i("ldd", "=====新增Realm数据库中成功=====");
                    Log.i("ldd", "=======数据库操作结束=======" + (System.currentTimeMillis() - startTime));
                },
                 e -> {
                    Log.i("ldd", "=====新增Realm数据库中失败=====" + new Gson().toJson(e));
                });


        // The nodes wrap the response objects, not the Realm rows, so the tree is built at once
        // without waiting for the asynchronous write.
        for (ContactsModel model : response) {
            Node node = new ContactsNode(model);
            listNode.add(node);
        }



        // sortNodes empties listNode and returns only the roots, each already linked to its
        // children.
        mLinkedList.addAll(NodeHelper.sortNodes(listNode));


        adapterContacts.autoExpand();
        adapterContacts.notifyDataSetChanged();

        // Marks that a tree is shown, so later visibility changes skip the loading dialog.
        isLoadingData = true;

        llSearch.setVisibility(View.VISIBLE);
        lvList.setVisibility(View.VISIBLE);

        tvHint.setVisibility(View.GONE);


        hideLoading();


    }


    /**
     * Converts the word with a comma between pieces and keeps each piece's first character, so 张三
     * becomes zhang,san and then zs. Empty or null input gives an empty string.
     */
    private String getPinYinFirstLetter(String word) {
        if (TextUtils.isEmpty(word)) {
            return "";
        }
        StringBuilder r = new StringBuilder();
        String pinyin = Pinyin.toPinyin(word, ",").toLowerCase();
        String[] split = pinyin.split(",");
        for (int i = 0; i < split.length; i++) {
            r.append(split[i].substring(0, 1));
        }
        return r.toString();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first, detaching the presenter and unbinding the views. Then any pending
        // insert is cancelled before the Realm instance from initView is closed.
        if (null != realmAsyncTask && !realmAsyncTask.isCancelled()) {
            //可以取消
            realmAsyncTask.cancel();
        }

        if (null != mRealm && !mRealm.isClosed()) {
            //数据库是打开的
            mRealm.close();
        }
    }


}
