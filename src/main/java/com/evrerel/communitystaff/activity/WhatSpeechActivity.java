/*
 * Loads the page given in the "url" extra into a WebView that sends the app's user agent string,
 * under a help title with a back button.
 */
package com.evrerel.communitystaff.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrerel.communitystaff.R;
import com.evrerel.communitystaff.widget.BaseApplication;

/**
 * Shows the help page given in the "url" extra.
 */
public class WhatSpeechActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_what_speech);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.帮助);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setUserAgentString(BaseApplication.useAgent);
        // With a WebViewClient set, links on the page open inside this WebView instead of being
        // handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
