package com.mimemex.stone.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

import com.mimemex.stone.PO.WfTodoPO;
import com.mimemex.stone.R;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.sql.DataHelper;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装修报价页面
 */
public class ConstructContract extends AppCompatActivity {
    ApiResponse apiResponse;
    int caseStatus;
    public Long caseid;
    ImageView go_back, go_near;
    TextView title_bar_name, tv_recive, tv_change, tv_QuoteRecipe;
    LinearLayout layout_novalue;
    WebView webView;
    String url;
    ProgressBar bar;
    public Long procID;
    long ownerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydesigncontract);
        initView();
        initData();
    }

    public void GetInfo() {
        try {
            String where = "Services/ConstructContracts/Mine";
            String where2 = where
                    + "?projId="
                    + (GlobalVars.myProject != null ? GlobalVars.myProject.getProjID() : "");
            apiResponse = HttpURL.get(this, where2);
            if (apiResponse.isSuccess()) {
                JSONArray array = new JSONArray(apiResponse.getData());
                JSONObject json = (JSONObject) array.get(0);
                if (!json.isNull("procID")) {
                    procID = json.getLong("procID");
                }
                if (!json.isNull("caseStatus")) {
                    caseStatus = json.getInt("caseStatus");
                }
                if (!json.isNull("ownerID")) {
                    ownerID = json.getLong("ownerID");
                }
                caseid = json.getLong("contractID");
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }

    }

    public void initView() {
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("装修报价");
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        webView = (WebView) findViewById(R.id.webView);
        bar = (ProgressBar) findViewById(R.id.bar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    public void initData() {
        if (GlobalVars.sysUser != null) {
            String str1 = ((Cookie) GlobalVars.mCookie.getCookies().get(0)).getName() + "=" + ((Cookie) GlobalVars.mCookie.getCookies().get(0)).getValue();
            String str2 = ((Cookie) GlobalVars.mCookie.getCookies().get(1)).getName() + "=" + ((Cookie) GlobalVars.mCookie.getCookies().get(1)).getValue();
            String where = "?projId=" + (GlobalVars.myProject != null ? GlobalVars.myProject.getProjID() : "");
            url = GlobalVars.ConnectionUrl + "CRM/ConstructContracts/Text" + where;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, str1);
            cookieManager.setCookie(url, str2);
            handler.sendEmptyMessage(1);
            try {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetInfo();
                    }
                });
                thread.start();
            } catch (Exception localException) {
            }
        } else {
            webView.setVisibility(View.GONE);
            layout_novalue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MQTT推送消息处理方法
     */
    public void mqttRefreshView(String viewtype, long objid) {
        if (GlobalVars.objList.objConstructContract.equals(viewtype)) {
            initData();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WebSettings ws = webView.getSettings();
                    ws.setJavaScriptEnabled(true);
                    ws.setSupportZoom(true);
                    ws.setBuiltInZoomControls(true);
                    ws.setUseWideViewPort(true);
                    ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    ws.setLoadWithOverviewMode(true);
                    // 在当前WebView内打开链接
                    webView.setWebViewClient(new WebViewClient() {
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            if (newProgress == 100) {
                                bar.setVisibility(View.GONE);// 加载完网页进度条消失
                            } else {
                                if (View.GONE == bar.getVisibility()) {
                                    bar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                                }
                                bar.setProgress(newProgress);// 设置进度值
                            }
                            super.onProgressChanged(view, newProgress);
                        }
                    });
                    webView.loadUrl(url);// 载入页面
                    break;
                case 2:
                    webView.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        public void run() {
                            getCases(caseid, procID, GlobalVars.objList.objConstructContract, caseStatus,
                                    Long.valueOf(ownerID));
                        }
                    }).start();
                    break;
                case 3:
                    webView.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * 处理相关待办并请求领取案件
     */
    public void getCases(final Long caseid, Long procid, String pinstanceid, int casestatus, Long owerid) {
        if (procID != null && GlobalVars.sysUser != null) {
            isNoticePut(caseid, procid, pinstanceid, casestatus, owerid);
            Intent intent = new Intent(ConstructContract.this, TodoService.class);
            intent.setAction("com.mimemex.getcase");
            String todo_getrcase_url = "procid=" + procID + "&caseid=" + this.caseid + "&prepared=True";
            intent.putExtra("todo_getrcase_url", todo_getrcase_url);
            intent.putExtra(
                    "todo_getrcase_tpye", 1);
            ConstructContract.this.startService(intent);
        }

    }

    /**
     * 推送进来的消息未处理，点开报价后，流程处于待接收阶段，需去领取相关任务。领取完成后，推送进来的消息作废，and发送广播去清除。
     */
    public void isNoticePut(Long caseid, Long procid, String pinstanceid, int casestatus, long owerid) {
        // 消息作废
        DataHelper dataHelper = new DataHelper(ConstructContract.this);
        WfTodoPO wfTodoPO = dataHelper.appMessageisNotice(caseid, GlobalVars.sysUser.getUserID(), pinstanceid);
        if (wfTodoPO == null) {
            return;
        }
        if (wfTodoPO.isNotice()) {
            ApiResponse apiResponse = HttpURL.PatchID(ConstructContract.this, "Services/MyTasks?id=" + wfTodoPO.getTaskID());
            if (apiResponse.isSuccess()) {
                DelPush(wfTodoPO.getTaskID(), dataHelper);
            }
        } else if (casestatus == 4 && owerid == GlobalVars.sysUser.getUserID()) {
            // 领取之后的提交的待办如果点开完成
            ApiResponse resultTask = HttpURL.PatchID(ConstructContract.this, "Services/Cases/Complete?ProcID="
                    + procid + "&CaseID=" + caseid);
            if (resultTask.isSuccess()) {
                DelPush(wfTodoPO.getTaskID(), dataHelper);
            }
        }

    }

    public void DelPush(long TaskID, DataHelper dataHelper) {
        try {
            // 清除推送消息
            boolean findAppMessageType = dataHelper.findAppMessageType(TaskID);
            if (findAppMessageType) {
                NotificationManager manager4 = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Long long1 = new Long(TaskID);
                int notifyId = long1.intValue();
                manager4.cancel(notifyId);
            }
            dataHelper.delAppMessage(TaskID);// 消息作废
            Intent intent = new Intent("com.mimemex.mqtt.refresh.mine.view.del");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
