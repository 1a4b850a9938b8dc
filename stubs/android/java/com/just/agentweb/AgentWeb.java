/* Stand-in for AgentWeb 4.x (com.just.agentweb; not the library's code): the builder chain the callers use, backed by
 * a plain android.webkit.WebView (JavaScript and DOM storage on) that is added to the given parent, with a thin
 * progress bar, an error page shown when the main page fails to load (tapping it reloads), extra HTTP headers sent
 * with the URL they were given for, and links with schemes other than http/https kept from leaving the page. */
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

public class AgentWeb {
    private static final int DEFAULT_INDICATOR_COLOR = Color.rgb(0x2F, 0x7B, 0xF5);

    private final Builder builder;
    private final FrameLayout frame;
    private final WebView webView;
    private final ProgressBar progress;
    private final View errorView;
    private final WebLifeCycle webLifeCycle = new WebLifeCycle();
    private String url;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    private AgentWeb(Builder b) {
        builder = b;
        frame = new FrameLayout(b.activity);
        webView = new WebView(b.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));

        if (b.indicatorHeightDp > 0) {
            progress = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            progress.setProgressTintList(ColorStateList.valueOf(b.indicatorColor == -1 ? DEFAULT_INDICATOR_COLOR : b.indicatorColor));
            int height = Math.round(b.indicatorHeightDp * b.activity.getResources().getDisplayMetrics().density);
            frame.addView(progress, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        } else {
            progress = null;
        }

        if (b.errorLayout != 0) {
            errorView = LayoutInflater.from(b.activity).inflate(b.errorLayout, frame, false);
            errorView.setVisibility(View.GONE);
            View retry = b.errorClickId == -1 ? errorView : errorView.findViewById(b.errorClickId);
            if (retry != null) {
                retry.setOnClickListener(v -> load());
            }
            frame.addView(errorView);
        } else {
            errorView = null;
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progress != null) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                boolean web = link.startsWith("http:") || link.startsWith("https:");
                if (!web && (builder.openOtherPageWays == DefaultWebClient.OpenOtherPageWays.DISALLOW || builder.interceptUnknownUrl)) {
                    return true;
                }
                return builder.client != null && builder.client.shouldOverrideUrlLoading(view, link);
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                if (builder.client != null) {
                    builder.client.onPageStarted(view, link, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                if (builder.client != null) {
                    builder.client.onPageFinished(view, link);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }
                if (builder.client != null) {
                    builder.client.onReceivedError(view, request, error);
                }
            }
        });
        b.parent.addView(frame, b.index, b.layoutParams);
    }

    private AgentWeb go(String url) {
        this.url = url;
        load();
        return this;
    }

    private void load() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        Map<String, String> headers = builder.headers.get(url);
        if (headers != null) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** The web view follows the lifecycle of the screen that shows it. */
    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            webView.stopLoading();
            ((ViewGroup) frame.getParent()).removeView(frame);
            webView.destroy();
        }
    }

    public enum SecurityType {
        /** Kept only: the stand-in adds no JavaScript interfaces, so there is nothing to check. */
        STRICT_CHECK
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private int indicatorHeightDp;
        private SecurityType securityType;
        private int errorLayout;
        private int errorClickId;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;
        private WebViewClient client;
        private final Map<String, Map<String, String>> headers = new HashMap<>();

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /** The web view goes into parent at index (-1 appends) with these layout params. */
        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress bar of this colour (-1: the default colour) and height in dp along the top. */
        public Builder useDefaultIndicator(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public Builder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        /** The layout shown when the main page fails; tapping the view clickId (-1: the whole layout) reloads. */
        public Builder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links with schemes the web view cannot load are dropped. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        /** Sends header k: v whenever url itself is loaded. */
        public Builder additionalHttpHeader(String url, String k, String v) {
            Map<String, String> map = headers.get(url);
            if (map == null) {
                map = new HashMap<>();
                headers.put(url, map);
            }
            map.put(k, v);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** A built AgentWeb whose page is not loaded yet. */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            return agentWeb.go(url);
        }
    }
}
