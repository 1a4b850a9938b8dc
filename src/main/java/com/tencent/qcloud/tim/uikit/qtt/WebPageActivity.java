package com.tencent.qcloud.tim.uikit.qtt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Shows what a scanned QR code holds: a web address ("webPageUrl") is opened in a WebView, any
 * other text ("qrCode") is shown as selectable text.
 */
public class WebPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_web_page);
        TextView tvTitle = findViewById(R.id.tv_web_page_title);
        WebView webView = findViewById(R.id.wv_web_page);
        TextView tvQrCode = findViewById(R.id.tv_web_page_qr_code);
        findViewById(R.id.tv_web_page_back).setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra("webPageUrl");
        if (!TextUtils.isEmpty(url)) {
            // Addresses like "www.a.com" come without a scheme.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            tvTitle.setText(url);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(url);
        } else {
            tvTitle.setText("二维码内容");
            webView.setVisibility(View.GONE);
            tvQrCode.setVisibility(View.VISIBLE);
            tvQrCode.setText(getIntent().getStringExtra("qrCode"));
        }
    }
}
