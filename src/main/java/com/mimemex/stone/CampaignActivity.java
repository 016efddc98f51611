/*
 * Shows a web page in a WebView under a title bar with a back button; subclasses override getUrl
 * and getPageTitle, which onCreate reads through initView and initData. When getUrl gives null, a
 * placeholder layout shows instead of the WebView. Otherwise cookies held in the shared
 * GlobalVars.mCookie store are copied into the WebView cookie manager for that URL before the page
 * loads.
 */
package com.mimemex.stone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.util.GlobalVars;

import org.apache.http.cookie.Cookie;

/**
 * 网页页面：显示 extra "url" 的页面，标题为 extra "title"；已登录时把会话 Cookie 同步给 WebView。
 * 其他网页页面继承它，只给出自己的地址和标题。
 */
public class CampaignActivity extends AppCompatActivity {

    TextView title_bar_name;
    ImageView go_back, go_near;
    WebView webView;
    LinearLayout layout_novalue;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        // initView must run first, because initData uses webView and layout_novalue, which are
        // looked up only there.
        initView();
        initData();
    }

    /** 要打开的页面地址 */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /** 标题栏文字 */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    private void initView() {
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText(getPageTitle());
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        go_near = (ImageView) findViewById(R.id.go_near);
        go_near.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
    }

    private void initData() {
        url = getUrl();
        // A null address, such as a missing "url" extra, swaps the WebView for the empty-state
        // layout and loads nothing.
        if (url == null) {
            webView.setVisibility(View.GONE);
            layout_novalue.setVisibility(View.VISIBLE);
            return;
        }
        layout_novalue.setVisibility(View.GONE);
        if (GlobalVars.mCookie != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie cookie : GlobalVars.mCookie.getCookies()) {
                // Each cookie is set as a bare name=value pair on this URL; no path, domain or
                // expiry is passed along.
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link in the same view keeps followed links inside
            // this WebView rather than handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Loaded only after the cookies and the client are set, so the first request carries the
        // cookies and its links stay in this view.
        webView.loadUrl(url);
    }
}
