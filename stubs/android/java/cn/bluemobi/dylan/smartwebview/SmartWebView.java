/* Stand-in for the dylan smartwebview library's SmartWebView (not the real library): a WebView with JavaScript and
 * DOM storage on that opens links inside itself. */
package cn.bluemobi.dylan.smartwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SmartWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public SmartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
