/*
 * Shows one customer's location on a Baidu map. initViews looks up the views and the map, and
 * initData then uses them, so it must run after. initData hides the search bar and bottom panel,
 * reads the "lat"/"lng" extras into mCurrentLat/mCurrentLon, moves the camera there at zoom 18 and
 * drops a location marker. A POI list adapter shares allPoi, selectIndex and the current
 * coordinates with the tap handler and with the search listener built in initMap. initMap also
 * starts periodic location fixes and clears overlays when the map moves. onActivityResult
 * recenters the camera on coordinates returned by SearchActivity, and the lifecycle methods
 * forward pause, resume and destroy to the MapView.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ch.qtt.R;

import java.util.List;

/**
 * 查看地址
 */

public class ViewLocationActivity extends BaseActivity {

    /**
     * Set to null in onDestroy; the location listener checks for null so it stops touching the map
     * after the view is destroyed.
     */
    private MapView bmapView;
    private LinearLayout ll_bottom;
    private TextView tv_address, tv_searcher;
    private Button bt_ok;
    /**
     * Passed as the heading, in clockwise degrees from 0 to 360, whenever location data is built.
     */
    private int mCurrentDirection = 0;
    /**
     * Holds the currently chosen point. It is written by the intent extras, list taps, each
     * location fix and the first POI result. If no "lat" extra is sent, it stays 0.0, so the
     * camera targets latitude 0.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;

    //定位相关
    LocationClient mLocClient;
    private MyLocationData locData;
    /**
     * Radius in meters of the last fix.
     */
    private float mCurrentAccracy;
    private BaiduMap mBaiduMap;
    private BDLocationListener myListener;
    /**
     * Lets only the first fix move the camera; later fixes only move the my-location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private RecyclerView rv_address;

    /**
     * Kept until a fix reports a non-null city, and sent to SearchActivity as the "city" extra.
     */
    private String city = "西安";

    // 查找城市
    private GeoCoder mSearch = null;
    // 搜索地址
    private PoiSearch mPoiSearch;
    /**
     * Backs the list adapter. The POI listener replaces the whole list, and taps index into it by
     * adapter position.
     */
    private List<PoiInfo> allPoi;

    private CommonAdapter<PoiInfo> adapter;

    /**
     * Matched in onActivityResult to recognise results from SearchActivity.
     */
    private final int REQUEST_CODE_SEARCH_ADDRESS = 170;

    @Override
    protected int getContentView() {
        return R.layout.ac_get_latlng;
    }

    @Override
    public void initTitleBar() {
        setTitle("查看地址");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        bmapView = (MapView) findViewById(R.id.bmapView);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_searcher = (TextView) findViewById(R.id.tv_searcher);
        bt_ok = (Button) findViewById(R.id.bt_ok);
        rv_address = (RecyclerView) findViewById(R.id.rv_address);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        // Every camera move and overlay in this class goes through this map object.
        mBaiduMap = bmapView.getMap();
    }

    @Override
    public void initData() {
        tv_searcher.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);

        rv_address.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built over allPoi; convert shows the tv_ok check mark only on the row
        // whose position equals selectIndex.
        adapter = new CommonAdapter<PoiInfo>(mContext, R.layout.item_for_address, allPoi) {
            @Override
            public void convert(ViewHolder viewHolder, PoiInfo poiInfo) {
                viewHolder.setText(R.id.tv_address, poiInfo.address);
                viewHolder.setVisible(R.id.tv_ok, selectIndex == viewHolder.getMyPosition());
            }
        };
        rv_address.setAdapter(adapter);
        // A tap records the row as selected, copies its coordinates into mCurrentLat/mCurrentLon
        // and shows its address.
        adapter.setOnItemClickListener((parent, view, item, position) -> {
            selectIndex = position;
            String address = allPoi.get(position).address;
            mCurrentLat = allPoi.get(position).location.latitude;
            mCurrentLon = allPoi.get(position).location.longitude;

            tv_address.setText(address);
            // Rebinds every row, so the old check mark is hidden and the new one is shown.
            adapter.notifyDataSetChanged();
        });

        // The hasExtra guards keep the earlier value when an extra is absent, rather than
        // overwriting it with the 0.0 default.
        if (getIntent().hasExtra("lat")) {
            mCurrentLat = getIntent().getDoubleExtra("lat", 0.0);
        }
        if (getIntent().hasExtra("lng")) {
            mCurrentLon = getIntent().getDoubleExtra("lng", 0.0);
        }

