/*
 * Shows a sign-in statistics web page inside the fragment's layout, using AgentWeb. initView
 * passes a fixed path to loadUrlAndCookie, which appends the stored user id and puts the base web
 * URL in front of relative paths. initWebView then creates the AgentWeb inside llMain and loads
 * the result. The pause, resume and destroy callbacks pass through to AgentWeb's lifecycle, so
 * they depend on initView having created mAgentWeb first.
 */
package com.ch.qtt.ui.fragment.homepage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.ui.fragment.BaseFragment;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;

/**
 * 统计签到
 */
public class StatisticsFragment extends BaseFragment {

    @BindView(R.id.ll_base_webview_main)
    LinearLayout llMain;
    /**
     * Set only in initWebView, and read by the lifecycle overrides below.
     */
    AgentWeb mAgentWeb;

    /**
     * Only logs the URL each time a page starts loading.
     */
    WebViewClient mWebViewClient=new WebViewClient(){
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Log.i("ldd", "====H5链接-url:"+url);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // The page needs no presenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_h5;
    }

    @Override
    protected void initView() {
        loadUrlAndCookie("/sign/getSignDetails.shtml");
    }

    /**
     * Example: "/sign/getSignDetails.shtml" with uid 42 becomes
     * "/sign/getSignDetails.shtml?uid=42", then gets BASE_WEB_URL in front. A URL that already has
     * "?" gets "&uid=42" instead.
     */
    public void loadUrlAndCookie(String url) {
        String uid = UserShared.getUserId();
        if (url.contains("?")) {
            url = url + "&uid=" + uid;
        }else{
            url = url + "?uid=" + uid;
        }

        // Any URL starting with "http" is used as it is, and https matches that test too. Anything
        // else is treated as a path under BASE_WEB_URL.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = AppConstant.BASE_WEB_URL + url;
        }
        initWebView(url);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private void initWebView(String url) {
        // mContext must be an Activity for this cast. The two -1 layout values are MATCH_PARENT,
        // so the web view fills llMain. Opening other apps is refused, and the "user-agent:
        // Android" header is added for this URL.
        mAgentWeb = AgentWeb.with((Activity) mContext)//传入Activity
                .setAgentWebParent(llMain, -1, new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator(-1, 3)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//不允许打开其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .setWebViewClient(mWebViewClient)
                .additionalHttpHeader(url, "user-agent", "Android")
                .createAgentWeb()
                .ready()
                .go(url);
    }

}
