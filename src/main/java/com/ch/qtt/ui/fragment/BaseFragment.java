/*
 * Base for the app's fragments. It inflates the layout a subclass names, binds its views with
 * ButterKnife, creates the presenter, and then calls initView and addListener, in that order.
 * Loading is lazy: loadData runs once, the first time the view exists and the fragment is marked
 * visible, from whichever of setUserVisibleHint and onActivityCreated sees both. It implements
 * BaseView with toasts and with a loading dialog whose image Glide loads, and it releases the
 * presenter and the bindings in onDestroyView.
 */
package com.ch.qtt.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ch.qtt.MyApp;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.mvp.view.BaseView;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView{
    public ProgressDialog dialog;
    private View view;
    public boolean isUIVisible;
    private ImageView iv_loading;
    public boolean isViewCreated;
    protected P presenter;
    public Context context;
    protected boolean isLoadCompleted ;
    protected Unbinder unbinder;
    private View rootView;
    public Context mContext;



    /**
     * Covers a fragment that becomes visible after its view exists. isLoadCompleted keeps loadData
     * from running a second time when the hint flips back to true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUIVisible = isVisibleToUser;
        if (isUIVisible && isViewCreated && isUIVisible && !isLoadCompleted) {
            isLoadCompleted = true;
            loadData();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment marked visible before its view was created. Both flags must hold;
        // otherwise loading waits for setUserVisibleHint.
        if (!isViewCreated || !isUIVisible) return;
        loadData();
        isLoadCompleted = true;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        //绑定
        unbinder = ButterKnife.bind(this, rootView);

        // Created after binding and before initView, so subclasses can use both the bound views
        // and the presenter in initView and addListener.
        presenter =  createPresenter();

        //初始化
        initView();
        addListener();


        // Set last, so setUserVisibleHint cannot trigger loadData before the views and the
        // presenter are ready.
        isViewCreated = true;

        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void addListener();
    protected abstract void loadData();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only records visibility for show and hide transactions; it does not start loading.
        isUIVisible = !hidden;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields hold the same context. The start and dialog helpers use it, so they need the
        // fragment to be attached.
        this.context = context;
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter and the unbinder exist only once onCreateView has run, which is why both
        // are checked for null.
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void startA(Class<?> clazz) {
        startActivity(clazz);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode){
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,requestCode);
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public String getUserName() {
        // Returns an empty string when no UID has been saved under the cookie preferences.
        SharedPreferences preferences = MyApp.getApp().getSharedPreferences("cookie", Context.MODE_PRIVATE);
        //从preference中获取UID
        return preferences.getString("UID", "");
    }

    public void showLoadingDialog() {
        // Calls made while the dialog is showing are ignored, so overlapping loads show a single
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The content view, its image and the dialog are each built once and reused by later
        // calls.
        if (view == null) {
            view = getViewByRes(R.layout.dialog_loading);
        }
        if (iv_loading == null) {
            iv_loading = view.findViewById(R.id.iv_loading);
        }

        RequestOptions requestOptions = new RequestOptions()
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        // 加载 loading 图片
        Glide.with(context)
                .load(R.mipmap.loading)
                .apply(requestOptions)
                .into(iv_loading);
        if (dialog == null) {
            dialog = new ProgressDialog(context, R.style.dialog);
            dialog.getWindow().clearFlags(6);
        }
        // Content is set after show() so it replaces the layout the dialog builds when it is first
        // shown.
        dialog.show();
        dialog.setContentView(view);
    }

    public void closeLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {

            // Dismissal is delayed by 100 ms, and the state is checked again when the delay ends,
            // because onStop may already have dismissed the dialog.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }, 100L);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismisses at once, without the delay that closeLoadingDialog uses.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }


    public View getViewByRes(int layoutRes) {
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public String getTV(TextView view) {
        // A null view yields an empty string; otherwise the text is trimmed of surrounding
        // whitespace.
        if (view == null) {
            return "";
        }

        return view.getText().toString().trim();
    }

    public int getValuesColor(int id) {
        return context.getResources().getColor(id);
    }

    @Override
    public void onErrorCode(BaseModel model) {

    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        closeLoadingDialog();
    }

    @Override
    public void showLoadingFileDialog() {
        showFileDialog();
    }

    @Override
    public void hideLoadingFileDialog() {
        hideFileDialog();
    }

    private void showFileDialog() {
    }

    private void hideFileDialog() {
    }
}
