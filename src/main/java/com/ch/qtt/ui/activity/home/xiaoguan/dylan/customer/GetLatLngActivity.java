/*
 * Lets the user pick a place on a Baidu map and returns its address text and coordinates to the
 * caller. Once the map has loaded, a one-shot location fix centres the map on the device. Each map
 * status change clears the overlays, marks the new centre and reverse-geocodes it, and the nearby
 * POI list fills the list with its first entry preselected. Tapping a row selects that POI
 * instead, and the search field opens SearchActivity with the current city and centres the map on
 * the coordinates it returns. The geocode callback, row taps and the search result all write the
 * shared fields mCurrentLat, mCurrentLon, selectIndex and allPoi, and the title button returns
 * whatever they hold.
 */
package com.ch.qtt.ui.activity.home.xiaoguan.dylan.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bluemobi.dylan.base.BaseActivity;
import cn.bluemobi.dylan.base.adapter.common.ViewHolder;
import cn.bluemobi.dylan.base.adapter.common.recyclerview.CommonAdapter;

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
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ch.qtt.R;
import com.orhanobut.logger.Logger;

import java.util.List;

public class GetLatLngActivity extends BaseActivity {
    private MapView bmapView;
    private TextView tv_address, tv_searcher;
    private Button bt_ok;
    private RecyclerView rv_address;
    private CommonAdapter<PoiInfo> adapter;
    private List<PoiInfo> allPoi;
    private ImageView iv_location;
    private BaiduMap mBaiduMap;
    private MyLocationData locData;
    /**
     * Never changed in this class, so the location marker is always given heading 0.
     */
    private int mCurrentDirection = 0;
    /**
     * Values returned by the title button; they stay 0.0 until a geocode result, a row tap or a
     * search result sets them.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;

    boolean isFirstLoc = true;// 是否首次定位
    private PoiSearch mPoiSearch;
    private GeoCoder mSearch;
    /**
     * Default city until a location fix reports one; it limits the keyword search in
     * SearchActivity.
     */
    private String city = "西安";

    LocationClient mLocClient;
    private BDLocationListener myListener;
    private final int REQUEST_CODE_SEARCH_ADDRESS = 170;
    /**
     * -1 means no row shows the tick; a geocode result sets 0 and a row tap sets the tapped
     * position.
     */
    private int selectIndex = -1;

