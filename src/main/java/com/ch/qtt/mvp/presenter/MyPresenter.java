/*
 * Loads the data for MyView: getMyInfo fetches a single MyInfoModel, and getMyWorkReqs fetches a
 * list of HomeModel menu entries, the same item type HomePresenter uses for its menus. Each passes
 * its response data to the matching view method and errors to showError.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.ListModel;
import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.event.HomeModel;
import com.ch.qtt.mvp.model.event.MyInfoModel;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.MyView;

public class MyPresenter extends BasePresenter<MyView> {
    public MyPresenter(MyView baseView) {
        super(baseView);
    }

    public void getMyInfo() {
        // Neither request here takes parameters beyond the first string argument.
        addDisposable(apiServer.getMyInfo("\u6211\u7684\u4fe1\u606f"), new BaseObserver<Model<MyInfoModel>>(baseView) {
            @Override
            public void onSuccess(Model<MyInfoModel> model) {
                baseView.getMyInfoSucc(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public void getMyWorkReqs() {
        addDisposable(apiServer.getMyWorkReqs("\u6211\u7684\u754c\u9762-\u83dc\u5355"), new BaseObserver<ListModel<HomeModel>>(baseView) {
            @Override
            public void onSuccess(ListModel<HomeModel> model) {
                baseView.getMyWorkReqs(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }


}
