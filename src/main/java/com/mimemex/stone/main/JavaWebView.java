/*
 * Opens a document-reading screen with a WebView set up for scripts, file access and zoom, then
 * immediately starts AboutActivity on top of it; this class loads no page into the WebView. The
 * back arrow finishes the activity and the forward arrow is hidden.
 */
package com.mimemex.stone.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.R;

public class JavaWebView extends AppCompatActivity {

    TextView title_bar_name;
    ImageView go_back,go_near;

    WebView webView;
    String url,file;
    LinearLayout layout_novalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);

        initView();
        initDate();
    }

    private void initView() {
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("文档阅读");

        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        go_near = (ImageView) findViewById(R.id.go_near);
        go_near.setVisibility(View.GONE);

        webView = (WebView) findViewById(R.id.webView);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
    }
    private void initDate() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js脚本
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setAllowFileAccessFromFileURLs(true); // 设置允许通过file url加载的Javascript可以访问其他的源
        settings.setAllowUniversalAccessFromFileURLs(true); // 设置允许js访问任何原始内容
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Built-in zoom keeps pinch-to-zoom, while disabling the display controls hides the
        // on-screen zoom buttons.
        settings.setDisplayZoomControls(false);

        // Started at the end of setup, so AboutActivity appears above this screen and pressing
        // back returns here.
        startActivity(new Intent(this, AboutActivity.class));
    }
}
