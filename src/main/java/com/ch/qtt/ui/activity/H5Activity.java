package com.ch.qtt.ui.activity;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ch.qtt.R;
import com.ch.qtt.mvp.model.network.AppConstant;
import com.ch.qtt.mvp.presenter.BasePresenter;
import com.ch.qtt.utils.IntentKey;
import com.ch.qtt.utils.sharedpreferences.UserShared;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;

/**
 * Web page screen. Extras: IntentKey.h5url (relative or absolute), IntentKey.titleName (read
 * through the constant, its key is ""), IntentKey.screenOrientation ("1" shows the page in
 * landscape) and IntentKey.isChatH5 (a link tapped in a chat). The app's own pages get the user id
 * and a relative url is loaded under AppConstant.BASE_WEB_URL, as in StatisticsFragment; a chat
 * link is loaded as it is. Without a title the page's own title is shown.
 */
public class H5Activity extends BaseActivity {

    LinearLayout llMain;
    AgentWeb mAgentWeb;
    private String titleName;

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.i("ldd", "====H5链接-url:" + url);
            if (TextUtils.isEmpty(titleName)) {
                setTitleName(webView.getTitle());
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_h5;
    }

    @Override
    protected boolean isWantTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        llMain = findViewById(R.id.ll_base_webview_main);
        titleName = getIntent().getStringExtra(IntentKey.titleName);
        setTitleName(titleName);
        if ("1".equals(getIntent().getStringExtra(IntentKey.screenOrientation))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        String url = getIntent().getStringExtra(IntentKey.h5url);
        if (getIntent().getBooleanExtra(IntentKey.isChatH5, false)) {
            initWebView(url);
        } else {
            loadUrlAndCookie(url);
        }
    }

    @Override
    protected void addListener() {

    }

    /**
     * Adds uid=UserShared.getUserId() to the query (before any "#" part) and puts
     * AppConstant.BASE_WEB_URL before a relative url.
     */
    public void loadUrlAndCookie(String url) {
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        url = url + (url.contains("?") ? "&uid=" : "?uid=") + UserShared.getUserId() + fragment;
        if (!url.startsWith("http")) {
            url = AppConstant.BASE_WEB_URL + (url.startsWith("/") ? "" : "/") + url;
        }
        initWebView(url);
    }

    private void initWebView(String url) {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llMain, -1, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 3)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl()
                .setWebViewClient(mWebViewClient)
                .additionalHttpHeader(url, "user-agent", "Android")
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
