/*
 * Lists the people tied to one must-answer item, identified by the "keyCode" extra. initData
 * builds an adapter over dataList, adds row spacing and an empty view, and then calls getUserList.
 * getUserList asks ApiService.getMustAnswerReceiveUser(keyCode) for the data and, on success,
 * replaces dataList with the "data" list and hands it to the adapter. Each row shows an avatar, a
 * name, a confirmation state and an online state, plus buttons to chat with, text or dial that
 * person.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.EmptyRecyclerView;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.base.utils.UniversalItemDecoration;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;

import com.ch.qtt.MyApp;
import com.ch.qtt.R;
import com.ch.qtt.ui.activity.chats.ChatActivity;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
*
* 必答 .查看 相关人员
*
* */
public class AboutUserListActivity extends BaseActivity {

    private EmptyRecyclerView recyclerView;
    private SmartRefreshLayout refresh;
    private TextView tv_emptyView;

    /**
     * Starts as an empty list so the adapter and empty view work before the response arrives; the
     * response later replaces the reference.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();

    /**
     * Stays null when the extra is missing, and is still sent to the request as it is.
     */
    private String keyCode;
    private CommonAdapter<Map<String, Object>> adapter;

    @Override
    protected int getContentView() {
        return R.layout.pub_recycleview;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initTitleBar() {
        setTitle("查看参与人员");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        tv_emptyView = (TextView) findViewById(R.id.tv_emptyView);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("keyCode")) {
            keyCode = getIntent().getStringExtra("keyCode");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_user2, dataList) {
            @Override
            public void convert(ViewHolder viewHolder, Map<String, Object> stringObjectMap) {
                // These values are captured by the row's click lambdas, so each button acts on the
                // person bound to that row.
                String name = JsonParse.getString(stringObjectMap, "name");
                String userName = JsonParse.getString(stringObjectMap, "userName");
                String mobile = JsonParse.getString(stringObjectMap, "mobile");

                viewHolder.setRoundImageUrl(R.id.iv_head, JsonParse.getString(stringObjectMap, "photo"),
                        R.drawable.ic_launcher, R.drawable.ic_launcher);
                viewHolder.setText(R.id.tv_name, name);
                // A msgState of 1 shows 已确认 in theme_main; any other value shows 待确认 in
                // colorAccent. onlineStatus below follows the same 1-or-other rule.
                viewHolder.setText(R.id.tv_status, JsonParse.getInt(stringObjectMap, "msgState") == 1 ? "已确认" : "待确认");
                viewHolder.setTextColor(R.id.tv_status, JsonParse.getInt(stringObjectMap, "msgState") == 1 ?
                        ActivityCompat.getColor(mContext, R.color.theme_main) : ActivityCompat.getColor(mContext, R.color.colorAccent));

                viewHolder.setTextColor(R.id.tv_online_status, JsonParse.getInt(stringObjectMap, "onlineStatus") == 1 ?
                        ActivityCompat.getColor(mContext, R.color.theme_main) : ActivityCompat.getColor(mContext, R.color.colorAccent));
                viewHolder.setText(R.id.tv_online_status, JsonParse.getInt(stringObjectMap, "onlineStatus") == 1 ? "[在线]" : "[离线]");

                viewHolder.setOnClickListener(R.id.iv_chat, v -> {
                    String imJid = userName + "@"
                            + (MyApp.getConfig(mContext).server);
                    // Opens the chat by userName, with name as the display name.
                    ChatActivity.goChat(mContext, userName, name, false);
                });
                viewHolder.setOnClickListener(R.id.iv_sms, v -> {
                    // 发送短信
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sendIntent);
                });
                viewHolder.setOnClickListener(R.id.iv_phone, v -> {
                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + mobile);
                    phoneIntent.setData(data);
                    phoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phoneIntent);
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Adds a 5 dp gap in bg_activity_main color above every row except the first. For example,
        // position 0 gets a top offset of 0 and position 1 gets 5 dp converted to pixels.
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                decoration.decorationColor = getResources().getColor(R.color.bg_activity_main);
                if (position != 0) {
                    decoration.top = Tools.DPtoPX(5, mContext);
                }
                return decoration;
            }
        });
        // The empty view is shown while the adapter has no rows, including when the request fails
        // and dataList stays empty.
        recyclerView.setEmptyView(tv_emptyView);
        getUserList();
    }

    /**
     * 获取相关人员
     */
    private void getUserList() {
        Http.with(mContext).setObservable(Http.getApiService(ApiService.class)
                .getMustAnswerReceiveUser(keyCode))
                .setDataListener(new HttpCallBack() {

                    @Override
                    public void netOnSuccess(Map<String, Object> result) {
                        // The adapter is given the new list, since reassigning dataList does not
                        // change the list the adapter was built with.
                        dataList = JsonParse.getList(result, "data");
                        adapter.notifyDataSetChanged(dataList);
                    }
                });
    }

    @Override
    public void addListener() {
        adapter.setOnItemClickListener((parent, view, item, position) -> {
        });
    }
}
