package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.SignAreaModel;
import com.ch.qtt.mvp.model.event.SignInfoModel;
import com.ch.qtt.mvp.model.event.SignResultModel;
import com.ch.qtt.mvp.model.event.SignSettingModel;

import java.util.List;

/**
 * Attendance screen callbacks for sign settings, sign areas, sign result with its sign type, and
 * sign info.
 */
public interface AttendanceView extends BaseView {

    void getSignSetInfoSucc(SignSettingModel settingModel);

    void getSignAreaSucc(List<SignAreaModel> areaList);

    void signSucc(SignResultModel signResultModel, String signType);

    void getSignInfoSucc(SignInfoModel signInfoModel);
}