        // 对地图的操作
        LatLng latLng = new LatLng(mCurrentLat, mCurrentLon);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 is used for every camera move in this class.
        builder.target(latLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(
                MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 在客户位置添加图标
        BitmapDescriptor centerBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location);
        // Marks the customer point. onMapStatusChangeStart clears it together with all other
        // overlays.
        MarkerOptions options1 = new MarkerOptions().position(latLng).icon(centerBitmap);
        mBaiduMap.addOverlay(options1);
    }

    /**
     * Sets up the location client with its listener, a geocoder, a POI search with its listener,
     * and map-status listeners, all tied to mBaiduMap.
     */
    private void initMap() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // map view 销毁后不在处理新接收的位置
                if (location == null || bmapView == null)
                    return;

                // A null city keeps the previous value, such as the default.
                if (location.getCity() != null) {
                    city = location.getCity();
                }

                mCurrentLat = location.getLatitude();
                mCurrentLon = location.getLongitude();
                // The same radius goes into the location data as its accuracy, which draws the
                // accuracy circle around the dot.
                mCurrentAccracy = location.getRadius();

                //这个代表多少米范围的意思的
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();

                // Moves the my-location dot; it needs setMyLocationEnabled(true) to be visible.
                mBaiduMap.setMyLocationData(locData);

                // Only the first fix recenters the map, so later fixes don't pull the camera away
                // from where the user panned.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(
                            MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }
        };
        mLocClient.registerLocationListener(myListener);

        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        // GPS is enabled, results are in bd09ll coordinates to match the map, and a fix is
        // requested every 1000 ms.
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // 开启定位
        mBaiduMap.setMyLocationEnabled(true);

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Results replace allPoi and refresh the list. The camera then centers on the first
        // result, so a result of [A, B] moves the map to A.
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                allPoi = result.getAllPoi();
                adapter.notifyDataSetChanged(allPoi);
                // An empty result leaves the camera and coordinates unchanged.
                if (allPoi.size() > 0) {
                    mCurrentLat = allPoi.get(0).location.latitude;
                    mCurrentLon = allPoi.get(0).location.longitude;
                    LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(18.0f);
                    mBaiduMap.animateMapStatus(
                            MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

        });

        // 监听地图状态变化
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Removes every overlay, including the customer marker, each time a pan or zoom
                // begins.
                mBaiduMap.clear();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }


            @Override
            public void onMapStatusChange(MapStatus mapStatus) {


            }

            // When movement ends, a reverse geocode is requested for the new center and a point
            // marker is placed there.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 地图操作的中心点
                LatLng cenpt = mapStatus.target;
                //反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(cenpt));
                startJumpAnimation(cenpt);
            }
        });

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

            }
        });
    }

    /**
     * 添加监听
     */
    @Override
    public void addListener() {
        bt_ok.setOnClickListener(v -> {
        });

        // Opens SearchActivity with the current city; the picked point comes back through
        // onActivityResult under REQUEST_CODE_SEARCH_ADDRESS.
        tv_searcher.setOnClickListener(v -> startActivityForResult(
                new Intent(mContext, SearchActivity.class)
                        .putExtra("city", city), REQUEST_CODE_SEARCH_ADDRESS));
    }

    /**
     * Places a purple pin at the map's current center target.
     */
    private void addMarkerInScreenCenter() {
        // 在地图中心添加图标
        LatLng ll1 = mBaiduMap.getMapStatus().target;
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.mipmap.purple_pin);
        MarkerOptions options1 = new MarkerOptions()
                .position(ll1).icon(bitmap1);
        mBaiduMap.addOverlay(options1);
    }

    /**
     * Adds a static point marker at the given position; nothing is animated here.
     */
    public void startJumpAnimation(LatLng latlng1) {
        // 在指定位置添加图标
        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.mipmap.point);
        MarkerOptions options1 = new MarkerOptions()
                .position(latlng1).icon(bitmap1);
        mBaiduMap.addOverlay(options1);
    }

    @Override
    protected void onPause() {
        // The MapView is paused and resumed together with the activity.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // MapView 销毁
        bmapView.onDestroy();
        // Clearing the reference lets the location listener's null check skip later fixes.
        bmapView = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled searches and empty results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SEARCH_ADDRESS) {
            // Reads the keys "mCurrentLat"/"mCurrentLon" with a default of 0. Only the camera
            // moves: no marker is added and the fields are left as they were.
            double lat = data.getDoubleExtra("mCurrentLat", 0);
            double lon = data.getDoubleExtra("mCurrentLon", 0);
            // 对地图的操作
            LatLng ll = new LatLng(lat, lon);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(
                    MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * A value of -1 means no row is selected. As a field initializer, it is set at construction,
     * before initData binds any row.
     */
    private int selectIndex = -1;
}
