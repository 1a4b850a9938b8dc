package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.FragmentTabAdapter;

import com.ch.qtt.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 必达
 */
public class MustAnswerActivity extends BaseActivity {
    /**
     * Hosts the publish and receive lists as two tabs sharing the ll_content container.
     */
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
            }
        });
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
        // The order of the list fixes the tab indexes: 0 is the publish list and 1 is the receive
        // list.
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), list, R.id.ll_content, tb);
        // A "type" of "1" opens the publish tab, and any other value opens the receive tab. With
        // no extra, the adapter's default tab is left as is.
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
