/*
 * Shared callbacks every screen view inherits: error text, loading and file-dialog visibility,
 * progress counts and error-code models.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.base.BaseModel;

public interface BaseView {

    void showError(String errorMsg);

    void showLoading();

    void showLoadingFileDialog();

    void hideLoadingFileDialog();

    void hideLoading();

    void onProgress(long progress, long max);

    void onErrorCode(BaseModel model);
}
