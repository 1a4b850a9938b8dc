package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.MyInfoModel;

public interface PersonalInfoView extends BaseView {
    void getMyInfoSucc(MyInfoModel myInfoModel);
    /**
     * Update success reports an int result together with a URL path.
     */
    void updateInfoSucceed(int result, String urlPath);
}
