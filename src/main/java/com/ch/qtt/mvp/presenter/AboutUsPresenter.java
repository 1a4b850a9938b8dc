/*
 * Asks the API service for a QR-code model and gives the result to AboutUsView. The observer
 * passes the payload to getQRCode on success and the message to showError on failure.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.event.QRCodeModel;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.AboutUsView;

import java.util.LinkedHashMap;

public class AboutUsPresenter extends BasePresenter<AboutUsView> {

    public AboutUsPresenter(AboutUsView baseView) {
        super(baseView);
    }

    public void getQRCode() {
        // The LinkedHashMap is empty, so the request carries no parameters beyond the first string
        // argument.
        addDisposable(apiServer.getQRCode("\u83b7\u53d6\u4e0b\u8f7d\u4e8c\u7ef4\u7801", new LinkedHashMap<String,String>()), new BaseObserver<Model<QRCodeModel>>(baseView) {
            @Override
            public void onSuccess(Model<QRCodeModel> model) {
                baseView.getQRCode(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
