/*
 * Requests the backlog count for MainFrameView. It hands the Integer from the response to
 * getBacklogCount, or the error message to showError, using an observer that gets false as its
 * second argument.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.MainFrameView;

public class MainFramePresenter extends BasePresenter<MainFrameView> {
    public MainFramePresenter(MainFrameView baseView) {
        super(baseView);
    }

    public void getBacklogCount() {
        addDisposable(apiServer.getBacklogCount("\u6211\u7684\u5f85\u529e\u6570\u91cf"), new BaseObserver<Model<Integer>>(baseView,false) {
            @Override
            public void onSuccess(Model<Integer> model) {
                baseView.getBacklogCount(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
