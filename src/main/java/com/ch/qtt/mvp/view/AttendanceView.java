package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.SignAreaModel;
import com.ch.qtt.mvp.model.event.SignInfoModel;
import com.ch.qtt.mvp.model.event.SignResultModel;
import com.ch.qtt.mvp.model.event.SignSettingModel;

import java.util.List;

/**
 * Attendance screen callbacks for sign settings, sign areas, sign result with isSign, and sign
 * info.
 */
public interface AttendanceView extends BaseView {

    void getSignSetInfoSucc(SignSettingModel modelOne);

    void getSignAreaSucc(List<SignAreaModel> listBase);

    void signSucc(SignResultModel signResultModel, String isSign);

    void getSignInfoSucc(SignInfoModel signInfoModel);
}