    @Override
    public void initTitleBar() {
        setTitle("选择地址");
        setRightButton("确定", () -> {
            // Returns "name" as trimmed address text and "lat"/"lng" as doubles with RESULT_OK.
            Intent it = new Intent();
            // 设置结果，并进行传送
            it.putExtra("name", tv_address.getText().toString().trim());
            it.putExtra("lat", mCurrentLat);
            it.putExtra("lng", mCurrentLon);
            setResult(RESULT_OK, it);
            finish();
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        bmapView = findViewById(R.id.bmapView);
        tv_address = findViewById(R.id.tv_address);
        tv_searcher = findViewById(R.id.tv_searcher);
        bt_ok = findViewById(R.id.bt_ok);
        rv_address = findViewById(R.id.rv_address);
        iv_location = findViewById(R.id.iv_location);
        mBaiduMap = bmapView.getMap();
    }

    @Override
    public void initData() {
        rv_address.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<PoiInfo>(mContext, R.layout.item_for_address, allPoi) {
            @Override
            public void convert(ViewHolder holder, PoiInfo data) {
                holder.setText(R.id.tv_address, data.address);
                // Only the row whose position equals selectIndex shows the tick view.
                holder.setVisible(R.id.tv_ok, selectIndex == holder.getMyPosition());
            }
        };
        rv_address.setAdapter(adapter);
        // Reads allPoi, the list last set by the geocode callback, then redraws every row so the
        // tick moves to the tapped one.
        adapter.setOnItemClickListener((parent, view, object, position) -> {
            selectIndex = position;
            String address = allPoi.get(position).address;
            mCurrentLat = allPoi.get(position).location.latitude;
            mCurrentLon = allPoi.get(position).location.longitude;
            tv_address.setText(address);
            adapter.notifyDataSetChanged();
        });

        initMap();
    }

    /**
     * Sets up the location client, the geocoder and the map listeners; locating only begins in the
     * map-loaded callback at the end.
     */
    private void initMap() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);

        // 定位监听
        myListener = location -> {
            // mapView 销毁后不在处理新接收的位置
            if (location == null || bmapView == null)
                return;

            // A fix without a city keeps the previous value, so the default stays until a city is
            // known.
            if (location.getCity() != null) {
                city = location.getCity();
            }
            mCurrentAccracy = location.getRadius();
            // Feeds the fix into the map's location layer, with the fix radius as the accuracy
            // circle.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);

            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            // Centres the map on the fix at zoom 18.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                    .build()));
        };
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // bd09ll is Baidu's latitude/longitude coordinate type.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 asks for a single fix per start or request rather than periodic
        // updates.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);

        mBaiduMap.setMyLocationEnabled(true);

        // The geocoder turns each new map centre into an address and a nearby POI list.
        mSearch = GeoCoder.newInstance();
        mPoiSearch = PoiSearch.newInstance();

        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A missing or empty POI list throws here and is caught, so the previous address,
                // coordinates and list (which the row taps read) stay.
                try {
                    List<PoiInfo> poiList = result.getPoiList();
                    // The first POI is preselected, matching the address and coordinates taken
                    // from it just below.
                    selectIndex = 0;
                    String address = poiList.get(0).address;
                    mCurrentLat = poiList.get(0).location.latitude;
                    mCurrentLon = poiList.get(0).location.longitude;
                    tv_address.setText(address);
                    allPoi = poiList;
                    adapter.notifyDataSetChanged(allPoi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             *
             * @param status 地图状态改变开始时的地图状
             */
            public void onMapStatusChangeStart(MapStatus status) {
                Logger.d("onMapStatusChangeStart");
            }

            /**
             * 地图状态变化中
             *
             * @param status 当前地图状
             */
            public void onMapStatusChange(MapStatus status) {
                Logger.d("onMapStatusChange");
                // clear removes every overlay, so only the marker for the newest centre remains.
                mBaiduMap.clear();
                LatLng target = status.target;
                // This fires for every status change, so a drag sends several requests; answers
                // arrive in onGetReverseGeoCodeResult.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(target));
                // 在新中心点加标记
                startJumpAnimation(target);
            }

            /**
             * 地图状态改变结束
             *
             * @param status 地图状态改变结束后的地图状
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                Logger.d("onMapStatusChangeFinish");
            }

            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }
        });
        // Locating waits for the map to load, so the first fix lands on a ready map.
        mBaiduMap.setOnMapLoadedCallback(() -> {
            mLocClient.start();
        });
    }

    @Override
    public void addListener() {
        bt_ok.setOnClickListener(v -> {
        });
        // Sets the same one-shot options and asks for a fresh fix; the location listener then
        // recentres the map.
        iv_location.setOnClickListener(v -> {
            if (mLocClient != null) {
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true); // 打开gps
                option.setCoorType("bd09ll"); // 设置坐标类型
                option.setScanSpan(0);
                mLocClient.setLocOption(option);
                mLocClient.requestLocation();
            }
        });
        // The current city travels with the request; the chosen point comes back in
        // onActivityResult under REQUEST_CODE_SEARCH_ADDRESS.
        tv_searcher.setOnClickListener(v -> startActivityForResult(new Intent(mContext, SearchActivity.class)
                .putExtra("city", city), REQUEST_CODE_SEARCH_ADDRESS));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 地图中心加一个图标
     */
    private void addMarkerInScreenCenter() {
        LatLng latlng = mBaiduMap.getMapStatus().target;
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.purple_pin);
        //Marker
        MarkerOptions options = new MarkerOptions().position(latlng).icon(icon);
        mBaiduMap.addOverlay(options);
    }

    /**
     * Adds a plain marker with the point icon at the given position; nothing here animates it.
     */
    public void startJumpAnimation(LatLng latlng) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.point);
        //Marker
        MarkerOptions options = new MarkerOptions().position(latlng).icon(icon);
        mBaiduMap.addOverlay(options);
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);

        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        bmapView.onDestroy();
        bmapView = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or one without data leaves the current position as it is.
        if (resultCode != RESULT_OK)
            return;
        if (data == null)
            return;
        if (requestCode == REQUEST_CODE_SEARCH_ADDRESS) {
            // These keys are the ones SearchActivity puts; 0.0 is used if an extra is absent.
            mCurrentLat = data.getDoubleExtra("mCurrentLat", 0.0);
            mCurrentLon = data.getDoubleExtra("mCurrentLon", 0.0);
            LatLng ll = new LatLng(mCurrentLat,
                    mCurrentLon);

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            // Moves the map to the chosen point at zoom 18; the address text is not changed here.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_get_latlng;
    }
}
