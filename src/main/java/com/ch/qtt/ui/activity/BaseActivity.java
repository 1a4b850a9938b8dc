/*
 * Gives each activity a shared lifecycle. onCreate registers it with ActivityManagerUtil, builds
 * the content view, looks up the optional title-bar views, binds ButterKnife, then calls
 * createPresenter, initView and addListener in that order. The BaseView callbacks show one loading
 * dialog at a time and toast errors, and onDestroy undoes this setup.
 */
package com.ch.qtt.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ch.qtt.R;
import com.ch.qtt.mvp.model.base.BaseModel;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.mvp.view.BaseView;
import com.ch.qtt.utils.ActivityManagerUtil;
import com.ch.qtt.utils.PermissionUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's activities: puts the layout under the title bar when the activity wants one,
 * binds the views, owns the presenter and the loading dialog, and keeps the activity in
 * ActivityManagerUtil while it lives.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    /**
     * Made by createPresenter and may be null, which onDestroy checks for.
     */
    protected P presenter;
    protected Context mContext;
    protected Context context;
    protected ImmersionBar mImmersionBar;
    /**
     * These title-bar views stay null when the inflated layout has no such ids, so callers such as
     * setTitleName check first.
     */
    protected View rlBaseTitleBar;
    protected ImageView ivBaseFinish;
    protected TextView tvBaseTitle;
    protected View viewBaseLine;
    protected ImageView ivBaseMap;
    protected ImageView ivBaseSearch;
    private Unbinder unbinder;
    /**
     * The current loading dialog, replaced each time showLoading creates a new one.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        context = this;
        ActivityManagerUtil.getAppManager().addActivity(this);
        // With a title bar, a vertical LinearLayout holds the title layout on top and the content
        // below it with height 0 and weight 1, so the content fills the rest of the screen.
        if (isWantTitleBar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(this);
            inflater.inflate(R.layout.layout_base_title, root, true);
            // Inflated against root without attaching, then added with its own weighted params,
            // which replace the ones from its XML.
            View content = inflater.inflate(getLayoutId(), root, false);
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(getLayoutId());
        }
        rlBaseTitleBar = findViewById(R.id.rl_base_title_bar);
        ivBaseFinish = findViewById(R.id.iv_base_finish);
        tvBaseTitle = findViewById(R.id.tv_base_title);
        viewBaseLine = findViewById(R.id.view_base_line);
        ivBaseMap = findViewById(R.id.iv_base_map);
        ivBaseSearch = findViewById(R.id.iv_base_search);
        if (ivBaseFinish != null) {
            ivBaseFinish.setOnClickListener(v -> finishActivity());
        }
        // ButterKnife binds after the content exists and before initView, so subclasses can use
        // bound fields there.
        unbinder = ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        // The presenter is created before initView and addListener so both can call it.
        presenter = createPresenter();
        initView();
        addListener();
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract boolean isWantTitleBar();

    protected abstract void initView();

    protected abstract void addListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ActivityManagerUtil.getAppManager().removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are also forwarded, with their request code, to the PermissionUtil
        // singleton.
        PermissionUtil.getInstance().onRequestPermissionsResult(requestCode, grantResults);
    }

    public void setTitleName(String title) {
        if (tvBaseTitle != null) {
            tvBaseTitle.setText(title);
        }
    }

    public void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the view's trimmed text, or an empty string for a null view.
     */
    public String getTV(TextView view) {
        if (view == null) {
            return "";
        }
        return view.getText().toString().trim();
    }

    public void startA(Class<?> clazz) {
        startActivity(clazz);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * A null bundle starts the activity without extras.
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The next activity is started before this one finishes.
     */
    public void startActivityAndFinish(Class<?> clazz) {
        startActivity(clazz);
        finishActivity();
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Keeps the logged-in account where BaseFragment.getUserName() reads it.
     */
    public void saveUserName(String userName) {
        // Stored in the private preferences file named cookie under AppConstant.UID; apply writes
        // in the background and returns at once.
        SharedPreferences preferences = getSharedPreferences("cookie", Context.MODE_PRIVATE);
        preferences.edit().putString(AppConstant.UID, userName).apply();
    }

    @Override
    public void showLoading() {
        // Does nothing while the activity is finishing or a dialog is already showing, so repeated
        // calls during one request open a single dialog.
        if (isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        Glide.with(this).load(R.mipmap.loading)
                .apply(new RequestOptions().centerInside().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into((ImageView) view.findViewById(R.id.iv_loading));
        // The layout is set after show() because ProgressDialog installs its own content when
        // first shown, which would replace a view set earlier.
        dialog = new ProgressDialog(this, R.style.dialog);
        dialog.show();
        dialog.setContentView(view);
    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Does nothing by default; subclasses override it to react to an error code.
     */
    @Override
    public void onErrorCode(BaseModel model) {
    }

    @Override
    public void showLoadingFileDialog() {
        showLoading();
    }

    @Override
    public void hideLoadingFileDialog() {
        hideLoading();
    }

    @Override
    public void onProgress(long progress, long max) {
    }
}
