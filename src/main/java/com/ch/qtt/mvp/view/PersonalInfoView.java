package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.MyInfoModel;

public interface PersonalInfoView extends BaseView {
    void getMyInfoSucc(MyInfoModel myInfoModel);
    /**
     * Update success reports the update type together with the new value.
     */
    void updateInfoSucceed(int updateType, String updateValue);
}
