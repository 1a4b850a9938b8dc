/*
 * Receives the raw BaseModel response once a password update succeeds.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.base.BaseModel;

public interface UpdatePasswordView extends BaseView {
    void updatePasswordSucceed(BaseModel baseModel);
}
