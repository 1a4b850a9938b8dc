/*
 * Shows two switches, voice and shake reminders, that mirror preferences stored in UserShared.
 * initView loads both saved values and then attaches listeners that save each toggle immediately.
 * There is no presenter, and addListener does nothing.
 */
package com.ch.qtt.ui.activity.my.setting;

import android.widget.Switch;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.activity.BaseActivity;
import com.ch.qtt.utils.sharedpreferences.UserShared;

public class NoticeRemindSettingActivity extends BaseActivity {

    @BindView(R.id.switch_voice)
    Switch switchVoice;
    @BindView(R.id.switch_shake)
    Switch switchShake;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_notification_remind_setting;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        tvBaseTitle.setText("消息提醒");
        // Both switches receive their saved values before any listener exists, so loading does not
        // write the values back.
        switchVoice.setChecked(UserShared.getRemindVoice());
        switchShake.setChecked(UserShared.getRemindShake());
        // Each listener writes only its own preference, so the two settings stay independent.
        switchVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserShared.setRemindVoice(isChecked);
        });
        switchShake.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserShared.setRemindShake(isChecked);
        });
    }

    @Override
    protected void addListener() {

    }
}
