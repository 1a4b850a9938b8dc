/*
 * Receives two lists of HomeModel menu entries, one per menu request, and a list of banner models,
 * alongside BaseView's callbacks.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.BannerModel;
import com.ch.qtt.mvp.model.event.HomeModel;

import java.util.List;

public interface HomeView extends BaseView {

    void getUseMenuSucc(List<HomeModel> modelList);

    void getAllMenuSucc(List<HomeModel> modelList);

    void getBanner(List<BannerModel> modelList);
}
