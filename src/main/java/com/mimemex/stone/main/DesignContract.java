package com.mimemex.stone.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.mimemex.stone.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesignContract extends AppCompatActivity {
    WebView webView;
    TextView title_bar_name;
    ImageView go_back;
    LinearLayout layout_novalue;

    String url;
    ProgressBar bar;
    public TextView tv_content;

    ApiResponse apiResponse;

    /**
     * Filled by GetInfo on the worker thread and read by handler code 2; a null JSON field leaves
     * procID null, or ownerID and caseStatus at 0.
     */
    public Long procID;
    public Long caseid;
    long ownerID;
    int caseStatus;

    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydesigncontract);
        initView();
        initData();


    }

    public void GetInfo() {
        try {
            // Without a selected project the query sends an empty projId. The call blocks, so this
            // method runs only on the worker thread started in setStartGetValue.
            apiResponse=HttpURL.get(this,"Services/DesignContracts/Mine?projId="+(GlobalVars.myProject!=null?GlobalVars.myProject.getProjID():""));

            if(apiResponse.isSuccess()){
                JSONArray array=new JSONArray(apiResponse.getData());
                // Only the first array element is used; an empty array throws, which is caught and
                // reported as code 3.
                JSONObject json=array.getJSONObject(0);

                if(!json.isNull("procID"))
                procID=json.getLong("procID");
                if(!json.isNull("caseStatus"))
                    caseStatus=json.getInt("caseStatus");
                if(!json.isNull("ownerID"))
                    ownerID=json.getLong("ownerID");
                // contractID is read without a null check, so a missing value throws and leads to
                // code 3.
                caseid=json.getLong("contractID");
                handler.sendEmptyMessage(2);
            }else{
                handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }
    }

    public void setStartGetValue(boolean getData, boolean isGetRefresh) {
        // The dialog created here is closed by handler code 2 or 3.
        dialog = new LoadingDialog(this, "正在加载");
        dialog.show();
        if (getData) {
            try {
                new Thread(new Runnable() {

                    public void run() {
                        GetInfo();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void initData() {
        if (GlobalVars.sysUser != null) {

            // Takes the first two stored cookies, so at least two must be present.
            String cookie1 = GlobalVars.mCookie.getCookies().get(0).getName() + "=" + GlobalVars.mCookie.getCookies().get(0).getValue();
            String cookie2 = GlobalVars.mCookie.getCookies().get(1).getName() + "=" + GlobalVars.mCookie.getCookies().get(1).getValue();

            String query = "?projId="+(GlobalVars.myProject!=null?GlobalVars.myProject.getProjID():"");

            url=GlobalVars.ConnectionUrl+"CRM/DesignContracts/Text"+query;
            CookieManager cookieManager = CookieManager.getInstance();
            // All old WebView cookies are removed before the two session cookies are set for the
            // page url, so the page request carries this session.
            cookieManager.removeAllCookie(); // 移除
            cookieManager.setCookie(url,cookie1);
            cookieManager.setCookie(url,cookie2);

            // Code 1 is posted before setStartGetValue creates the dialog, but it is handled only
            // after initData returns, and that case does not close the dialog.
            handler.sendEmptyMessage(1);

            setStartGetValue(true, true);

        } else {
            // Without a logged-in user nothing is requested and only the empty-state layout is
            // shown.
            webView.setVisibility(View.GONE);
            layout_novalue.setVisibility(View.VISIBLE);

        }

    }

    public void getCases(Long caseid, Long procID, String caseType, int caseStatus, Long ownerID) {
        if (procID != null && GlobalVars.sysUser != null) {

            // isNoticePut makes blocking HTTP calls, which is why handler code 2 runs getCases on
            // its own thread.
            isNoticePut(caseid, procID, caseType, caseStatus, ownerID);

            Intent intent = new Intent(this, TodoService.class);
            intent.setAction(TodoService.TODO_GETCASE);
            intent.putExtra(TodoService.TODO_GETCASE_URL, "procid=" + procID + "&caseid=" + caseid + "&prepared=True");
            intent.putExtra(TodoService.TODO_GETCASE_TYPE, TodoService.TODO_GETCASE_TYPE_VIEW);
            startService(intent);
        }
    }


    public void isNoticePut(Long caseID, Long procID, String objType, int caseStatus, long ownerID) {

        DataHelper dbHelper = new DataHelper(this);

        // Looks up the locally stored to-do message for this case, user and object type; no match
        // means there is nothing to clear.
        WfTodoPO wfTodoPO = dbHelper.appMessageisNotice(caseID, GlobalVars.sysUser.getUserID(), objType);

        if (wfTodoPO == null) {
            return;
        } else {

            // A notice is acknowledged by patching the task itself. Otherwise the case is
            // completed only when its status is 4 and the current user owns it. Local cleanup runs
            // only after the server reports success.
            if (wfTodoPO.isNotice()) {

                if (HttpURL.PatchID(this,"Services/MyTasks?id="+wfTodoPO.getTaskID()).isSuccess()) {
                    DelPush(wfTodoPO.getTaskID(), dbHelper);
                }

            } else {
                if (caseStatus == 4) {
                    if (ownerID == GlobalVars.sysUser.getUserID()) {
                        //PATCH /Services/Cases/Complete?ProcID=...&CaseID=...
                        if (HttpURL.PatchID(this,"Services/Cases/Complete?ProcID="+procID+"&CaseID="+caseID).isSuccess()) {
                            DelPush(wfTodoPO.getTaskID(), dbHelper);
                        }
                    }
                }

            }

        }

    }

    public void DelPush(long taskID, DataHelper dbHelper) {
        try {

            if (dbHelper.findAppMessageType(taskID)) {
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is the task id narrowed to int, which keeps its low 32 bits.
                mNotificationManager.cancel(new Long(taskID).intValue());
            }
            // The local record is deleted whether or not a notification was shown, and the
            // broadcast of the MqttService refresh action tells its listeners to redraw.
            dbHelper.delAppMessage(taskID);
            Intent intent = new Intent(MqttService.MYQTT_REFRESH_MINE_DEL_VIEW);
            this.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so worker threads post codes here to touch views: 1 sets up and
     * loads the page, 2 shows it and clears the to-do, 3 shows the empty state.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 1:
                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setSupportZoom(true);
                    settings.setBuiltInZoomControls(true);
                    settings.setUseWideViewPort(true);
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    settings.setLoadWithOverviewMode(true);

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Links open inside this WebView instead of an external app.
                            view.loadUrl(url);
                            return true;
                        }
                    });

                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // The bar hides at 100 and reappears when a new load starts after it
                            // was hidden.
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
                    webView.loadUrl(url);
                    return; // the data request's answer closes the loading dialog
                case 2:
                    webView.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        public void run() {
                            getCases(caseid, procID, GlobalVars.objList.objDesignContract, caseStatus, ownerID);
                        }
                    }).start();
                    break;
                case 3:
                    webView.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;

            }
            dialog.close();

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
        // Replaces the default exit animation with a slide-out to the right.
        overridePendingTransition(0, R.anim.base_slide_right_out);

    }

}
