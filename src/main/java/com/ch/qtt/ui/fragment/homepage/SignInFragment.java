/*
 * Drives the daily sign-in and sign-out screen: a ticking clock, the current location checked
 * against the configured sign position, and two buttons that submit a sign through
 * AttendancePresenter. initView starts the clock and requests today's records of type "1" and "2"
 * plus the sign settings. addListener must have built the one-shot location client before
 * getSignSetInfoSucc or the clock starts it. Every fix goes through setLocationInfo, which needs
 * the settings and picks the address text. A click checks for a fix and an address, a confirm
 * dialog sends the sign, and signSucc and getSignInfoSucc repaint the matching button through
 * resetSingState.
 */
package com.ch.qtt.ui.fragment.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.event.SignAreaModel;
import com.ch.qtt.mvp.model.event.SignInfoModel;
import com.ch.qtt.mvp.model.event.SignResultModel;
import com.ch.qtt.mvp.model.event.SignSettingModel;
import com.ch.qtt.mvp.presenter.AttendancePresenter;
import com.ch.qtt.mvp.view.AttendanceView;
import com.ch.qtt.ui.fragment.BaseFragment;
import com.ch.qtt.utils.ParseUtils;
import com.ch.qtt.utils.TimeUtils;
import com.ch.qtt.widget.HintDialog;

import java.util.Date;
import java.util.List;

