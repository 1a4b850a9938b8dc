/*
 * Delivers the contact list and an online-total model to the screen, on top of BaseView's shared
 * callbacks.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.ContactsModel;
import com.ch.qtt.mvp.model.event.TotalOnLineModel;

import java.util.List;

public interface ContactsView extends BaseView {

    void getContactsList(List<ContactsModel> modelList);

    void getTotalOnLineNum(TotalOnLineModel totalOnLineModel);
}
