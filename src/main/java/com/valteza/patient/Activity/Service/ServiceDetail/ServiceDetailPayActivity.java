/*
 * Shows the page of an already-bought package. It reuses the purchase layout but only sets the
 * title and loads webUrl into a JavaScript-enabled WebView; there is no buy handling, so clicks do
 * nothing.
 */
package com.valteza.patient.Activity.Service.ServiceDetail;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;
import com.valteza.patient.Utils.Util;

/**
 * 类描述：已购买套餐的页面
 * extras: webUrl（套餐页面地址）
 */
public class ServiceDetailPayActivity extends EduActivity {

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_service_detail);
    }

    @Override
    public void init() {
        setText(R.id.tv_title, "我的套餐");
        String webUrl = getIntent().getStringExtra("webUrl");
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        webview.setWebViewClient(new WebViewClient());
        if (!Util.isEmpty(webUrl)) {
            webview.loadUrl(webUrl);
        }
    }

    @Override
    public void onClickEvent(View view) {
    }
}
