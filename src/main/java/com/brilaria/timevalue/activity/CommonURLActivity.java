/*
 * Shows one web page: the address comes from the PARAMS_URL extra, the page's own title replaces
 * the header text, and the top-left button closes the screen. PayWebActivity reuses all of this
 * with a different Intent target.
 */
package com.brilaria.timevalue.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilaria.timevalue.R;

/**
 * 通用网页：打开 COMMONURLACTIVITY_PARAMS_URL 给出的地址，页内链接在本页面中打开
 */
public class CommonURLActivity extends BaseActivity {

    /**
     * Extra key read in onCreate; PayWebActivity.createIntent writes it too.
     */
    public static final String PARAMS_URL = "COMMONURLACTIVITY_PARAMS_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_url);
        final TextView titleView = (TextView) findViewById(R.id.title_text);
        ImageButton leftButton = (ImageButton) findViewById(R.id.left_top_button);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.common_url_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Until the page reports a title, the header keeps whatever text it had.
                titleView.setText(title);
            }
        });
        // Some callers pass the address with a leading space.
        String url = getIntent().getStringExtra(PARAMS_URL);
        // A missing extra loads an empty address rather than passing null to loadUrl.
        webView.loadUrl(url == null ? "" : url.trim());
    }
}
