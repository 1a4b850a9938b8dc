/*
 * Fetches the home screen's data for HomeView: the user's frequent menu, the full menu and the
 * banner list. Both menu calls send the user id under the userName key and differ only in the API
 * method and view callback they use. The banner call takes no parameters and builds its observer
 * with false as the second argument, unlike the menu calls.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.ListModel;
import com.ch.qtt.mvp.model.event.BannerModel;
import com.ch.qtt.mvp.model.event.HomeModel;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.HomeView;

import java.util.HashMap;

public class HomePresenter extends BasePresenter<HomeView> {
    public HomePresenter(HomeView baseView) {
        super(baseView);
    }


    public void getUseMenu(String userId) {
        // The map is typed String to String, so the id is sent as text; a null userId would still
        // be put into the map, because HashMap accepts null values.
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userId);
        addDisposable(apiServer.getUseMenu("\u83b7\u53d6\u5e38\u7528\u83dc\u5355", params), new BaseObserver<ListModel<HomeModel>>(baseView) {
            @Override
            public void onSuccess(ListModel<HomeModel> model) {
                baseView.getUseMenuSucc(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public void getAllMenu(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userName", userId);
        addDisposable(apiServer.getAllMenu("\u83b7\u53d6\u5168\u90e8\u83dc\u5355", params), new BaseObserver<ListModel<HomeModel>>(baseView) {

            @Override
            public void onSuccess(ListModel<HomeModel> model) {
                baseView.getAllMenuSucc(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public void getBanner() {
        addDisposable(apiServer.getBanner("\u83b7\u53d6\u8f6e\u64ad\u56fe"), new BaseObserver<ListModel<BannerModel>>(baseView,false) {
            @Override
            public void onSuccess(ListModel<BannerModel> model) {
                // The banner list goes to the view unchanged through getBanner, with no sorting or
                // filtering here.
                baseView.getBanner(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

}
