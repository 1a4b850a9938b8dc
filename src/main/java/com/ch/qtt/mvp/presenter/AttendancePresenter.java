/*
 * Runs the attendance requests for AttendanceView: signing in or out with a location, reading the
 * sign settings, reading one user's sign record for a date, and listing sign areas for a date.
 * Each method builds its parameter map and hands the apiServer call and a BaseObserver to
 * addDisposable. The observer sends the response data to a view callback, or the error message to
 * showError. The methods share only the inherited apiServer and view, so they can be called in any
 * order.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.ListModel;
import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.event.SignAreaModel;
import com.ch.qtt.mvp.model.event.SignInfoModel;
import com.ch.qtt.mvp.model.event.SignResultModel;
import com.ch.qtt.mvp.model.event.SignSettingModel;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.AttendanceView;

import java.util.HashMap;

public class AttendancePresenter extends BasePresenter<AttendanceView> {
    public AttendancePresenter(AttendanceView baseView) {
        super(baseView);
    }

    /**
     * @param type  签到 / 签退
     * @param address 签到地址
     * @param userName 用户名
     * @param locationX 位置X坐标
     * @param locationY 位置Y坐标
     */
    public void sign(final String type, String address, String userName, double locationX, double locationY) {
        // Values go into an Object map so the coordinates stay numbers: a locationX of 116.4 is
        // stored as a boxed Double under location_x, not as text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("address", address);
        params.put("userName", userName);
        params.put("location_x", locationX);
        params.put("location_y", locationY);
        addDisposable(apiServer.sign("\u7b7e\u5230/\u7b7e\u9000", params), new BaseObserver<Model<SignResultModel>>(baseView) {
            @Override
            public void onSuccess(Model<SignResultModel> model) {
                // type is final because the observer captures it. Passing it back lets the view
                // tell whether this success was a sign-in or a sign-out.
                baseView.signSucc(model.getData(), type);
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public void getSignSetInfo() {
        addDisposable(apiServer.getSignSetInfo("\u7528\u6237\u7b7e\u5230\u914d\u7f6e\u4fe1\u606f"), new BaseObserver<Model<SignSettingModel>>(baseView) {
            @Override
            public void onSuccess(Model<SignSettingModel> model) {
                baseView.getSignSetInfoSucc(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public void getSignInfo(String empID, String type, String time) {
        HashMap<String, Object> params = new HashMap<>();
        // The empID argument is sent under the userName key, the same key that sign uses for its
        // user name.
        params.put("userName", empID);
        params.put("type", type);
        params.put("date", time);
        addDisposable(apiServer.getSignInfo("\u7528\u6237\u7b7e\u5230/\u7b7e\u9000\u4fe1\u606f", params), new BaseObserver<Model<SignInfoModel>>(baseView) {
            @Override
            public void onSuccess(Model<SignInfoModel> model) {
                baseView.getSignInfoSucc(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    /**
     * 获取区域信息
     * @param  date: 日期
     */
    public void getSignArea(String date) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("date", date);
        addDisposable(apiServer.getSignArea("\u533a\u57df\u67e5\u8be2\u63a5\u53e3", params), new BaseObserver<ListModel<SignAreaModel>>(baseView) {
            @Override
            public void onSuccess(ListModel<SignAreaModel> model) {
                // The area response is a ListModel, so the view receives the whole list from
                // getData rather than a single model.
                baseView.getSignAreaSucc(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
