/*
 * Shows area sign records as a list or as map markers, loaded through AttendancePresenter for the
 * date or month text held in tvDate. A request goes out each time the page becomes visible and
 * each time selectMonth sets a new date. getSignAreaSucc loads the reply into areaAdapter and,
 * when the list is hidden, redraws the markers through showMap(true). showMap switches between the
 * list and the map, and locks the KaoQinActivity pager's swiping while the map is shown. The map's
 * my-location layer uses this fragment as its LocationSource: activate starts a high-accuracy
 * AMapLocationClient, onLocationChanged hands the first good fix to the map and stops the client,
 * and deactivate tears the client down.
 */
package com.ch.qtt.ui.fragment.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.SignAreaModel;
import com.ch.qtt.mvp.model.event.SignInfoModel;
import com.ch.qtt.mvp.model.event.SignResultModel;
import com.ch.qtt.mvp.model.event.SignSettingModel;
import com.ch.qtt.mvp.presenter.AttendancePresenter;
import com.ch.qtt.mvp.view.AttendanceView;
import com.ch.qtt.ui.activity.home.KaoQinActivity;
import com.ch.qtt.ui.fragment.BaseFragment;
import com.ch.qtt.utils.ParseUtils;
import com.ch.qtt.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RegionalQueryFragment extends BaseFragment<AttendancePresenter> implements AttendanceView, AMapLocationListener, LocationSource {
    /**
     * Reloads the area records whenever the fragment becomes visible in the pager. It reads the
     * current tvDate text, so a date set through selectMonth is kept across page switches.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            presenter.getSignArea(tvDate.getText().toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_search;
    }

    @BindView(R.id.tv_search_date)
    TextView tvDate;
    @BindView(R.id.rv_search)
    public RecyclerView rvSearch;
    @BindView(R.id.mp_Search)
    MapView mpSearch;
    /**
     * Obtained once in initView; showMap clears it and refills its markers.
     */
    private AMap mAMap;
    /**
     * Holds the last list from getSignAreaSucc, and the same data backs both the list rows and the
     * map markers.
     */
    private BaseQuickAdapter<SignAreaModel, BaseViewHolder> areaAdapter;
    /**
     * Set by the map in activate and cleared in deactivate; onLocationChanged forwards fixes only
     * while this is non-null.
     */
    OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and set back to null in deactivate, so the next activate builds a
     * fresh client.
     */
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;

    @Override
    protected void initView() {
        // Today's date in yyyy-MM-dd form is the default query key that setUserVisibleHint sends.
        tvDate.setText(TimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        // The adapter starts with no data; rows arrive from getSignAreaSucc through setNewData.
        areaAdapter = new BaseQuickAdapter<SignAreaModel, BaseViewHolder>(R.layout.item_sign_area, null) {
            @Override
            protected void convert(BaseViewHolder helper, SignAreaModel item) {
                helper.setText(R.id.tv_user_name, item.getName());
                helper.setText(R.id.tv_start_time, item.getSignintime());
                helper.setText(R.id.tv_start_address, item.getSigninaddr());
                helper.setText(R.id.tv_start_state, item.getSignstatein());
                // The sign-out block is shown only when getSignout() is "true". Otherwise the
                // end fields keep whatever text the recycled row had.
                if (!"true".equals(item.getSignout())) {
                    helper.setGone(R.id.ll_end, false);
                } else {
                    helper.setGone(R.id.ll_end, true);
                    helper.setText(R.id.tv_end_time, item.getSignouttime());
                    helper.setText(R.id.tv_end_address, item.getSignoutaddr());
                    helper.setText(R.id.tv_end_state, item.getSignstateout());
                }
                // The sign-in state gets the normal colour only when it equals "签到", and any other
                // value, including null, gets the exception colour. The sign-out state below
                // follows the same rule with "签退".
                if ("签到".equals(item.getSignstatein())) {
                    helper.setTextColor(R.id.tv_start_state, getResources().getColor(R.color.color_sign_normal));
                } else {
                    helper.setTextColor(R.id.tv_start_state, getResources().getColor(R.color.color_sign_exception));
                }
                if ("签退".equals(item.getSignstateout())) {
                    helper.setTextColor(R.id.tv_end_state, getResources().getColor(R.color.color_sign_normal));
                } else {
                    helper.setTextColor(R.id.tv_end_state, getResources().getColor(R.color.color_sign_exception));
                }
            }
        };
        rvSearch.setLayoutManager(new LinearLayoutManager(context));
        rvSearch.setAdapter(areaAdapter);

        // The MapView needs onCreate before getMap is used; the lifecycle overrides below forward
        // the rest of its lifecycle.
        mpSearch.onCreate(new Bundle());
        if (mAMap == null) {
            mAMap = mpSearch.getMap();
            mAMap.setLocationSource(this);
            mAMap.setLocationSource(this);
            // Enabling the my-location layer makes the map call activate on this LocationSource,
            // which starts the location client.
            mAMap.setMyLocationEnabled(true);
            mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }

    }


    /**
     * With true, hides the list, locks the pager's swiping and rebuilds one marker per adapter
     * item. With false, it only restores the list and paging, and the markers stay on the map
     * until the next rebuild.
     */
    public void showMap(boolean isMap) {

        if (isMap) {
            KaoQinActivity.vpAttend.setNoScroll(true);
            rvSearch.setVisibility(View.GONE);

            // Clearing first stops markers from an earlier query from piling up with the new ones.
            mAMap.clear();

            for (SignAreaModel areaModel : areaAdapter.getData()) {
                // Latitude comes from getSigniny and longitude from getSigninx, so y is latitude
                // and x is longitude; only the sign-in position is plotted.
                LatLng latLng = new LatLng(ParseUtils.parseDouble(areaModel.getSigniny()), ParseUtils.getDouble(areaModel.getSigninx()));
                // Each marker icon is a TextView with the map_mark background and the person's
                // name, rendered to a bitmap by fromView.
                TextView textView = new TextView(context);
                textView.setBackgroundResource(R.mipmap.map_mark);
                textView.setText(areaModel.getName());
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, 15, 0, 0);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
                markerOptions.position(latLng);
                markerOptions.draggable(false);
                // The info window title holds the sign-in time and address, and the snippet holds
                // the sign-out pair.
                markerOptions.title(areaModel.getSignintime() + " " + areaModel.getSigninaddr());
                markerOptions.snippet(areaModel.getSignouttime() + " " + areaModel.getSignoutaddr());

                mAMap.addMarker(markerOptions);

            }
        } else {
            KaoQinActivity.vpAttend.setNoScroll(false);
            rvSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the given date string and queries with it; the results land in getSignAreaSucc.
     */
    public void selectMonth(String month) {
        tvDate.setText(month);
        presenter.getSignArea(tvDate.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        mpSearch.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mpSearch.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mpSearch.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running location request before the MapView is destroyed.
        if (mlocationClient != null) mlocationClient.stopLocation();
        if (mpSearch != null) mpSearch.onDestroy();
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected AttendancePresenter createPresenter() {
        return new AttendancePresenter(this);
    }

    @Override
    public void getSignInfoSucc(SignInfoModel data) {

    }

    @Override
    public void getSignSetInfoSucc(SignSettingModel data) {

    }

    @Override
    public void getSignAreaSucc(List<SignAreaModel> data) {
        areaAdapter.setNewData(data);
        // A hidden list means the map is showing, so the markers are rebuilt for the new data. In
        // list mode the adapter update alone refreshes the view.
        if (rvSearch.getVisibility() != View.VISIBLE) {
            showMap(true);
        }
    }

    @Override
    public void signSucc(SignResultModel data, String signType) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate has cleared mListener are ignored.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                Log.i("ldd", "====区域查询=amapLocation.getAddress()=======" + aMapLocation.getAddress());
                mListener.onLocationChanged(aMapLocation);//显示系统小蓝点  
                // Stopping after the first successful fix makes this a one-shot locate, while
                // failed fixes leave the client running.
                mlocationClient.stopLocation();
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only while none exists; a repeat activate only swaps the listener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听  
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式  
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数  
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Destroying the client and nulling it lets a later activate start a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
