/*
 * Lists the must-answer messages the current user has sent, one page at a time, inside a
 * pull-to-refresh layout. Pulling down, or calling refresh(), resets to page 1 and calls getList.
 * Load-more checks the server total, advances pageIndex and calls getList, which replaces the list
 * on page 1 and appends to it otherwise. Tapping a row opens MustAnswerDetailActivity for that
 * message, and that activity calls refresh() here after a reply or a deletion.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.mustanswer;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bluemobi.dylan.base.BaseFragment;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.EmptyRecyclerView;
import cn.bluemobi.dylan.base.utils.Tools;
import cn.bluemobi.dylan.base.utils.UniversalItemDecoration;
import cn.bluemobi.dylan.http.Http;
import cn.bluemobi.dylan.http.HttpCallBack;
import cn.bluemobi.dylan.http.JsonParse;
import cn.bluemobi.dylan.photoview.ImagePagerActivity;

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishListFragment extends BaseFragment {

    private SmartRefreshLayout refresh;

    private EmptyRecyclerView recyclerView;

    private List<Map<String, Object>> dataList = new ArrayList<>();

    private CommonAdapter<Map<String, Object>> adapter;

    private TextView tv_emptyView;

    /**
     * Rows requested per page; also the divisor in the last-page check.
     */
    private int pageSize = 10;
    /**
     * 1-based number of the last page requested.
     */
    private int pageIndex = 1;
    /**
     * Total row count reported by the server; 0 until the first response arrives.
     */
    private int total;

    @Override
    protected int setContentView() {
        return R.layout.pub_recycleview;
    }

    @Override
    protected void initView(View view) {
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        tv_emptyView = (TextView) findViewById(R.id.tv_emptyView);
    }

    @Override
    protected void initData() {

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<Map<String, Object>>(mContext,
                R.layout.item_for_must_answer,
                dataList) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> data) {
                // The red marker is hidden on every row of this list.
                holder.setVisible(R.id.iv_red, false);

                holder.setImageUrl(R.id.iv_img, JsonParse.getString(data, "sendPhoto"));
                holder.setOnClickListener(R.id.iv_img, v -> {
                    loadLargeImages(JsonParse.getString(data, "sendPhoto"));
                });

                Map<String, Object> sendEmp = JsonParse.getMap(data, "sendEmp");
                holder.setRoundImageUrl(R.id.iv_head, JsonParse.getString(sendEmp, "photo"), R.drawable.ic_launcher, R.drawable.ic_launcher);
                ((TextView) holder.getView(R.id.tv_user)).setText(JsonParse.getString(sendEmp, "name"));
                holder.setText(R.id.tv_time, JsonParse.getString(data, "sendTime"));
                holder.setText(R.id.tv_content, JsonParse.getString(data, "msgContext"));

                // The button is disabled and serves only as a confirmation label.
                Button button = holder.getView(R.id.bt_ok);

                button.setEnabled(false);

                int sendMsgCount = JsonParse.getInt(data, "sendMsgCount");
                int affirmCount = JsonParse.getInt(data, "affirmCount");

                // When the confirmed count equals the sent count, the label reads as all
                // confirmed; otherwise it shows the ratio, e.g. 3 of 5 gives "3/5已确认".
                if (affirmCount == sendMsgCount){
                    ((TextView) holder.getView(R.id.bt_ok)).setText("全部已确认");
                }else{
                    ((TextView) holder.getView(R.id.bt_ok)).setText(affirmCount+"/"+sendMsgCount+"已确认");
                }
                int revertCount = JsonParse.getInt(data, "revertCount");
                holder.setText(R.id.tv_message,0 == revertCount ? "暂无回复" : revertCount + "条回复");

            }
        };
        recyclerView.setAdapter(adapter);

        // Every row except the first is set apart from the one above by a 5dp gap in the activity
        // background colour.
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

        recyclerView.setEmptyView(tv_emptyView);

        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page count is total divided by pageSize, rounded up. Total 23 gives 2 full
                // pages plus a partial one, so 3 pages; total 20 gives exactly 2. Once pageIndex
                // reaches that count, loading stops with a toast, and this includes total 0 before
                // any data has arrived.
                int fullPages = total / pageSize;

                // Stop once the last page has been loaded
                if (pageIndex >= (total % pageSize != 0 ? fullPages + 1 : fullPages)) {
                    refresh.finishLoadmore();
                    showToast("没有了");
                    return;
                }
                pageIndex++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                getList();
            }
        });
        refresh();
    }

    /**
     * Starts the refresh animation, which fires onRefresh and so reloads page 1. It is called from
     * initData and by MustAnswerDetailActivity.
     */
    public void refresh() {
        refresh.autoRefresh();
    }

    @Override
    public void addListener() {
        adapter.setOnItemClickListener((parent, view, o, position) -> {
            startActivity(new Intent(mContext, MustAnswerDetailActivity.class).putExtra("id", JsonParse.getString(adapter.getItem(position), "id")));
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void getList() {
        // The library's loading dialog is hidden because the refresh layout shows its own
        // progress.
        Http.with(mContext).hideLoadingDialog()
                .setObservable(Http.getApiService(ApiService.class).getSendAnswerList(UserShared.getUserIdOld(), pageSize, pageIndex))
                .setDataListener(new HttpCallBack() {
                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        total = JsonParse.getInt(data, "total");
                        List<Map<String, Object>> list = JsonParse.getList(data, "data");
                        // Page 1 replaces the list so that a refresh drops the old rows; later
                        // pages are appended to it.
                        if (pageIndex == 1) {
                            dataList = list;
                        } else {
                            dataList.addAll(list);
                        }
                        adapter.notifyDataSetChanged(dataList);
                    }

                    @Override
                    public void netOnFinish() {
                        super.netOnFinish();
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.finishRefresh();
                        }
                        if (refresh != null && refresh.isLoading()) {
                            refresh.finishLoadmore();
                        }
                    }
                });
    }

    /**
     * Opens the image pager on a one-element array holding the URL, so the start index is 0, and
     * applies the zoom transition through the host activity.
     */
    private void loadLargeImages(String url) {
        List<String> srcList = new ArrayList<>();
        srcList.add(url);

        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", srcList.toArray(new String[srcList.size()]));
        intent.putExtra("image_index", srcList.indexOf(url));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoom_ente, R.anim.zoom_exit);
    }

}
