/*
 * Shows one user's profile, loaded by the presenter for the chat id passed in the intent, and lets
 * the logged-in user change their own avatar, signature, email addresses and phone numbers.
 * initView starts the load, and getMyInfoSucc fills the views, decides isSelf and turns the
 * comma-separated email and mobile strings into the lists behind the two grids. Clicks on list
 * entries, the add rows or the signature set updateType, the operation codes and the clicked entry
 * in fields, then open the shared edit dialog, so those fields must be set before showEditDialog
 * runs. A confirmed edit or a deletion changes the in-memory list, joins it with commas and sends
 * it through presenter.updateInfo, and updateInfoSucceed applies the saved value. An avatar change
 * runs through camera or gallery, crop and upload, and ends in updateInfoSucceed with type 1,
 * which also copies the new image to the IM profile.
 */
package com.ch.qtt.ui.activity.my;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bluemobi.dylan.base.view.MyGridView;

import com.bumptech.glide.Glide;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.MyInfoModel;
import com.ch.qtt.mvp.presenter.PersonalInfoPresenter;
import com.ch.qtt.mvp.view.PersonalInfoView;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.adapter.my.PersonalInfoEmailAdapter;
import com.ch.qtt.ui.adapter.my.PersonalInfoPhoneAdapter;
import com.ch.qtt.utils.KeyboardUtils;
import com.ch.qtt.utils.PermissionUtil;
import com.ch.qtt.utils.file.FileUtil;
import com.ch.qtt.utils.file.PhotoUtil;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.HintEditDialog;
import com.ch.qtt.widget.SelectPhotoDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As the PersonalInfoView of its presenter, it receives loaded data in getMyInfoSucc and each
 * confirmed update in updateInfoSucceed.
 */
