/*
 * Shows the logged-in account's customers as a paged list that can be searched, pulled to refresh
 * and extended by load-more. initData wires the adapter and the refresh listener, then starts an
 * automatic refresh. Refresh and load-more both go through getList, which asks the server for one
 * page and either replaces or appends the rows. The fields pageIndex, total and keyword are shared
 * between the listener and the response callback: total from the last response bounds load-more,
 * and pageIndex is moved back when a later page fails. Search taps and query submits reload from
 * page 1, and tapping a row opens its detail screen.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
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

import com.ch.qtt.R;
import com.ch.qtt.ui.activity.home.xiaoguan.dylan.ApiService;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerListActivity extends BaseActivity {
    private SmartRefreshLayout refresh;
    private EmptyRecyclerView recyclerView;
    private TextView tv_emptyView;
    private CommonAdapter<Map<String, Object>> adapter;
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private SearchView searchView;
    private Button bt_search;
    /**
     * pageSize is the fixed 20 rows per request; pageIndex is the 1-based page last asked for;
     * total is the row count the server reported, 0 until the first response arrives.
     */
    private int pageSize = 20, pageIndex = 1, total;
    private String keyword;

    @Override
    public void initTitleBar() {
        setTitle("客户列表");
        // Opens the add form with a plain startActivity, so no result comes back to this screen.
        setRightButton("新增", () -> startActivity(new Intent(mContext, AddCustomerActivity.class)));
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_theme_blue)
                .init();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        refresh = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recyclerView);
        tv_emptyView = findViewById(R.id.tv_emptyView);
        bt_search = findViewById(R.id.bt_search);
        searchView = findViewById(R.id.searchView);
        // Posted so clearFocus runs after the view is attached, keeping the search field from
        // holding focus when the screen opens.
        searchView.post(() -> searchView.clearFocus());

    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts on dataList, but netOnSuccess may swap in a new list, so it always
        // passes the current list back through notifyDataSetChanged(dataList).
        adapter = new CommonAdapter<Map<String, Object>>(mContext, R.layout.item_for_customer, dataList) {
            @Override
            public void convert(ViewHolder holder, Map<String, Object> data) {
                holder.setText(R.id.tv_user, JsonParse.getString(data, "customerName"));
                holder.setText(R.id.tv_type, JsonParse.getString(data, "customerTypeName"));
                holder.setText(R.id.tv_address, JsonParse.getString(data, "customerAddr"));
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                // 通过Decoration设置偏移
                ColorDecoration decoration = new ColorDecoration();
                // 为每个item项设置分割线颜色
                decoration.decorationColor = getResources().getColor(R.color.bg_activity_main);
                // 除第一项外，每项上方留出分割间距
                if (position != 0) decoration.top = Tools.DPtoPX(5, mContext);
                return decoration;
            }
        });
        recyclerView.setEmptyView(tv_emptyView);

        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Page count is total divided by pageSize, rounded up: total 45 gives 45/20 = 2
                // with remainder 5, so 3 pages, and load-more stops once pageIndex is 3; total 40
                // gives exactly 2 pages.
                int totalPage = total / pageSize;
                // Before any response total is 0, so the page count is 0 and load-more stops at
                // once.
                if (pageIndex >= (total % pageSize != 0 ? ++totalPage : totalPage)) {
                    refresh.finishLoadmore();
                    showToast("没有了");
                    return;
                }
                // The page number is advanced before the request; netOnFinish moves it back if no
                // data came.
                pageIndex++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes getList read the search query again and replace the rows
                // instead of appending.
                pageIndex = 1;
                getList();
            }
        });
        refresh();
    }

    /**
     * 刷新
     */
    public void refresh() {
        // autoRefresh shows the refresh header and fires onRefresh, so the button, the query
        // submit and the first load all run the same page-1 reload.
        refresh.autoRefresh();
    }

    @Override
    public void addListener() {
        bt_search.setOnClickListener(v -> refresh());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                refresh();
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // The row's "id" value is sent under the key "clientId".
        adapter.setOnItemClickListener((parent, view, object, position) ->
                startActivity(new Intent(mContext, CustomerDetailActivity.class)
                        .putExtra("clientId", JsonParse.getString(adapter.getItem(position), "id"))));

    }

    @Override
    public void onClick(View v) {
    }

    private void getList() {
        // Read for page 1 only, so a load-more page keeps the query of the rows it extends.
        if (pageIndex == 1) {
            keyword = searchView.getQuery().toString();
        }
        final String loginAccount = UserShared.getLoginAccount();
        Http.with(mContext).hideLoadingDialog()
                .setObservable(Http.getApiService(ApiService.class)
                        .getCustomerList(loginAccount, keyword, pageSize, pageIndex))
                .setDataListener(new HttpCallBack() {
                    // Set when the page came; a failed page is asked for again by the next pull.
                    boolean loaded;

                    @Override
                    public void netOnSuccess(Map<String, Object> data) {
                        loaded = true;
                        total = JsonParse.getInt(data, "total");
                        List<Map<String, Object>> list = JsonParse.getList(data, "data");
                        // Page 1 swaps in the response list as the new dataList; later pages
                        // append to whatever list is current.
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
                        // Page 1 is never moved back, so a failed refresh leaves pageIndex at 1.
                        if (!loaded && pageIndex > 1) {
                            pageIndex--;
                        }
                        // One callback ends both gestures, so each state is checked and finished
                        // separately.
                        if (refresh != null && refresh.isRefreshing())
                            refresh.finishRefresh();
                        if (refresh != null && refresh.isLoading())
                            refresh.finishLoadmore();
                    }
                });
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_customer_list;
    }
}
