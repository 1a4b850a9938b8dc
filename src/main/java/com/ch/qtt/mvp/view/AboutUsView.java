/*
 * Callback through which a presenter hands a loaded QR code model to the implementing screen.
 */
package com.ch.qtt.mvp.view;

import com.ch.qtt.mvp.model.event.QRCodeModel;

public interface AboutUsView extends BaseView {
    void getQRCode(QRCodeModel qrCodeModel);
}
