/*
 * Shows a paged list of received messages that need an answer, loaded from
 * ApiService.getReveiverAnwerList with the stored user id, page size and page index. A
 * pull-to-refresh resets to page 1. A load-more first checks the page count derived from total and
 * only then advances pageIndex. Both go through getList, whose callback replaces or appends
 * dataList, steps pageIndex back if the page did not arrive, and stops the refresh or load-more
 * indicator. Confirming an item posts its id and then calls refresh(), so the whole list reloads
 * from page 1.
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

/**
 * 功能：接收列表
 */

public class ReceiveListFragment extends BaseFragment {
    private SmartRefreshLayout refresh;
    private EmptyRecyclerView recyclerView;
    private TextView tv_emptyView;
    private CommonAdapter<Map<String, Object>> adapter;

    /**
     * Backing list handed to the adapter; a page-1 response replaces this reference with the
     * server's list, which is why the adapter is given dataList again in notifyDataSetChanged.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private int pageSize = 10;
    /**
     * 1-based page counter shared by both listeners and getList; refresh sets it to 1 and
     * load-more increments it before the request is sent.
     */
    private int pageIndex = 1;

    /**
     * Updated from every successful response and used only by onLoadmore to decide whether another
     * page exists.
     */
    private int total; //数据总数量

    @Override
    protected int setContentView() {
        return R.layout.pub_recycleview;
    }

    @Override
    protected void initView(View contentView) {
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        tv_emptyView = (TextView) findViewById(R.id.tv_emptyView);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_must_answer, dataList) {
            @Override
            public void convert(ViewHolder holder, final Map<String, Object> ma) {
                // The red marker is hidden for every row in this list.
                holder.setVisible(R.id.iv_red, false);
                Map<String, Object> sender = JsonParse.getMap(ma, "sendEmp");
                holder.setRoundImageUrl(R.id.iv_head, JsonParse.getString(sender, "photo"), R.drawable.ic_launcher, R.drawable.ic_launcher);
                holder.setImageUrl(R.id.iv_img, JsonParse.getString(ma, "sendPhoto"));
                holder.setOnClickListener(R.id.iv_img, v -> loadLargeImages(JsonParse.getString(ma, "sendPhoto")));
                holder.setText(R.id.tv_user, JsonParse.getString(sender, "name"));
                holder.setText(R.id.tv_time, JsonParse.getString(ma, "sendTime"));
                holder.setText(R.id.tv_content, JsonParse.getString(ma, "msgContext"));
                Button bt_ok =  (Button) holder.getView(R.id.bt_ok);
                // A msgState of 1 disables the button and labels it as confirmed; any other value
                // leaves it enabled with the confirm-receipt text.
                bt_ok.setEnabled(JsonParse.getInt(ma, "msgState") != 1);
                holder.setText(R.id.bt_ok, JsonParse.getInt(ma, "msgState") == 1 ? "已确认" : "确认已收到");
                int revertCount = JsonParse.getInt(ma, "revertCount");
                // A count of 0 shows the no-replies text, while for example 3 shows "3条回复".
                holder.setText(R.id.tv_message, revertCount == 0 ? "暂无回复" : revertCount + "条回复");
                // After the server accepts the confirmation, refresh() reloads from page 1, so the
                // button state comes from fresh data rather than being flipped locally.
                holder.setOnClickListener(R.id.bt_ok, v -> Http.with(mContext).setObservable(Http.getApiService(ApiService.class).confirmMustAnswer(JsonParse.getString(ma, "id")))
                        .setDataListener(new HttpCallBack() {
                            @Override
                            public void netOnSuccess(Map<String, Object> data) {
                                refresh();
                            }
                        }));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                UniversalItemDecoration.ColorDecoration decoration = new UniversalItemDecoration.ColorDecoration();
                decoration.decorationColor = getResources().getColor(R.color.bg_activity_main);
                // Every row except the first gets a 5dp top gap filled with the activity
                // background colour, which separates rows without leaving space above the list.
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
                //判断页数
                int pageCount = total / pageSize;
                if (total % pageSize != 0) {
                    pageCount++;
                }
                if (pageIndex >= pageCount) {
                    refresh.finishLoadmore();
                    showToast("没有了");
                } else {
                    pageIndex++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes the success handler replace dataList instead of appending to it.
                pageIndex = 1;
                getList();
            }
        });

        // autoRefresh fires onRefresh, so the first load takes the same path as a manual pull.
        refresh();
    }

    /**刷新*/
    public void refresh(){
        refresh.autoRefresh();
    }

    @Override
    public void addListener() {
        // The item is read back from the adapter by position to get the id passed to the detail
        // screen.
        adapter.setOnItemClickListener((parent, view, ma, position) -> {
            startActivity(new Intent(mContext, MustAnswerDetailActivity.class)
                    .putExtra("id", JsonParse.getString(adapter.getItem(position), "id")));
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * pageIndex is read both when the request is built and again when the response arrives; the
     * handler relies on it being unchanged in between.
     */
    private void getList() {
        Http.with(mContext).hideLoadingDialog().setObservable(Http.getApiService(ApiService.class)
                .getReveiverAnwerList(UserShared.getUserIdOld(), pageSize, pageIndex))
                .setDataListener(new HttpCallBack() {
                    // Set when the page came; a failed page is asked for again by the next pull.
                    boolean loaded;

                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        loaded = true;
                        total = JsonParse.getInt(data, "total");
                        List<Map<String, Object>> list = JsonParse.getList(data, "data");
                        // On page 1 the server list replaces the old rows, and on any later page
                        // it is appended.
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
                        // If a load-more for page 3 fails, pageIndex drops back to 2, so the
                        // page-count check and the next increment target page 3 again.
                        if (!loaded && pageIndex > 1) {
                            pageIndex--;
                        }
                        // Only the indicator that is actually running is stopped; the null checks
                        // guard against the view having been cleared.
                        if (refresh != null && refresh.isRefreshing())
                            refresh.finishRefresh();
                        if (refresh != null && refresh.isLoading()) {
                            refresh.finishLoadmore();
                        }
                    }
                });
    }

    /**
     * Wraps the single URL in a one-element array, so the start index passed to the pager is
     * always 0, then applies the zoom transition.
     */
    final void loadLargeImages(String url) {
        List<String> largeImagesList = new ArrayList<>();
        largeImagesList.add(url);

        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", largeImagesList.toArray(new String[largeImagesList.size()]));
        intent.putExtra("image_index", largeImagesList.indexOf(url));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.zoom_ente, R.anim.zoom_exit);
    }
}
