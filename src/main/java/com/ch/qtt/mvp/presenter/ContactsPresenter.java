/*
 * Loads the contact list and the online-user count for ContactsView. Each request goes to
 * addDisposable with a BaseObserver built with false as its second argument. Results reach the
 * view through getContactsList or getTotalOnLineNum, and errors through showError.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.base.ListModel;
import com.ch.qtt.mvp.model.base.Model;
import com.ch.qtt.mvp.model.event.ContactsModel;
import com.ch.qtt.mvp.model.event.TotalOnLineModel;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.ContactsView;

public class ContactsPresenter extends BasePresenter<ContactsView> {

    public ContactsPresenter(ContactsView baseView) {
        super(baseView);
    }


    public void getContactsList() {
        // The contacts arrive as a ListModel, and the list from getData is passed on whole.
        addDisposable(apiServer.getContactsList("\u83b7\u53d6\u8054\u7cfb\u4eba"), new BaseObserver<ListModel<ContactsModel>>(baseView,false) {
            @Override
            public void onSuccess(ListModel<ContactsModel> model) {
                baseView.getContactsList(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }

    public void getTotalOnLineNum() {
        addDisposable(apiServer.getTotalOnLineNum("\u83b7\u53d6\u5728\u7ebf\u4eba\u6570"), new BaseObserver<Model<TotalOnLineModel>>(baseView,false) {
            @Override
            public void onSuccess(Model<TotalOnLineModel> model) {
                // The count comes wrapped in a single Model, so only its data object is passed on.
                baseView.getTotalOnLineNum(model.getData());
            }

            @Override
            public void onError(String msg) {
                baseView.showError(msg);
            }
        });
    }
}
