/*
 * Shows the signed-in user's payment details for the selected project as a server page inside a
 * WebView. initView binds the title, back button, empty panel, web view and progress bar. initData
 * then either shows the empty panel, or copies the app's session cookies onto the page address and
 * posts message 1. The handler configures the web view, keeps link navigation inside it, drives
 * the progress bar and loads the page from the url field that initData set.
 */
package com.mimemex.stone.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimemex.stone.R;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;


/**
 * 我的付款页面
 * */
public class MyPaysActivity extends AppCompatActivity {

	ImageView go_back,go_near;
	TextView title_bar_name;
	TextView tv_change,tv_QuoteRecipe,tv_recive;
	LinearLayout layout_novalue;

	ProgressBar bar;
	WebView webView;

	ApiResponse apiResponse;

	int caseStatus;
	long ownerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypays);

		initView();
		initData();
	}

	/**
	 * 初始化各种View
	 * */
	public void initView(){

		title_bar_name = (TextView)findViewById(R.id.title_bar_name);
		title_bar_name.setText("付款明细");

		go_back = (ImageView)findViewById(R.id.go_back);
		go_back.setVisibility(View.VISIBLE);
		go_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow goes through normal back handling, which finishes the activity.
				onBackPressed();
			}
		});
		layout_novalue = (LinearLayout)findViewById(R.id.novalue);
		webView = (WebView)findViewById(R.id.webView);
		bar = (ProgressBar)findViewById(R.id.bar);
	}


	public void initData(){
		if(GlobalVars.sysUser != null){
			if(GlobalVars.myProject != null){

				// Reads the first two cookies of the app's store, so the store must hold at least
				// two. Each becomes a name=value string set on the page address, so the WebView
				// request carries the same session.
				String name1 = GlobalVars.mCookie.getCookies().get(0).getName();
				String value1 = GlobalVars.mCookie.getCookies().get(0).getValue();

				String name2 = GlobalVars.mCookie.getCookies().get(1).getName();
				String value2 = GlobalVars.mCookie.getCookies().get(1).getValue();

				String cookie1 = name1 +"="+ value1;
				String cookie2 = name2 +"="+ value2;

				String param = "&projId=" + (GlobalVars.myProject != null ? GlobalVars.myProject.getProjID() : "");
				// isApp already opens the query, so the project id is appended with "&". For
				// example, project 42 gives ...MyPays?isApp=true&projId=42.
				url = GlobalVars.ConnectionUrl + "PersonalCenter/MyPays?isApp=true" + param;

				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setCookie(url, cookie1);
				cookieManager.setCookie(url, cookie2);

				// initData runs on the main thread, so this message is handled on a later pass of
				// the same loop, after onCreate returns.
				handler.sendEmptyMessage(1);

			}else{
				// Without a project, as without a signed-in user, the web view is hidden and the
				// empty panel shown.
				webView.setVisibility(View.GONE);
				layout_novalue.setVisibility(View.VISIBLE);
			}

		}else{
			webView.setVisibility(View.GONE);
			layout_novalue.setVisibility(View.VISIBLE);
		}
	}

	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				webView.setVisibility(View.VISIBLE);
				layout_novalue.setVisibility(View.GONE);

				WebSettings settings = webView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setSupportZoom(true); // 设置可以支持缩放
				settings.setBuiltInZoomControls(true); // 设置出现缩放工具
				settings.setUseWideViewPort(true); // 扩大比例的缩放

				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				settings.setLoadWithOverviewMode(true);

				webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});

				webView.setWebChromeClient(new WebChromeClient(){
					public void onProgressChanged(WebView view, int newProgress) {
						// At 100 the bar is set GONE. Later progress, as when a link is followed,
						// shows it again.
						if (newProgress == 100) {
							bar.setVisibility(View.GONE);
						} else {
							if (View.GONE == bar.getVisibility()) {
								bar.setVisibility(View.VISIBLE);
							}
							bar.setProgress(newProgress);
						}
						super.onProgressChanged(view, newProgress);

					}
				});


				// url was set by initData before message 1 was posted.
				webView.loadUrl(url);
			}


		};
	};
	String url;

	/**
	 * Closes the page with the slide-in and slide-out transition.
	 */
	public void KeyDownListener() {
		finish();
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
	}

}
