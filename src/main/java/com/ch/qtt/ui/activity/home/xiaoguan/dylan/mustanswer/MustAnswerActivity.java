/*
 * Screen with two tabs: a publish list and a receive list. The title-bar send button opens
 * ChooseUserActivity with request code 1. When it returns, a dialog titled with the chosen names
 * collects the text to send. Confirming posts the text with the chosen ids, then switches to the
 * publish tab and refreshes it. An optional "type" extra decides which tab opens first.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.FragmentTabAdapter;
import cn.bluemobi.dylan.base.utils.AppManager;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.ch.qtt.widget.HintEditDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 必达
 */
public class MustAnswerActivity extends BaseActivity {
    private TabLayout tb;
    private LinearLayout ll_content;
    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getContentView() {
        return R.layout.ac_must_answer;
    }


    @Override
    public void initTitleBar() {
        setTitle("必达");
        setRightButton(R.mipmap.send_white, new BaseActivity.OnClickListener() {
            @Override
            public void onClick() {
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(new Intent(mContext, ChooseUserActivity.class), 1);
            }
        });
    }

    /**
     * The chosen people (ChooseUserActivity) get the text typed here; the publish list then shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, and a cancelled pick (where data may be null), are ignored, so
        // data is the picker's result Intent past this point.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        HintEditDialog dialog = new HintEditDialog(this);
        // Names are joined with "、"; e.g. ["A","B"] gives the title "发送给：A、B".
        dialog.tvTitle.setText("发送给：" + TextUtils.join("、", data.getStringArrayExtra("nameArray")));
        dialog.etContent.setHint("请输入必达内容");
        dialog.setOnCallback(new HintEditDialog.OnCallback() {
            @Override
            public void onConfirm() {
                // Ids are read again from the result Intent when confirm is pressed. The typed
                // text is trimmed before it is sent.
                Http.with(mContext)
                        .setObservable(Http.getApiService(ApiService.class).publishMustAnswer(data.getStringArrayExtra("idArray"),
                                dialog.etContent.getText().toString().trim(), null, UserShared.getUserIdOld(), null, null))
                        .setDataListener(new HttpCallBack() {
                            @Override
                            public void netOnSuccess(Map<String, Object> result) {
                                dialog.dismiss();
                                // Selects the publish tab so the new entry is shown there. The
                                // live PublishListFragment is then found through AppManager and
                                // refreshed.
                                tb.getTabAt(0).select();
                                ((PublishListFragment) AppManager.getAppManager().getFragment(PublishListFragment.class)).refresh();
                            }
                        });
            }
        });
        dialog.show();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tb = findViewById(R.id.tb);
        ll_content = findViewById(R.id.ll_content);
    }


    @Override
    public void initData() {
        List<Fragment> list = new ArrayList<>();
        list.add(new PublishListFragment());
        list.add(new ReceiveListFragment());
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), list, R.id.ll_content, tb);
        // If "type" is absent, no tab is chosen here. If it is "1", tab 0 is shown, and any other
        // value shows tab 1.
        if (getIntent().hasExtra("type")) {
            if ("1".equals(getIntent().getStringExtra("type"))) {
                tb.getTabAt(0).select();
                fragmentTabAdapter.showTab(0);
            } else {
                tb.getTabAt(1).select();
                fragmentTabAdapter.showTab(1);
            }
        }

    }

    @Override
    public void addListener() {

    }
}
