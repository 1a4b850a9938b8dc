/*
 * Receives the user's info model and a work-request list that reuses HomeModel entries, plus
 * BaseView callbacks.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.HomeModel;
import com.ch.qtt.mvp.model.event.MyInfoModel;

import java.util.List;

public interface MyView extends BaseView {
    void getMyInfoSucc(MyInfoModel myInfoModel);
    void getMyWorkReqs(List<HomeModel> homeModelList);
}
