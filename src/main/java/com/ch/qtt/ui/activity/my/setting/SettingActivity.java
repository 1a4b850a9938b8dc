/*
 * Settings screen with a list of menu entries that open sub-screens, plus a logout button.
 * initView builds the entry list and its adapter. addListener maps a clicked entry's name to the
 * activity to start, and routes the logout button through a confirmation dialog. Confirming logs
 * out of the Tencent IM session. Either outcome then clears the stored password, opens the login
 * screen, and finishes this screen and the main frame.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;

import cn.bluemobi.dylan.base.view.MyListView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.SettingMenuBean;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.ui.activity.LoginActivity;
import com.ch.qtt.ui.activity.MainFrameActivity;
import com.ch.qtt.ui.adapter.my.SettingMenuAdapter;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.HintDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.lv_setting_menu_list)
    MyListView lvListMenu;

    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;

    /**
     * Created on the first logout request and reused afterwards, so its texts and callback are set
     * only once.
     */
    HintDialog hintDialog;

    /**
     * The adapter holds the menu entries built in initView.
     */
    SettingMenuAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_setting;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        tvBaseTitle.setText("设置");
        // Entry names double as the keys matched in addListener, so renaming one here needs the
        // same change there.
        List<SettingMenuBean> list = new ArrayList<>();
        list.add(new SettingMenuBean("修改密码"));
        list.add(new SettingMenuBean("消息提醒"));
        list.add(new SettingMenuBean("首页设置"));
        adapter = new SettingMenuAdapter(mContext,list);
        lvListMenu.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        lvListMenu.setOnItemClickListener((parent, view, position, id) -> {
            // Dispatch is on the entry's display text; a name without a matching case opens
            // nothing.
            SettingMenuBean bean = (SettingMenuBean) parent.getItemAtPosition(position);
            switch (bean.getName()){
                case "修改密码":
                    startActivity(UpdatePasswordActivity.class);
                    break;
                case "关于我们":
                    startActivity(AboutActivity.class);
                    break;
                case "消息提醒":
                    startActivity(NoticeRemindSettingActivity.class);
                    break;
                case "首页设置":
                    startActivity(HomepageSettingActivity.class);
                    break;
            }
        });
        tvLoginOut.setOnClickListener((view)->{
            logout();
        });
    }
    private void logout(){
        // The lazy check keeps repeated taps from creating and configuring a new dialog each time.
        if(hintDialog ==null){
            hintDialog = new HintDialog((Activity)context);
            hintDialog.tvContent.setText("确认退出当前账号？");
            hintDialog.tvConfirm.setText("退出");
            hintDialog.tvCancel.setText("取消");
            hintDialog.setOnCallback(new HintDialog.OnCallback() {
                @Override
                public void onConfirm() {
                    super.onConfirm();
                    // loginOut runs from both onError and onSuccess, so a failed IM logout still
                    // signs the user out locally.
                    TIMManager.getInstance().logout(new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            loginOut();
                        }

                        @Override
                        public void onSuccess() {
                            loginOut();
                        }
                    });
                }
            });
        }
        hintDialog.show();
    }

    private void loginOut(){
        // Only the stored password is reset here; this method changes no other UserShared value.
        UserShared.setLoginPassword("");
        startA(LoginActivity.class);
        finishActivity();
        // After the login screen is started, the main frame is finished through its static
        // instance as well as this screen.
        MainFrameActivity.instance.finishActivity();
    }
}
