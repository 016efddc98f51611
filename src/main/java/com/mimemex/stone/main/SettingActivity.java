/*
 * Settings screen: shows the app version, logs the user out, and routes taps to the about page,
 * the privacy and user agreement PDFs, the system app-details page and account deactivation. One
 * onClick switch on the view id handles every registered row; the back arrow has its own listener
 * that only finishes the page.
 */
package com.mimemex.stone.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.stone.LoginActivity;
import com.mimemex.stone.R;
import com.mimemex.stone.update.utils.Tools;
import com.mimemex.stone.util.GlobalVars;

/**
     * 设置页面
     */
    public class SettingActivity extends AppCompatActivity implements View.OnClickListener{
        /**
         * go_near is looked up only to be hidden.
         */
        ImageView go_back,go_near;
        TextView title_bar_name;
    private TextView tv_manager;

    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.settings);
            initView();
            initData();
        }

        public void initView() {
            title_bar_name = (TextView) findViewById(R.id.title_bar_name);
            title_bar_name.setText("设置");

            findViewById(R.id.txt_exit).setOnClickListener(this);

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
            tv_manager= (TextView) findViewById(R.id.tv_manager);

            findViewById(R.id.btn_manager).setOnClickListener(this);
            findViewById(R.id.btn_abouts).setOnClickListener(this);
            findViewById(R.id.btn_privacy).setOnClickListener(this);
            findViewById(R.id.btn_yonghu).setOnClickListener(this);
            findViewById(R.id.btn_shouquan).setOnClickListener(this);
            findViewById(R.id.btn_over).setOnClickListener(this);
        }

    public void initData() {
        // The version label is built from Tools.getVersion for this activity.
        tv_manager.setText("当前版本 V"+ Tools.getVersion(this));
    }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Logout empties and then drops the cookie store, and nulls the selected project,
                // the project list and the user. QuotesActivity and OverActivity treat a null
                // sysUser as logged out.
                case R.id.txt_exit:
                    //退出登录
                    //清理系统数据
                    GlobalVars.mCookie.clear();
                    GlobalVars.mCookie = null;
                    GlobalVars.myProject = null;
                    GlobalVars.myProjects = null;
                    GlobalVars.sysUser = null;
                    //跳转登陆页面
                    finish();
                    // finish() above only schedules this page to close, so the login screen still
                    // starts and this page is not left beneath it.
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    break;
                case R.id.btn_abouts:
                    //关于我们
                    startActivity(new Intent(SettingActivity.this,AboutActivity.class));
                    break;
                case R.id.btn_manager:
                    // The version row is registered for clicks but does nothing.
                    break;
                case R.id.btn_privacy:
                    //隐私政策
                    final Intent intent = new Intent();
                    // Both PDF rows open PDFWebView and differ only in the "url" extra, a path
                    // under GlobalVars.ConnectionUrl.
                    intent.setClass(getApplication(), PDFWebView.class);
                    intent.putExtra("url", GlobalVars.ConnectionUrl+ "App/SHBXHome/yinsizhengce.pdf");
                    startActivity(intent);
                    break;
                case R.id.btn_shouquan:
                    Intent intent2 = new Intent();
                    // Opens the system settings details page for this app's own package, where its
                    // permissions can be changed.
                    intent2.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent2.setData(Uri.parse("package:" + getApplication().getPackageName()));
                    startActivity(intent2);
                    break;
                case R.id.btn_yonghu:
                    //用户协议
                    final Intent intent3 = new Intent();
                    intent3.setClass(getApplication(), PDFWebView.class);
                    intent3.putExtra("url", GlobalVars.ConnectionUrl+ "App/SHBXHome/yonghuxieyi.pdf");
                    startActivity(intent3);
                    break;
                case R.id.btn_over:
                    //注销账号
                    startActivity(new Intent(SettingActivity.this,OverActivity.class));
                    break;
                default:
                        break;


            }


        }
    }
