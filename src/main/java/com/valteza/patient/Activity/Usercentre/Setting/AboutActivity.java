/*
 * Shows a fixed about page: init sets the title and points a WebView at an HTML file bundled in
 * the app's assets, loaded locally through a file URL. Clicks do nothing.
 */
package com.valteza.patient.Activity.Usercentre.Setting;

import android.view.View;
import android.webkit.WebView;

import com.valteza.patient.MV.EduActivity;
import com.valteza.patient.R;

public class AboutActivity extends EduActivity {

    private WebView webView;
    @Override
    public void init() {
        setText(R.id.tv_title,"关于我们");
        webView = (WebView)findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/about.html");
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about);
    }
}
