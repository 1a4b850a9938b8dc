/*
 * Searches places by keyword within the city given by the caller and returns the chosen one's
 * coordinates. Each edit that leaves non-blank text starts a city POI search. Each result replaces
 * allPoi and the list, and a row tap sends that POI's latitude and longitude back with RESULT_OK
 * and closes the screen.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ch.qtt.R;

import java.util.List;

public class SearchActivity extends BaseActivity {
    private EditText et_key;
    private RecyclerView rv_result;
    private CommonAdapter<PoiInfo> adapter;
    private List<PoiInfo> allPoi;
    private String city;
    private PoiSearch mPoiSearch;

    @Override
    public void initTitleBar() {
        setTitle("搜索地址");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        et_key = findViewById(R.id.et_key);
        rv_result = findViewById(R.id.rv_result);
    }

    @Override
    public void initData() {
        // GetLatLngActivity sends its current city here, so every search is limited to that city.
        city = getIntent().getStringExtra("city");
        rv_result.setLayoutManager(new LinearLayoutManager(mContext));
        // allPoi is replaced as a whole in onGetPoiResult and handed back through
        // notifyDataSetChanged, so the adapter always shows the latest result.
        adapter = new CommonAdapter<PoiInfo>(mContext, R.layout.item_for_address, allPoi) {
            @Override
            public void convert(ViewHolder holder, PoiInfo data) {
                holder.setText(R.id.tv_address, data.address);
                // The row layout is shared with the map picker, but the tick is always hidden
                // here.
                holder.setVisible(R.id.tv_ok, false);
            }
        };
        rv_result.setAdapter(adapter);
        // Reads the tapped row from allPoi, the list of the last search answered.
        adapter.setOnItemClickListener((parent, view, object, position) -> {
            String address = allPoi.get(position).address;
            double lat = allPoi.get(position).location.latitude;
            double lng = allPoi.get(position).location.longitude;

            Intent it = new Intent();
            // These keys are the ones GetLatLngActivity reads in onActivityResult.
            it.putExtra("mCurrentLat", lat);
            it.putExtra("mCurrentLon", lng);
            setResult(RESULT_OK, it);
            finish();
        });
        // 创建 POI 检索实例
        mPoiSearch = PoiSearch.newInstance();

        // 设置 POI 检索监听者
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            // Each answer replaces the whole list, so the rows match the last search that came
            // back.
            public void onGetPoiResult(PoiResult result) {
                //获取 POI 检索结果
                allPoi  = result.getAllPoi();
                adapter.notifyDataSetChanged(allPoi);
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    @Override
    public void addListener() {
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search uses the trimmed text of the whole field, not just the changed part.
                String keyWord = et_key.getText().toString().trim();
                // Blank text sends no search, so the previous results stay listed.
                if (TextUtils.isEmpty(keyWord)) {
                    return;
                }
                // A search is sent on every qualifying keystroke, and each answer arrives in
                // onGetPoiResult.
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(city) //必填
                        .keyword(keyWord)); //必填
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getContentView() {
        return R.layout.ac_search;
    }
}
