package com.mimemex.stone.main;

import android.app.NotificationManager;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.QuoteGroupPO;
import com.mimemex.stone.PO.WfTodoPO;
import com.mimemex.stone.R;
import com.mimemex.stone.service.MqttService;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.sql.DataHelper;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;


public class QuotesActivity extends AppCompatActivity {
    ProgressBar bar;
    WebView webView;
    LinearLayout layout_novalue;

    String url;
    private ApiResponse apiResponse;
    QuoteGroupPO quoteGroup;
    TextView title_bar_name;
    ImageView go_back;
    LoadingDialog dialog;
    /**
     * Set on the main thread by message 1 from the loaded quote and read by getCases on a worker
     * thread.
     */
    public Long caseid;
    public Long procID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myquote);
        initView();
        initData();
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there; the
     * worker threads send it messages instead of touching views themselves.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    webView.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);

                    // The quote's ids are copied into fields before the worker thread starts.
                    // getCases tests this.procID, so a quote without a process id skips all to-do
                    // work.
                    caseid=quoteGroup.getQuote().getQuoteID();
                    procID=quoteGroup.getQuote().getProcID();
                    new Thread(new Runnable() {
                        public void run() {
                            getCases(caseid,procID,GlobalVars.objList.objQuote, quoteGroup.getQuote().getCaseStatus(),quoteGroup.getQuote().getOwnerID());
                        }
                    }).start();
                    break;
                case 3:
                    layout_novalue.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    // The response body of the failed request is shown as the toast text.
                    GlobalVars.ShowToast(getApplicationContext(),apiResponse.getData());
                    break;
                case 4:
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    webSettings.setLoadWithOverviewMode(true);

                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url); // 使用当前WebView处理跳转
                            return true;//true表示此事件在此处被处理，不需要再广播
                        }
                    });
                    webView.setWebChromeClient(new WebChromeClient(){
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            // Progress runs from 0 to 100. The bar is hidden at 100 and shown
                            // again on the next partial value, for example when a clicked link
                            // starts a new load.
                            if(newProgress == 100) {
                                bar.setVisibility(View.GONE);
                            } else {
                                if(View.GONE == bar.getVisibility()) {
                                    bar.setVisibility(View.VISIBLE);
                                }
                                bar.setProgress(newProgress);
                            }
                            super.onProgressChanged(view, newProgress);
                        }
                    });
                    webView.loadUrl(url);
                    break;
            }
            // Runs after every message, including 4. Message 4 is queued in initData before
            // setStartGetValue creates the dialog, but the Handler only processes it after
            // onCreate returns, so dialog is already set by then.
            dialog.close();
        }
    };

    //进入页面更新数据并刷新UI
    public void GetInfo() {
        try{
            // With no selected project, the projId parameter is sent empty.
            String projID = GlobalVars.myProject !=null ? GlobalVars.myProject.getProjID()+"" : "";
            apiResponse = HttpURL.get(this, "Services/Quotes/apps?projId=" + projID);
            if(apiResponse.isSuccess()){
                quoteGroup = new Gson().fromJson(apiResponse.getData(),new TypeToken<QuoteGroupPO>() {}.getType());
                // A successful response that carries no quote sends no message at all.
                if(quoteGroup!=null && quoteGroup.getQuote()!=null){
                    handler.sendEmptyMessage(1);
                }
            }else{
                handler.sendEmptyMessage(3);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * initData passes true for both flags, and isRefresh is not read. The dialog is created on the
     * calling thread before the worker starts, so the Handler can close it later.
     */
    public void setStartGetValue(final boolean getData, final boolean isRefresh){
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

    private void initData() {
        if (GlobalVars.sysUser != null) {
            // projId is appended with a leading & because url already carries the isApp=true
            // query.
            String param = "&projId=" + (GlobalVars.myProject !=null ? GlobalVars.myProject.getProjID() : "");

            //把登录Cookie同步给WebView
            String cookie1 = GlobalVars.mCookie.getCookies().get(0).getName()+"="+GlobalVars.mCookie.getCookies().get(0).getValue();
            // Requires mCookie to hold at least two cookies. The first two are copied as
            // name=value pairs for the quote page URL, so the WebView request is sent with the
            // login session.
            String cookie2 = GlobalVars.mCookie.getCookies().get(1).getName()+"="+GlobalVars.mCookie.getCookies().get(1).getValue();
            url = GlobalVars.ConnectionUrl + "PersonalCenter/MyQuote?isApp=true" + param;
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, cookie1);
            cookieManager.setCookie(url, cookie2);
            handler.sendEmptyMessage(4);

            //获取数据
            setStartGetValue(true, true);
        } else {
            // When not logged in, the empty-state view is shown and no request is made.
            layout_novalue.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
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

        bar = (ProgressBar) findViewById(R.id.bar);
        webView = (WebView) findViewById(R.id.webView);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 状态 结束后点开详情 首次 进来
     * @param caseID 单据号
     * @param procID 工程号
     * @param type 类型
     */
    public void getCases(Long caseID,Long procID,String type,int status,Long ownerID) {
        // The service request below is built from the fields procID and caseid, which message 1
        // set from the same quote as the parameters.
        if(this.procID != null && GlobalVars.sysUser != null){
            isNoticePut(caseID,procID,type,status,ownerID);
            //待办 case
            Intent intent = new Intent(QuotesActivity.this, TodoService.class);
            intent.setAction(TodoService.TODO_GETCASE);
            intent.putExtra(TodoService.TODO_GETCASE_URL, "procid=" + this.procID + "&caseid=" + caseid + "&prepared=True");
            intent.putExtra(TodoService.TODO_GETCASE_TYPE, TodoService.TODO_GETCASE_TYPE_VIEW);
            startService(intent);
        }
    }

    /**
     *判断是否向服务器提交“已读”
     * @param caseID 单据ID
     * @param procid 工程ID
     * @param type 类型
     */
    public void isNoticePut(Long caseID,Long procid,String type,int status,long ownerID){
        // Runs on the worker thread started by message 1, so the blocking HTTP PATCH calls below
        // stay off the main thread.
        DataHelper db = new DataHelper(this);
        WfTodoPO wfTodoPO = db.appMessageisNotice(caseID, GlobalVars.sysUser.getUserID(),type);
        // When there is no local message for this case and user, nothing is sent.
        if(wfTodoPO==null){
        }else{
            if(wfTodoPO.isNotice()){
                //HttpURL方式提交服务端调用“已读”
                ApiResponse apiResponse = HttpURL.PatchID(this, "Services/MyTasks?id=" + wfTodoPO.getTaskID());
                if (apiResponse.isSuccess()) {
                    DelPush(wfTodoPO.getTaskID(),db);
                }
            }else{
                // When the message is not flagged as a notice, the case is completed only if its
                // status is 4 and the current user owns it. Success on either path removes the
                // local message.
                if (status==4 && ownerID==GlobalVars.sysUser.getUserID()) {
                    ApiResponse apiResp = HttpURL.PatchID(this, "Services/Cases/Complete?ProcID=" + procid + "&CaseID=" + caseID);
                    if (apiResp.isSuccess()) {
                        DelPush(wfTodoPO.getTaskID(), db);
                    }
                }
            }
        }
    }

    /**
     * 删除通知
     * @param messageid 消息ID
     */
    public void DelPush(long messageid,DataHelper db){
        try{
            boolean shouldDelPush = db.findAppMessageType(messageid);
            if(shouldDelPush){
                NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                // Notification ids are ints, so the long message id is narrowed with intValue,
                // which keeps its low 32 bits; for example, 4294967297 becomes 1.
                manager.cancel(new Long(messageid).intValue());
            }
            // The local row is deleted and the refresh broadcast is sent whether or not a
            // notification was cancelled.
            db.delAppMessage(messageid);

            Intent intent = new Intent(MqttService.MYQTT_REFRESH_MINE_DEL_VIEW);
            sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