public class SignInFragment extends BaseFragment<AttendancePresenter> implements AttendanceView {
    @BindView(R.id.tv_clock)
    TextView tvClock;
    @BindView(R.id.tv_sign_date)
    TextView tvSignDate;
    @BindView(R.id.view_sign_start_bg)
    View viewStartBg;
    @BindView(R.id.tv_sign_start_text)
    TextView tvStartText;
    @BindView(R.id.tv_sign_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_sign_start_default_time)
    TextView tvStartDefaultTime;
    @BindView(R.id.tv_sign_start_address)
    TextView tvStartAddress;
    @BindView(R.id.view_sign_end_bg)
    View viewEndBg;
    @BindView(R.id.tv_sign_end_text)
    TextView tvEndText;
    @BindView(R.id.tv_sign_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_sign_end_default_time)
    TextView tvEndDefaultTime;
    @BindView(R.id.tv_sign_end_address)
    TextView tvEndAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_sign_setting_layout)
    LinearLayout llSettingLayout;
    @BindView(R.id.ll_sign_location_layout)
    LinearLayout llLocationLayout;


    // Advances the clock every second and requests a new location every 60 ticks
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The time travels in the message itself: each tick adds 1000 ms to the previous value
            // and re-posts it, so the clock counts from the initView time instead of rereading the
            // system clock. For example, a start of 09:00:00 shows 09:00:01 after the first tick.
            long time = (long) msg.obj + 1000;
            // Guards against ticks that run after the views are released.
            if (tvClock != null) {
                tvClock.setText(TimeUtils.getTime(time, "HH:mm:ss"));
            }
            locationInterval++;
            // Every 60th tick, about once a minute, requests a fresh one-shot fix and labels it
            // "连续" for the log; the counter then restarts at 0.
            if (locationInterval == 60) {
                locationType = "连续";
                locationClientSingle.startLocation();
                locationInterval = 0;
            }
            // A new Message is built each time because the handled one is recycled once
            // handleMessage returns.
            Message message = new Message();
            message.obj = time;
            handler.sendMessageDelayed(message, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fm_sign_new;
    }

    @Override
    protected void initView() {
        long time = new Date().getTime();
        tvClock.setText(TimeUtils.getTime(time, "HH:mm:ss"));
        tvSignDate.setText(TimeUtils.getTime(time, "MM月dd日") + "  " + TimeUtils.getWeek(time));
        Message message = new Message();
        message.obj = time;
        handler.sendMessageDelayed(message, 1000);

        // Type "1" fetches today's sign-in record and type "2" the sign-out record. Each result
        // arrives separately in getSignInfoSucc and updates its own button.
        presenter.getSignInfo(getUserName(), "1", TimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd"));
        presenter.getSignInfo(getUserName(), "2", TimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd"));

        // The settings supply the reference coordinates, range and address; location checks start
        // only once they arrive.
        presenter.getSignSetInfo();

    }

    @Override
    protected void loadData() {
    }

    /**
     * Counts ticks since the last periodic location request; the handler resets it at 60.
     */
    int locationInterval = 0;

    @Override
    protected void addListener() {
        locationClientSingle = new AMapLocationClient(mContext);
        locationClientSingleOption = new AMapLocationClientOption();
        // In once-location mode each startLocation call yields a single fix, so the clock and the
        // address tap each ask again explicitly.
        locationClientSingleOption.setOnceLocation(true);
        locationClientSingleOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientSingle.setLocationOption(locationClientSingleOption);
        // Failed fixes are dropped and the shown address stays as it was, which is empty right
        // after an address tap.
        locationClientSingle.setLocationListener(location -> {
            if (location.getErrorCode() == 0) {
                setLocationInfo(location);
            }
        });
        // Tapping the address clears it and asks again after 500 ms. While the address is empty,
        // onViewClicked refuses to sign and shows the field's hint.
        tvAddress.setOnClickListener(v -> {
            tvAddress.setText("");
            locationType = "单次";
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    locationClientSingle.startLocation();
                }
            }, 500);
        });
    }

    @Override
    protected AttendancePresenter createPresenter() {
        return new AttendancePresenter(this);
    }

    private AMapLocationClientOption locationClientSingleOption;
    AMapLocationClient locationClientSingle;

    /**
     * Only labels the log line in setLocationInfo: "连续" for the periodic fix and "单次" for a tap.
     */
    String locationType = "连续";
    /**
     * The last non-empty geocoded address, shown again when an out-of-range fix comes back without
     * one.
     */
    String lastAddress = "";

    /**
     * Without settings there is nothing to measure against, so fixes that arrive before
     * getSignSetInfoSucc are ignored and locationInfo stays null.
     */
    private void setLocationInfo(AMapLocation aMapLocation) {

        if (settingModel == null) {
            return;
        }


        locationInfo = aMapLocation;
        double locationX = aMapLocation.getLongitude();
        double locationY = aMapLocation.getLatitude();

        // Straight-line distance in metres between the fix and the configured point. LatLng takes
        // latitude first, so locationY is the latitude.
        float lineDistance = AMapUtils.calculateLineDistance(new LatLng(locationY, locationX), new LatLng(ParseUtils.parseDouble(settingModel.getLatitude()), ParseUtils.getDouble(settingModel.getLongitude())));

        Log.i("ldd", "====" + locationType + "定位，" + "经度：" + locationX + "，纬度：" + locationY + "，定位地址：" + aMapLocation.getAddress() + "，距离：" + lineDistance);
        // Inside the range, the configured address is shown instead of the geocoded one. For
        // example, with a range of 200, a distance of 150 shows settingModel's address, while 250
        // shows the street address.
        if (lineDistance > ParseUtils.parseDouble(settingModel.getAddressRange())) {
            String address = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet();
            // An empty geocode triggers another request and falls back to lastAddress meanwhile.
            if (TextUtils.isEmpty(address)) {
                locationClientSingle.startLocation();
                tvAddress.setText(lastAddress);
            } else {
                tvAddress.setText(address);
                lastAddress = address;
            }

        } else {
            tvAddress.setText(settingModel.getAddress());
        }
        // Keeps an already created confirmation dialog in step with the latest address.
        if (hintDialog != null) {
            hintDialog.tvContent.setText(tvAddress.getText().toString());
        }
        // The settings block is revealed only after the first fix with settings is handled.
        llSettingLayout.setVisibility(View.VISIBLE);

    }

    HintDialog hintDialog;

    /**
     * Reuses one dialog and refreshes its title and text on each call. The callback reads
     * signType, tvAddress and locationInfo only when confirmed, so the values current at that
     * moment are sent.
     */
    private void signDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(getActivity());
        }
        hintDialog.tvTitle.setVisibility(View.VISIBLE);
        hintDialog.tvTitle.setText("请确认" + (signType == 1 ? "签到" : "签退") + "地址信息");
        hintDialog.tvContent.setText(tvAddress.getText().toString());
        hintDialog.show();
        hintDialog.setOnCallback(new HintDialog.OnCallback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // signType is sent as "1" or "2", and the coordinates come from the last fix kept
                // by setLocationInfo.
                presenter.sign(signType + "", tvAddress.getText().toString(), getUserName(),
                        locationInfo.getLongitude(), locationInfo.getLatitude());
            }
        });
    }

    private SignSettingModel settingModel;
    private AMapLocation locationInfo;
    /**
     * 1 for sign-in and 2 for sign-out; the clicked button sets it before signDialog reads it.
     */
    private int signType = 1;

    @OnClick({R.id.tv_sign_start_text, R.id.tv_sign_end_text})
    public void onViewClicked(View view) {
        // Only setLocationInfo sets locationInfo, so signing needs both the settings and one
        // successful fix.
        if (locationInfo == null) {
            showToast("定位失败，请稍后再试");
            return;
        }
        if (TextUtils.isEmpty(tvAddress.getText().toString())) {
            showToast(tvAddress.getHint().toString());
            return;
        }
        switch (view.getId()) {
            case R.id.tv_sign_start_text:
                signType = 1;
                break;
            case R.id.tv_sign_end_text:
                signType = 2;
                break;
        }
        signDialog();

    }

    @Override
    public void onDestroy() {
        // Removing all queued messages stops the self-reposting clock loop.
        handler.removeCallbacksAndMessages(null);
        locationClientSingle.onDestroy();
        super.onDestroy();
    }

    @Override
    public void getSignAreaSucc(List<SignAreaModel> data) {

    }

    @Override
    public void signSucc(SignResultModel data, String signType) {
        // The server time string is parsed as milliseconds and shown as HH:mm. The address shown
        // is the current tvAddress text, not one returned by the server.
        resetSingState(TimeUtils.getTime(ParseUtils.parseLong(data.getTime()), "HH:mm"), tvAddress.getText().toString(), data.getStatus(), signType);
    }

    /**
     * Type "1" paints the sign-in side and type "2" the sign-out side; any other type changes
     * nothing. Statuses "1", "2" and "5" lock the sign-in button with the "正常", "迟到" or "旷工"
     * label, and "3", "4" and "6" do the same for sign-out. Any other status re-enables the button
     * with its default label.
     */
    private void resetSingState(String time, String address, String status, String type) {
        if ("1".equals(type)) {
            tvStartAddress.setText(address);
            tvStartTime.setText("签到：" + time);
            if ("1".equals(status)) {
                tvStartText.setText("正常");
                tvStartText.setEnabled(false);
                tvStartText.setBackgroundResource(R.drawable.shape_sign_circle_normal);
                viewStartBg.setBackgroundResource(R.drawable.shape_sign_circle_normal);
                tvStartTime.setTextColor(getResources().getColor(R.color.color_sign_normal));
                tvStartAddress.setTextColor(getResources().getColor(R.color.color_sign_normal));
            } else if ("2".equals(status)) {
                tvStartText.setText("迟到");
                tvStartText.setEnabled(false);
                tvStartText.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                viewStartBg.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                tvStartTime.setTextColor(getResources().getColor(R.color.color_sign_exception));
                tvStartAddress.setTextColor(getResources().getColor(R.color.color_sign_exception));
            } else if ("5".equals(status)) {
                tvStartText.setText("旷工");
                tvStartText.setEnabled(false);
                tvStartText.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                viewStartBg.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                tvStartTime.setTextColor(getResources().getColor(R.color.color_sign_exception));
                tvStartAddress.setTextColor(getResources().getColor(R.color.color_sign_exception));
            } else {
                // Unlike the other branches, this one leaves the address colour unchanged.
                tvStartText.setText("签到");
                tvStartText.setEnabled(true);
                tvStartText.setBackgroundResource(R.drawable.shape_sign_circle_default);
                viewStartBg.setBackgroundResource(R.drawable.shape_sign_circle_default);
                tvStartTime.setTextColor(getResources().getColor(R.color.color_sign_default));
            }
        } else if ("2".equals(type)) {
            tvEndAddress.setText(address);
            tvEndTime.setText("签退：" + time);
            if ("3".equals(status)) {
                tvEndText.setText("正常");
                tvEndText.setEnabled(false);
                tvEndText.setBackgroundResource(R.drawable.shape_sign_circle_normal);
                viewEndBg.setBackgroundResource(R.drawable.shape_sign_circle_normal);
                tvEndTime.setTextColor(getResources().getColor(R.color.color_sign_normal));
                tvEndAddress.setTextColor(getResources().getColor(R.color.color_sign_normal));
            } else if ("4".equals(status)) {
                tvEndText.setText("早退");
                tvEndText.setEnabled(false);
                tvEndText.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                viewEndBg.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                tvEndTime.setTextColor(getResources().getColor(R.color.color_sign_exception));
                tvEndAddress.setTextColor(getResources().getColor(R.color.color_sign_exception));
            } else if ("6".equals(status)) {
                tvEndText.setText("旷工");
                tvEndText.setEnabled(false);
                tvEndText.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                viewEndBg.setBackgroundResource(R.drawable.shape_sign_circle_exception);
                tvEndTime.setTextColor(getResources().getColor(R.color.color_sign_exception));
                tvEndAddress.setTextColor(getResources().getColor(R.color.color_sign_exception));
            } else {
                tvEndText.setText("签退");
                tvEndText.setEnabled(true);
                tvEndText.setBackgroundResource(R.drawable.shape_sign_circle_default);
                viewEndBg.setBackgroundResource(R.drawable.shape_sign_circle_default);
                tvEndTime.setTextColor(getResources().getColor(R.color.color_sign_default));
            }
        }
    }

    @Override
    public void getSignInfoSucc(SignInfoModel data) {
        // A null record leaves the button in its layout state.
        if (data != null) {
            resetSingState(data.getTime(), data.getAddress(), data.getSignState(), data.getType());
        }

    }

    @Override
    public void getSignSetInfoSucc(SignSettingModel data) {
        // settingModel is stored even when null, which keeps setLocationInfo ignoring fixes.
        settingModel = data;
        if (settingModel == null) {
            return;
        }
        tvStartDefaultTime.setText("上班：" + data.getMorning());
        tvEndDefaultTime.setText("下班：" + data.getAfternoon());
        llLocationLayout.setVisibility(View.VISIBLE);
        // First location request; later ones come from the clock every 60 ticks or from an address
        // tap.
        locationClientSingle.startLocation();
    }
}
