/*
 * Password change form. On submit, the three trimmed inputs are checked in a fixed order, and the
 * first failure stops the submit with a toast. A valid request goes to UpdatePasswordPresenter as
 * a map of account, old password and new password. The presenter calls updatePasswordSucceed back,
 * which stores the new password locally and closes the screen.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.presenter.UpdatePasswordPresenter;
import com.ch.qtt.mvp.view.UpdatePasswordView;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.utils.sharedpreferences.UserShared;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity<UpdatePasswordPresenter> implements UpdatePasswordView {

    @BindView(R.id.et_update_password_oldPassword)
    EditText etOldPassword;
    @BindView(R.id.et_update_password_newPassword)
    EditText etNewPassword;
    @BindView(R.id.et_update_password_verifyNewPassword)
    EditText etVerifyNewPassword;
    @BindView(R.id.btn_update_password_submit)
    Button btnSubmit;


    @Override
    protected UpdatePasswordPresenter createPresenter() {
        return new UpdatePasswordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_update_password;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        tvBaseTitle.setText("修改密码");
    }

    @Override
    protected void addListener() {
        btnSubmit.setOnClickListener((view)->{
            // Inputs are trimmed, so leading or trailing spaces never become part of a password
            // that is sent or stored.
            String oldPassword = etOldPassword.getText().toString().trim();
            String newPassword = etNewPassword.getText().toString().trim();
            String verifyNewPassword = etVerifyNewPassword.getText().toString().trim();

            if(TextUtils.isEmpty(oldPassword)){
                // Each empty-field toast reuses that field's hint text as its message.
                showToast(etOldPassword.getHint());
                return;
            }
            // The old password is checked against the locally stored login password, before any
            // request is made.
            if(!oldPassword.equals(UserShared.getLoginPassword())){
                showToast("旧密码不正确");
                return;
            }
            if(TextUtils.isEmpty(newPassword)){
                showToast(etNewPassword.getHint());
                return;
            }
            // Length is counted after trimming: "12345 " trims to five characters and is rejected,
            // while "123456" passes.
            if(newPassword.length()<6){
                showToast("新密码不能少于6位");
                return;
            }
            // Checks run in order: for example, old "abc123" and new "abc123" pass the length
            // check but stop here. The confirm field is examined only after this check.
            if(newPassword.equals(oldPassword)){
                showToast("新密码不能与旧密码相同");
                return;
            }
            if(TextUtils.isEmpty(verifyNewPassword)){
                showToast(etVerifyNewPassword.getHint());
                return;
            }
            if(!verifyNewPassword.equals(newPassword)){
                showToast("两次输入的密码不一致");
                return;
            }
            Map<String,String> map = new HashMap<>();
            // The account comes from UserShared rather than from the form.
            map.put("userName", UserShared.getLoginAccount());
            map.put("oldPwd",oldPassword);
            map.put("newPwd",newPassword);
            presenter.updatePassword(map);
        });
    }

    @Override
    public void updatePasswordSucceed(BaseModel model) {
        // The new password is read from the field again at success time and trimmed as it was at
        // submit.
        UserShared.setLoginPassword(etNewPassword.getText().toString().trim());
        showToast("修改成功");
        finishActivity();
    }
}
