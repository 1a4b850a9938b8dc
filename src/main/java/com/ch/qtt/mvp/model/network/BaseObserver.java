package com.ch.qtt.mvp.model.network;

import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.view.BaseView;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one ApiServer call: shows the view's loading dialog while the call runs (unless
 * told not to), hands a successful answer to onSuccess and any failure once to onError.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {
    protected BaseView view;
    private boolean isShowDialog;

    public BaseObserver(BaseView view) {
        this(view, true);
    }

    public BaseObserver(BaseView view, boolean isShowDialog) {
        this.view = view;
        this.isShowDialog = isShowDialog;
    }

    @Override
    protected void onStart() {
        if (view != null && isShowDialog) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(T o) {
        if (o instanceof BaseModel && !((BaseModel) o).isSuccess()) {
            String message = ((BaseModel) o).message;
            onError(message == null ? "请求失败" : message);
        } else {
            onSuccess(o);
        }
    }

    @Override
    public void onError(Throwable e) {
        hideDialog();
        onError(e instanceof java.io.IOException ? "网络连接失败，请检查网络" : "数据解析错误");
    }

    @Override
    public void onComplete() {
        hideDialog();
    }

    private void hideDialog() {
        if (view != null && isShowDialog) {
            view.hideLoading();
        }
    }

    public abstract void onSuccess(T o);

    public abstract void onError(String msg);
}
