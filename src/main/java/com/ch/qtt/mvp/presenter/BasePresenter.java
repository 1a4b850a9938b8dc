/*
 * Ties a view to network calls: each call passed to addDisposable runs on the io scheduler and
 * reports to its BaseObserver on the main thread, and detachView drops the view and disposes every
 * call still tracked.
 */
package com.ch.qtt.mvp.presenter;

import com.ch.qtt.mvp.model.network.ApiRetrofit;
import com.ch.qtt.mvp.model.network.ApiServer;
import com.ch.qtt.mvp.model.network.BaseObserver;
import com.ch.qtt.mvp.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: holds the view and the ApiServer of the current client, and the
 * subscriptions, which detachView disposes.
 */
public class BasePresenter<V extends BaseView> {
    private CompositeDisposable compositeDisposable;
    protected V baseView;
    /**
     * Taken once at construction, so a presenter keeps the service of the client that existed
     * then, even after ApiRetrofit is rebuilt.
     */
    protected ApiServer apiServer = ApiRetrofit.getInstance().getApiService();

    public BasePresenter(V baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        baseView = null;
        removeDisposable();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // The observer is tracked before subscribing, so disposing the composite also cancels a
        // call still in flight.
        compositeDisposable.add(observer);
        ((Observable) observable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void removeDisposable() {
        if (compositeDisposable != null) {
            // The composite is disposed but kept, so RxJava disposes any observer added later at
            // once.
            compositeDisposable.dispose();
        }
    }
}