public class PersonalDataActivity extends BaseActivity<PersonalInfoPresenter> implements PersonalInfoView {

    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.iv_personalInfo_icon)
    CircleImageView ivIcon;
    @BindView(R.id.tv_personalInfo_name)
    TextView tvName;
    @BindView(R.id.iv_personalInfo_edit_photo)
    ImageView ivEditPhoto;
    @BindView(R.id.tv_personalInfo_company)
    TextView tvCompany;
    @BindView(R.id.tv_personalInfo_dept)
    TextView tvDept;
    @BindView(R.id.tv_personalInfo_job)
    TextView tvJob;
    @BindView(R.id.tv_personalInfo_sign)
    TextView tvSign;
    @BindView(R.id.ll_personalInfo_main_top)
    LinearLayout llMainTop;
    @BindView(R.id.ll_personalInfo_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_personalInfo_email_main)
    LinearLayout llEmailMain;
    @BindView(R.id.gv_personalInfo_email_list)
    MyGridView gvEmailList;
    @BindView(R.id.ll_personalInfo_email_add)
    LinearLayout llEmailAdd;
    @BindView(R.id.ll_personalInfo_phone_main)
    LinearLayout llPhoneMain;
    @BindView(R.id.gv_personalInfo_phone_list)
    MyGridView gvPhoneList;
    @BindView(R.id.ll_personalInfo_phone_add)
    LinearLayout llPhoneAdd;
    @BindView(R.id.ll_personalInfo_main_bottom)
    LinearLayout llMainBottom;

    /**
     * Each list backs one grid and is shared by reference with its adapter, so clearing and
     * refilling it and then notifying the adapter is enough to redraw. It holds the non-empty
     * comma-split pieces of the field, or a single empty string when the field is empty, and a
     * click on that blank entry opens the add dialog.
     */
    List<String> listPhone = new ArrayList<>();
    List<String> listEmail = new ArrayList<>();

    /**
     * Null until the first load succeeds. updateInfoSucceed changes it in place so later dialogs
     * prefill with the saved values.
     */
    private MyInfoModel myInfoModel;
    PersonalInfoPhoneAdapter adapterPhone;
    PersonalInfoEmailAdapter adapterEmail;
    /**
     * Created lazily by showEditDialog and reused for every signature, email and phone edit.
     */
    HintEditDialog hintEditDialog;
    private SelectPhotoDialog selectPhotoDialog;

    /**
     * Read from the intent extra "content". Its id selects the profile to load and the
     * conversation the message row opens.
     */
    ChatInfo mChatInfo;

    @Override
    protected PersonalInfoPresenter createPresenter() {
        return new PersonalInfoPresenter(this);
    }

    @Override
    protected void initView() {
        rlBaseTitleBar.setBackgroundResource(R.color.color_titleBar_bg_blue);
        ivBaseFinish.setImageResource(R.mipmap.back_white);
        tvBaseTitle.setTextColor(Color.WHITE);
        tvBaseTitle.setText("个人信息");
        viewBaseLine.setVisibility(View.GONE);

        // Resets the immersion bar and registers topView as the status bar view for this screen.
        mImmersionBar.reset().statusBarView(topView).init();

        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("content");
        Log.i("ldd", "====mChatInfo====" + mChatInfo.getId());
        // The result arrives later in getMyInfoSucc, which is also where the main top and bottom
        // sections are made visible.
        presenter.getUserInfo(mChatInfo.getId());
    }

    @Override
    public void getMyInfoSucc(MyInfoModel model) {
        // A null result is ignored, leaving every view and field as it was.
        if (model == null) return;
        myInfoModel = model;

        tvName.setText(model.getName());
        tvCompany.setText(model.getCompany());
        tvDept.setText(model.getDepatment());
        tvJob.setText(model.getPosition());
        tvSign.setText(model.getUserSign());

        Glide.with(context).load(model.getPhoto()).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(ivIcon);

        // Marks the profile as the user's own only when the model has a non-empty user name equal
        // to the stored login account. The own profile hides the message row and also caches the
        // photo in UserShared.
        if (!TextUtils.isEmpty(model.getUserName()) && UserShared.getLoginAccount().equals(model.getUserName())) {
            llMessage.setVisibility(View.GONE);
            isSelf = true;

            UserShared.setHeadPic(model.getPhoto());
        } else {
            llMessage.setVisibility(View.VISIBLE);
            isSelf = false;
        }
        ivEditPhoto.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        // Only an empty signature changes visibility here; a non-empty one keeps the text set
        // above. On the own profile the prompt text stands in the view, and clicking it opens the
        // editor.
        if (TextUtils.isEmpty(model.getUserSign())) {
            if (isSelf) {
                tvSign.setVisibility(View.VISIBLE);
                tvSign.setText("编辑个性签名");
            } else {
                tvSign.setVisibility(View.GONE);
            }
        }


        // The email section is hidden only when viewing someone else who has no email. The own
        // profile always shows it so an address can be added. INVISIBLE rather than GONE keeps the
        // add row's space in the layout.
        if (TextUtils.isEmpty(model.getEmail()) && !isSelf) {
            llEmailMain.setVisibility(View.GONE);
        } else {
            llEmailMain.setVisibility(View.VISIBLE);
        }
        llEmailAdd.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);
        setEmailList(model.getEmail());

        // Same rule as for emails: the section is hidden only for another user without a number.
        if (TextUtils.isEmpty(model.getMobile()) && !isSelf) {
            llPhoneMain.setVisibility(View.GONE);
        } else {
            llPhoneMain.setVisibility(View.VISIBLE);
        }
        llPhoneAdd.setVisibility(isSelf ? View.VISIBLE : View.INVISIBLE);
        setPhoneList(model.getMobile());

        llMainTop.setVisibility(View.VISIBLE);
        llMainBottom.setVisibility(View.VISIBLE);
    }

    /**
     * updateType uses the same codes as the field of that name. For 1, updateValue is the new
     * image location given by the presenter; for the others it is the string that was sent.
     */
    @Override
    public void updateInfoSucceed(int updateType, String updateValue) {
        switch (updateType) {
            case 1:
                UserShared.setHeadPic(updateValue);
                Glide.with(context).load(updateValue).placeholder(R.drawable.default_user_icon).error(R.drawable.default_user_icon).into(ivIcon);

                // The cropped file has been uploaded, so the local crop directory is emptied.
                FileUtil.deleteAllFile(FileUtil.picCropDir);

                // Tag_Profile_IM_Image is the IM SDK profile field for the avatar, and setting it
                // keeps the chat avatar in step. A failure there is only logged, because the app
                // profile has already changed.
                HashMap<String, Object> values = new HashMap<>();
                values.put("Tag_Profile_IM_Image", updateValue);
                TIMFriendshipManager.getInstance().modifySelfProfile(values, new TIMCallBack() {//修改个人资料
                    @Override
                    public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                        Log.i("ldd", "====上传头像Error code = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {//修改成功
                        Log.i("ldd", "====上传头像modifySelfProfile success");
                    }
                });
                break;
            case 2:
                // Storing the value in the model makes the next signature dialog prefill with it.
                myInfoModel.setUserSign(updateValue);
                // An empty signature shows the edit prompt again, as on loading.
                tvSign.setText(TextUtils.isEmpty(updateValue) ? "编辑个性签名" : updateValue);
                hintEditDialog.dismiss();
                break;
            case 3:
                // setEmailList re-splits the saved string, so the grid is rebuilt from what the
                // server accepted. A string such as "a,b" gives two entries.
                myInfoModel.setEmail(updateValue);
                setEmailList(myInfoModel.getEmail());
                // A deletion sends its update without opening the edit dialog, so the dialog may
                // never have been created.
                if (hintEditDialog != null) {
                    hintEditDialog.dismiss();
                }
                break;
            case 4:
                myInfoModel.setMobile(updateValue);
                setPhoneList(myInfoModel.getMobile());
                if (hintEditDialog != null) {
                    hintEditDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Splits on commas and drops empty pieces, so "a,,b" gives ["a", "b"], and null or "" gives
     * [""]. A string of only commas, such as ",,", leaves the list empty, with no blank entry.
     */
    public void setEmailList(String email) {
        listEmail.clear();
        if (TextUtils.isEmpty(email)) {
            listEmail.add("");
        } else {
            String[] split = email.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    listEmail.add(split[i]);
                }
            }
        }
        // The adapter and its click callback are set up once. Later calls only notify, because the
        // adapter already holds listEmail.
        if (adapterEmail == null) {
            adapterEmail = new PersonalInfoEmailAdapter(mContext, listEmail);
            gvEmailList.setAdapter(adapterEmail);
            adapterEmail.setOnCallBack(new PersonalInfoEmailAdapter.OnCallBack() {
                @Override
                public void onClickEmail(int index, String data) {
                    // The index and text are kept in fields because the menu lambda, the edit
                    // dialog and updateEmailList read them after this callback returns.
                    editEmailIndex = index;
                    editEmail = data;

                    updateType = 3;
                    // An empty entry is the placeholder for an empty field, so a click on it goes
                    // straight to adding.
                    if (TextUtils.isEmpty(data)) {
                        emailOperation = 1;
                        showEditDialog();
                    } else {
                        String[] items;
                        // The own profile gets copy and edit, plus delete only when there are two
                        // or more entries, so one address can never be removed. Another user's
                        // profile gets copy only. Example: own profile with two addresses gives
                        // three items.
                        if (isSelf) {
                            if (listEmail.size() == 1) {
                                items = new String[]{"复制", "编辑"};
                            } else {
                                items = new String[]{"复制", "编辑", "删除"};
                            }
                        } else {
                            items = new String[]{"复制"};
                        }
                        emailOperationDialog = new AlertDialog.Builder(mContext)
                                .setItems(items, (dialog, which) -> {
                                    int operationEmail = -1;
                                    // The item array changes length with the case, so the tapped
                                    // text is mapped back to an action code instead of using the
                                    // index directly.
                                    switch (items[which]) {
                                        case "复制":
                                            operationEmail = 0;
                                            break;
                                        case "编辑":
                                            operationEmail = 1;
                                            break;
                                        case "删除":
                                            operationEmail = 2;
                                            break;
                                    }
                                    switch (operationEmail) {
                                        case 0:
                                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clipData = ClipData.newPlainText("Label", editEmail);
                                            clipboardManager.setPrimaryClip(clipData);
                                            showToast("已复制");
                                            break;
                                        case 1:
                                            emailOperation = 2;
                                            showEditDialog();
                                            break;
                                        case 2:
                                            // Removes the entry locally and sends the joined
                                            // remainder. Example: ["a", "b"] with index 0 deleted
                                            // sends "b".
                                            if (listEmail.size() > 1) {
                                                emailOperation = 3;
                                                listEmail.remove(editEmailIndex);
                                                updateEmailList();
                                            } else {
                                                showToast("不能删除！必须要有一个电话");
                                            }
                                            break;
                                    }
                                })
                                .create();
                        emailOperationDialog.show();
                    }
                }
            });
        } else {
            adapterEmail.notifyDataSetChanged();
        }
    }

    /**
     * Joins with commas and no trailing separator: ["a", "b"] gives "a,b", and an empty list gives
     * "". updateType is 3 on every path that reaches here.
     */
    private void updateEmailList() {
        StringBuilder sb = null;
        for (String emailItem : listEmail) {
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append(",");
            }
            sb.append(emailItem);
        }
        presenter.updateInfo(updateType, "email", sb == null ? "" : sb.toString());
    }

    /**
     * Same splitting rules and one-time adapter setup as setEmailList, applied to the mobile
     * field.
     */
    public void setPhoneList(String phone) {
        listPhone.clear();
        if (TextUtils.isEmpty(phone)) {
            listPhone.add("");
        } else {
            String[] split = phone.split(",");
            for (int i = 0; i < split.length; i++) {
                if (!TextUtils.isEmpty(split[i])) {
                    listPhone.add(split[i]);
                }
            }
        }
        if (adapterPhone == null) {
            adapterPhone = new PersonalInfoPhoneAdapter(mContext, listPhone);
            gvPhoneList.setAdapter(adapterPhone);
            adapterPhone.setOnCallBack(new PersonalInfoPhoneAdapter.OnCallBack() {
                @Override
                public void onClickPhone(int index, String data) {
                    editPhoneIndex = index;
                    editPhone = data;

                    // Marks the edit as a phone edit before any dialog can open.
                    updateType = 4;
                    if (TextUtils.isEmpty(data)) {
                        phoneOperation = 1;
                        showEditDialog();
                    } else {
                        String[] items;
                        // Other users' numbers get dial and contact actions instead of edit and
                        // delete. SMS is offered only for a number exactly 11 characters long, so
                        // such a number gives five items and any other length gives four.
                        if (isSelf) {
                            if (listPhone.size() == 1) {
                                items = new String[]{"复制", "编辑"};
                            } else {
                                items = new String[]{"复制", "编辑", "删除"};
                            }
                        } else {
                            if (data.length() == 11) {
                                items = new String[]{"复制", "拨号", "发短信", "创建新的联系人", "添加到现有联系人"};
                            } else {
                                items = new String[]{"复制", "拨号", "创建新的联系人", "添加到现有联系人"};
                            }
                        }
                        phoneOperationDialog = new AlertDialog.Builder(mContext)
                                .setItems(items, (dialog, which) -> {
                                    // The tapped text picks the action directly, since the item
                                    // set varies between the cases above.
                                    switch (items[which]) {
                                        case "复制":
                                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            ClipData clipData = ClipData.newPlainText("Label", editPhone);
                                            clipboardManager.setPrimaryClip(clipData);
                                            showToast("已复制");
                                            break;
                                        case "拨号":
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and does not place the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + editPhone));
                                            startActivity(intent);
                                            break;
                                        case "发短信":
                                            Intent intentSms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + editPhone));
                                            startActivity(intentSms);
                                            break;
                                        case "创建新的联系人":
                                            // The insert intent starts only in the callback given
                                            // to PermissionUtil after WRITE_CONTACTS is requested.
                                            // The new contact gets the profile's name and the
                                            // tapped number.
                                            PermissionUtil.getInstance().resetParam().setPermissions(Manifest.permission.WRITE_CONTACTS)
                                                    .setCallBack(() -> {
                                                        Intent intentCreate = new Intent(Intent.ACTION_INSERT);
                                                        intentCreate.setType("vnd.android.cursor.dir/contact");
                                                        intentCreate.putExtra(ContactsContract.Intents.Insert.NAME, myInfoModel.getName());
                                                        intentCreate.putExtra(ContactsContract.Intents.Insert.PHONE, editPhone);
                                                        startActivity(intentCreate);
                                                    }).requestPermissions((Activity) mContext);
                                            break;
                                        case "添加到现有联系人":
                                            PermissionUtil.getInstance().resetParam().setPermissions(Manifest.permission.WRITE_CONTACTS)
                                                    .setCallBack(() -> {
                                                        // INSERT_OR_EDIT on a single-contact type lets the
                                                        // user pick an existing contact to receive the
                                                        // number. Only the number is passed.
                                                        Intent intentAdd = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                                        intentAdd.setType("vnd.android.cursor.item/contact");
                                                        intentAdd.putExtra(ContactsContract.Intents.Insert.PHONE, editPhone);
                                                        startActivity(intentAdd);
                                                    }).requestPermissions((Activity) mContext);
                                            break;
                                        case "编辑":
                                            phoneOperation = 2;
                                            showEditDialog();
                                            break;
                                        case "删除":
                                            // Deletion follows the same rule as for emails: at
                                            // least one number must stay.
                                            if (listPhone.size() > 1) {
                                                phoneOperation = 3;
                                                listPhone.remove(editPhoneIndex);
                                                updatePhoneList();
                                            } else {
                                                showToast("不能删除！必须要有一个电话");
                                            }
                                            break;
                                    }
                                })
                                .create();
                        phoneOperationDialog.show();
                    }
                }
            });
        } else {
            adapterPhone.notifyDataSetChanged();
        }
    }

    private void updatePhoneList() {
        StringBuilder sb = null;
        for (String item : listPhone) {
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append(",");
            }
            sb.append(item);
        }
        presenter.updateInfo(updateType, "mobile", sb == null ? "" : sb.toString());
    }

    /**
     * Operation codes: 1 add, 2 edit, 3 delete. showEditDialog only tells 1 apart from the rest.
     * The index and text are those of the last clicked entry.
     */
    int emailOperation = 1;
    String editEmail = "";
    int editEmailIndex = 0;
    AlertDialog emailOperationDialog;

    int phoneOperation = 1;
    String editPhone = "";
    int editPhoneIndex = 0;
    AlertDialog phoneOperationDialog;
    /**
     * Set in getMyInfoSucc. It gates the edit menu items and signature editing.
     */
    boolean isSelf = false;

    /**
     * 更新类型 1头像, 2个性签名,3邮箱,4电话
     */
    int updateType = 2;

    /**
     * Configures the one shared dialog for the current updateType, so callers set updateType, and
     * for 3 and 4 the operation and entry fields, before calling. The callback is replaced on each
     * call, and onConfirm reads updateType when the user confirms.
     */
    private void showEditDialog() {
        if (hintEditDialog == null) {
            hintEditDialog = new HintEditDialog((Activity) context);
        }
        String dialogTitle = "";
        String editContent = "";
        String editHint = "";
        switch (updateType) {
            case 2:
                dialogTitle = "编辑个性签名";
                editContent = myInfoModel.getUserSign();
                editHint = "请输入个性签名";
                // The input type is set on every use because the dialog is shared. Without this,
                // an email or phone keyboard would carry over to the next edit.
                hintEditDialog.etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 3:
                dialogTitle = emailOperation == 1 ? "添加邮箱" : "编辑邮箱";
                // Adding starts from an empty box; editing starts from the clicked address.
                editContent = emailOperation == 1 ? "" : editEmail;
                editHint = "请输入邮箱";
                hintEditDialog.etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 4:
                dialogTitle = phoneOperation == 1 ? "添加电话" : "编辑电话";
                editContent = phoneOperation == 1 ? "" : editPhone;
                editHint = "请输入电话";
                hintEditDialog.etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
        hintEditDialog.tvTitle.setText(dialogTitle);
        hintEditDialog.etContent.setText(editContent);
        // Puts the cursor after any prefilled text.
        hintEditDialog.etContent.setSelection(hintEditDialog.etContent.getText().toString().length());
        hintEditDialog.etContent.setHint(editHint);
        hintEditDialog.show();
        hintEditDialog.setOnCallback(new HintEditDialog.OnCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // A signature is sent even when empty, which clears it. Emails and phones return
                // early on empty input, so nothing is sent. The dialog is dismissed in
                // updateInfoSucceed once the update succeeds.
                String data = hintEditDialog.etContent.getText().toString();
                switch (updateType) {
                    case 2:
                        // Nothing is stored locally until updateInfoSucceed confirms the change.
                        presenter.updateInfo(updateType, "userSign", data);
                        break;
                    case 3:
                        if (TextUtils.isEmpty(data)) {
                            showToast("请输入邮箱");
                            return;
                        }
                        // Add appends to the list, and edit overwrites the clicked position. Add
                        // first drops the blank placeholder, so the first address is sent alone.
                        if (emailOperation == 1) {
                            listEmail.remove("");
                            listEmail.add(data);
                        } else {
                            listEmail.set(editEmailIndex, data);
                        }
                        updateEmailList();
                        break;
                    case 4:
                        if (TextUtils.isEmpty(data)) {
                            showToast("请输入电话");
                            return;
                        }
                        // Same add and edit handling as for emails, applied to the phone list.
                        if (phoneOperation == 1) {
                            listPhone.remove("");
                            listPhone.add(data);
                        } else {
                            listPhone.set(editPhoneIndex, data);
                        }
                        updatePhoneList();
                        break;
                }
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Closes the soft keyboard if it is still open when the dialog goes away.
                if (KeyboardUtils.isSoftShowing((Activity) context)) {
                    KeyboardUtils.showKeyBoard((Activity) context, false);
                }
            }
        });
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected boolean isWantTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_personal_info;
    }

    @OnClick({R.id.iv_personalInfo_edit_photo, R.id.iv_personalInfo_icon, R.id.ll_personalInfo_message,
            R.id.ll_personalInfo_email_add, R.id.ll_personalInfo_phone_add, R.id.tv_personalInfo_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_personalInfo_icon:
                // With no photo there is nothing to enlarge, so the click does nothing.
                if (TextUtils.isEmpty(myInfoModel.getPhoto())) return;
                Bundle bundleShowPhoto = new Bundle();
                ArrayList<String> listPath = new ArrayList<>();
                listPath.add(myInfoModel.getPhoto());
                bundleShowPhoto.putStringArrayList(PhotoShowBigActivity.IntentKey.listPath, listPath);
                startActivity(PhotoShowBigActivity.class, bundleShowPhoto);
                break;
            case R.id.iv_personalInfo_edit_photo:
                // The photo dialog and its callback are created once. Camera and gallery results
                // come back through onActivityResult.
                if (selectPhotoDialog == null) {
                    selectPhotoDialog = new SelectPhotoDialog((Activity) context);
                    selectPhotoDialog.setOnCallback(new SelectPhotoDialog.OnCallback() {
                        @Override
                        public void onSkipCamera() {
                            super.onSkipCamera();
                            PhotoUtil.toCamera((Activity) context);
                        }

                        @Override
                        public void onSkipAlbum() {
                            super.onSkipAlbum();
                            PhotoUtil.toGallery((Activity) context);
                        }
                    });
                }
                selectPhotoDialog.show();
                break;
            case R.id.tv_personalInfo_sign:
                // Only the own profile can edit the signature.
                if (isSelf) {
                    updateType = 2;
                    showEditDialog();
                }
                break;
            case R.id.ll_personalInfo_message:
                // The chat needs the loaded name, so the click does nothing before the profile
                // arrives.
                if (myInfoModel != null) {
                    ChatActivity.goChat(context, mChatInfo.getId(), myInfoModel.getName(), false);
                }
                break;
            case R.id.ll_personalInfo_email_add:
                updateType = 3;
                emailOperation = 1;
                showEditDialog();
                break;
            case R.id.ll_personalInfo_phone_add:
                updateType = 4;
                phoneOperation = 1;
                showEditDialog();
                break;
        }
    }

    /**
     * Camera and gallery results both go on to a crop of 800 by 800. A successful crop is
     * uploaded, and on success the presenter calls updateInfoSucceed with type 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 拍照, 200 相册, 300 裁剪
        switch (requestCode) {
            case PhotoUtil.REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    String photoPath = PhotoUtil.photoCameraPath;
                    FileUtil.notificationGallery(context, photoPath);
                    // The camera path comes from PhotoUtil's static field, which
                    // PhotoUtil.toCamera is used with before this result arrives.
                    PhotoUtil.toCropPhoto((Activity) context, photoPath, true, 800, 800);
                }
                break;
            case PhotoUtil.REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    String photoPath = PhotoUtil.getGalleryPhotoPath((Activity) context, data);
                    PhotoUtil.toCropPhoto((Activity) context, photoPath, true, 800, 800);
                }
                break;
            case PhotoUtil.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    String cropPath = PhotoUtil.photoCropPath;
                    if (!TextUtils.isEmpty(cropPath)) {
                        // An empty crop path skips the upload, so the avatar stays as it is.
                        presenter.uploadingHeadPic(new File(cropPath));
                    }
                }
                break;
        }
    }
}
