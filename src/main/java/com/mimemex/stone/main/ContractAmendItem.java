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
import com.mimemex.stone.service.MqttService;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.sql.DataHelper;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import org.json.JSONObject;

public class ContractAmendItem extends AppCompatActivity implements View.OnClickListener {
    ImageView go_back, go_near;
    TextView title_bar_name, tv_recive, tv_change, tv_QuoteRecipe;
    LinearLayout layout_novalue;
    WebView webView;
    String url;
    ProgressBar bar;
    /**
     * Both stay null until GetInfo succeeds; getCases does nothing while procID is null.
     */
    public Long procID, caseid;
    //案件状态
    int caseStatus;
    /**
     * Stays 0 when the server omits ownerID; isNoticePut compares it with the current user's id.
     */
    long ownerID;
    /**
     * Amendment id from the intent. It is 0 when the extra is missing, and both URLs then use 0.
     */
    Long objID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractamenditem);
        initView();
        initData();
    }

    ApiResponse apiResponse;

    /**
     * Runs on a worker thread and reports back only through handler messages. The response data is
     * parsed as one JSON object, and a parse error or failed response ends in message 3.
     */
    public void GetInfo(boolean isrefresh) {
        try {
            apiResponse = HttpURL.get(this, "Services/ContractAmends?id=" + objID);
            if (apiResponse.isSuccess()) {
                JSONObject json = new JSONObject(apiResponse.getData());
                // Each field is overwritten only when its key is present and non-null, so a reload
                // keeps earlier values for keys that are absent.
                if (!json.isNull("procID")) {
                    procID = json.getLong("procID");
                }
                if (!json.isNull("caseStatus")) {
                    caseStatus = json.getInt("caseStatus");
                }
                if (!json.isNull("ownerID")) {
                    ownerID = json.getLong("ownerID");
                }
                // The case id is the amendment id itself, not a value taken from the response.
                caseid = objID;
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }

    }

    public void initData() {
        //得到objID
        objID = getIntent().getLongExtra("objID", 0);
        // objID is read again from the intent on every call, so an MQTT-triggered reload uses the
        // same id.
        startValue();
    }

    void startValue() {
        if (GlobalVars.sysUser != null) {
            // Requires a logged-in user and at least two stored cookies, copied as name=value
            // pairs onto the page URL so the WebView sends them. Without a user only the empty
            // layout is shown.
            String cookie1 = GlobalVars.mCookie.getCookies().get(0).getName() + "=" + GlobalVars.mCookie.getCookies().get(0).getValue();
            String cookie2 = GlobalVars.mCookie.getCookies().get(1).getName() + "=" + GlobalVars.mCookie.getCookies().get(1).getValue();
            // For example, objID 7 gives ConnectionUrl +
            // CRM/ContractAmends/PortalShow/7?isApp=True.
            url = GlobalVars.ConnectionUrl + "CRM/ContractAmends/PortalShow/" + objID + "?isApp=True";
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookie1);
            cookieManager.setCookie(url, cookie2);
            // Message 1 is queued before the worker starts, so the page is set up before GetInfo's
            // message 2 or 3 is handled.
            handler.sendEmptyMessage(1);
            setStartGetValue(true, true);
        } else {
            webView.setVisibility(View.GONE);
            layout_novalue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When getData is false nothing happens; otherwise GetInfo runs on a new thread, and isrefresh
     * is passed through.
     */
    public void setStartGetValue(boolean getData, final boolean isrefresh) {
        if (getData) {
            try {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetInfo(isrefresh);
                    }
                });
                thread.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 处理相关待办并请求领取案件
     */
    public void getCases(final Long caseid, Long procid, String caseType, int casestatus, Long ownerID) {
        // The guard checks the procID field, not procid, and the query is built from the procID
        // and caseid fields. For example, 12 and 7 give procid=12&caseid=7&prepared=True.
        // isNoticePut finishes its server calls before the claim is sent.
        if (procID != null && GlobalVars.sysUser != null) {
            isNoticePut(caseid, procid, caseType, casestatus, ownerID);
            Intent intent = new Intent(this, TodoService.class);
            intent.setAction(TodoService.TODO_GETCASE);
            String todo_getrcase_url = "procid=" + procID + "&caseid=" + this.caseid + "&prepared=True";
            intent.putExtra(TodoService.TODO_GETCASE_URL, todo_getrcase_url);
            intent.putExtra(
                    TodoService.TODO_GETCASE_TYPE, TodoService.TODO_GETCASE_TYPE_VIEW);
            startService(intent);
        }

    }

    /**
     * 推送进来的消息未处理，点开报价后，流程处于待接收阶段，需去领取相关任务。领取完成后，推送进来的消息作废，and发送广播去清除。
     */
    public void isNoticePut(Long caseid, Long procid, String caseType, int casestatus, long ownerID) {
        // 消息作废
        DataHelper dataHelper = new DataHelper(this);
        // Looks up the stored to-do for this amendment, user and case type; if there is none,
        // nothing is settled.
        WfTodoPO wfTodoPO = dataHelper.appMessageisNotice(caseid, GlobalVars.sysUser.getUserID(), caseType);
        if (wfTodoPO == null) {
            return;
        }
        // A notice is settled by patching its task. Otherwise, status 4 with the current user as
        // owner completes the case. Local cleanup runs only after the server call succeeds.
        if (wfTodoPO.isNotice()) {
            ApiResponse apiResponse = HttpURL.PatchID(this, "Services/MyTasks?id=" + wfTodoPO.getTaskID());
            if (apiResponse.isSuccess()) {
                DelPush(wfTodoPO.getTaskID(), dataHelper);
            }
        } else if (casestatus == 4 && ownerID == GlobalVars.sysUser.getUserID()) {
            // 领取之后的提交的待办如果点开完成
            ApiResponse resultTask = HttpURL.PatchID(this, "Services/Cases/Complete?ProcID="
                    + procid + "&CaseID=" + caseid);
            if (resultTask.isSuccess()) {
                DelPush(wfTodoPO.getTaskID(), dataHelper);
            }
        }

    }

    public void DelPush(long TaskID, DataHelper dataHelper) {
        try {
            // 清除推送消息
            if (dataHelper.findAppMessageType(TaskID)) {
                NotificationManager manager = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // The task id is narrowed to int for the notification id, keeping its low 32 bits.
                manager.cancel(new Long(TaskID).intValue());
            }
            // The stored message is deleted and the broadcast is sent whether or not a
            // notification was found. Exceptions are printed and swallowed.
            dataHelper.delAppMessage(TaskID);// 消息作废
            Intent intent = new Intent(MqttService.MYQTT_REFRESH_MINE_DEL_VIEW);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the main thread, so view changes here are allowed. Message 1 loads the page, 2
     * shows it and settles the case, and 3 shows the empty layout.
     */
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
                        // Loading the URL and returning true keeps link navigation inside this
                        // WebView.
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Progress 100 hides the bar. Lower values show it again if it is
                            // hidden and update its progress.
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
                    // getCases makes blocking network calls, so it runs on its own thread. The
                    // amendment case type is passed so the stored to-do lookup matches.
                    new Thread(new Runnable() {
                        public void run() {
                            getCases(caseid, procID, GlobalVars.objList.objContractAmend, caseStatus, Long.valueOf(ownerID));
                        }
                    }).start();
                    break;
                case 3:
                    webView.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
            }

        }
    };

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

    /**
     * MQTT推送消息处理方法
     */
    public void mqttRefreshView(String viewtype, long objid) {
        // Only amendment pushes reload. initData reads the id from the intent again and repeats
        // the cookie setup, page load and fetch.
        if (GlobalVars.objList.objContractAmend.equals(viewtype)) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
