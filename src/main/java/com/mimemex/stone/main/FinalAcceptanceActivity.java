package com.mimemex.stone.main;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.FinalAcceptancePO;
import com.mimemex.stone.PO.WfTodoPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.MyFinalAcceptanceAdapter;
import com.mimemex.stone.service.MqttService;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.sql.DataHelper;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.ContentSQL;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.util.TimeUtil;

public class FinalAcceptanceActivity  extends AppCompatActivity implements View.OnClickListener {

    ListView mylist;
    ImageView backImBtn;
    LinearLayout layout_novalue,layout_show;
    ScrollView scrollView;
    private FinalAcceptancePO acceptance;
    private ApiResponse apiResponse;
    private TextView txt_checkDate,txt_finalConclusion,txt_actualFinish,txt_finalSummary,txt_acceptedDate;
    private EditText etName1;
    Button btn_confirm;

    private ProgressDialog dialog_p;

    public Long caseid,procID ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfinalacceptance);
        initView();
        initData();
    }

    /**
     * Without a project, or with contract ID 0, nothing is fetched: only the empty-state layout is
     * shown and no progress dialog is created.
     */
    private void initData(){
        if (GlobalVars.myProject!=null&&GlobalVars.myProject.getContractID()!=0){
            setStartGetValue(true,true);
        }else {
            layout_novalue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GetInfo makes a blocking HTTP call, so it runs off the main thread. The progress dialog
     * opened here is cancelled only by the handler, which works because each path through GetInfo
     * sends exactly one message.
     */
    public void setStartGetValue(boolean getData,boolean isRefresh) {
        dialog_p = ProgressDialog.show(FinalAcceptanceActivity.this, null, "拼命加载中...", true, true);
        dialog_p.setCanceledOnTouchOutside(false);
        if(getData) {
            try {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetInfo(isRefresh);
                    }
                });
                thread.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initView() {

        backImBtn = (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mylist = (ListView) findViewById(R.id.mylist);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        layout_show = (LinearLayout) findViewById(R.id.layout_show);

        txt_checkDate = (TextView)findViewById(R.id.txt_checkDate);
        txt_finalConclusion = (TextView)findViewById(R.id.txt_finalConclusion);
        txt_actualFinish = (TextView)findViewById(R.id.txt_actualFinish);
        txt_finalSummary = (TextView)findViewById(R.id.txt_finalSummary);
        txt_acceptedDate = (TextView)findViewById(R.id.txt_acceptedDate);

        btn_confirm = (Button)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        scrollView= (ScrollView) findViewById(R.id.scrollView);

    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; after whichever
     * case matches, it cancels the progress dialog from setStartGetValue.
     */
    android.os.Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    caseid = GlobalVars.myProject.getContractID();
                    procID = acceptance.getProcID();
                    // getCases makes blocking PATCH calls through isNoticePut, so it gets its own
                    // thread while the views are filled below.
                    new Thread(new Runnable() {
                        public void run() {
                            getCases(caseid, procID,GlobalVars.objList.objFinalAcceptance, acceptance.getCaseStatus(), acceptance.getOwnerID());
                        }
                    }).start();

                    scrollView.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);
                    txt_acceptedDate.setText(TimeUtil.getTimeYMD(acceptance.getAcceptedDate()));
                    txt_finalConclusion.setText(acceptance.getFinalConclusion());

                    txt_checkDate.setText(TimeUtil.getTimeYMD(acceptance.getCheckDate()));
                    txt_finalSummary.setText(acceptance.getFinalSummary());
                    txt_actualFinish.setText(TimeUtil.getTimeYMD(acceptance.getActualFinish()));

                    if (acceptance.getItems()!=null) {
                        MyFinalAcceptanceAdapter adapter = new MyFinalAcceptanceAdapter(FinalAcceptanceActivity.this, acceptance.getItems(), false);
                        mylist.setAdapter(adapter);
                    }

                    break;
                case 2:
                    scrollView.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    // A failure other than 404 logs the response body as an error, then falls back
                    // to the same empty state as message 2.
                    Log.e("竣工交付",apiResponse.getData());
                    scrollView.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
            }
            dialog_p.cancel();
        }
    };

    /**
     * Fetches the acceptance for the project ID, or an empty projId when no project is set, and
     * parses the body into a FinalAcceptancePO. A success with no record or no items, and a 404
     * status, both count as nothing to show (message 2); any other failure is message 3.
     */
    public void GetInfo(boolean isRefresh) {

        apiResponse = HttpURL.get(FinalAcceptanceActivity.this, "Services/FinalAcceptances/Mine?projId=" +(GlobalVars.myProject!=null?GlobalVars.myProject.getProjID():""));

        if (apiResponse.isSuccess()) {
            Gson gson = new Gson();
            String data = apiResponse.getData();
            acceptance = gson.fromJson(data, new TypeToken<FinalAcceptancePO>() {}.getType());
            if (acceptance != null && acceptance.getItems() != null) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        } else {
            if ("404".equals(apiResponse.getStatus())) {
                handler.sendEmptyMessage(2);
            }else {
                handler.sendEmptyMessage(3);
            }
        }
    }

    String str_Opinion = "";
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:

                sendCase();
                break;
            default:
                break;
        }

    }


    public void getCases(final Long caseid, final Long procid, final String caseType, int caseStatus, final Long ownerID) {
        if (procID == null || GlobalVars.sysUser == null) return;

        isNoticePut(caseid,procid,caseType,caseStatus,ownerID);

        Intent intent = new Intent(FinalAcceptanceActivity.this, TodoService.class);
        intent.setAction(TodoService.TODO_GETCASE);
        intent.putExtra(TodoService.TODO_GETCASE_URL, "procid="+ procID +"&caseid="+ this.caseid+"&prepared=True");
        intent.putExtra(TodoService.TODO_GETCASE_TYPE, TodoService.TODO_GETCASE_TYPE_VIEW);
        startService(intent);
    }

    /**
     * Looks up the local to-do message stored for this case, user and case type. A message flagged
     * as a notice is acknowledged with a PATCH on its task. Otherwise the case is completed with a
     * PATCH, but only when its status is 4 and the current user owns it. In both branches the
     * local message is removed only after the server reports success, so a failed call leaves it
     * in place.
     */
    public void isNoticePut(Long caseid,Long procid,String caseType,int caseStatus,long ownerID) {
        DataHelper dh = new DataHelper(this);
        WfTodoPO mypo = dh.appMessageisNotice(caseid, GlobalVars.sysUser.getUserID(), caseType);
        if (mypo == null) return;

        if (mypo.isNotice()) {
            String url = "Services/MyTasks?id="+mypo.getTaskID();
            if (HttpURL.PatchID(FinalAcceptanceActivity.this,url).isSuccess()){
                DelPush(mypo.getTaskID(),dh);
            }
        } else {
            if (caseStatus == 4 && (ownerID == GlobalVars.sysUser.getUserID())){
                String url = "Services/Cases/Complete?ProcID="+procid+"&CaseID="+caseid;
                ApiResponse apiRes = HttpURL.PatchID(FinalAcceptanceActivity.this,url);
                if (apiRes.isSuccess()){
                    DelPush(mypo.getTaskID(), dh);
                }
            }
        }
    }

    public void DelPush(long mytaskid,DataHelper dh){
        try {
            boolean findmsg = dh.findAppMessageType(mytaskid);
            if (findmsg){
                NotificationManager mNotificationManager =(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(new Long(mytaskid).intValue());
            }
            dh.delAppMessage(mytaskid);
            sendBroadcast(new Intent(MqttService.MYQTT_REFRESH_MINE_DEL_VIEW));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Builds a confirmation dialog from pro_dialog2 in the dateDialogs style; the negative button
     * only dismisses it.
     */
    public void sendCase(){
        LayoutInflater factory = LayoutInflater.from(FinalAcceptanceActivity.this);
        final View textEntryView = factory.inflate(R.layout.pro_dialog2, null);
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(FinalAcceptanceActivity.this, R.style.dateDialogs);
            builder.setView(textEntryView);
            ((TextView)textEntryView.findViewById(R.id.tvtitle)).setText("若无异议，点击【验收通过】");
            builder.setTitle("流程审批中");
            builder.setPositiveButton("验收通过",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs the webFinishpass procedure for the project's ContractIDSG through
                    // ContentSQL on the click thread. It then shows the toast, hides the confirm
                    // button and removes the final-acceptance entry from GlobalVars.redList.
                    String sql = "EXEC webFinishpass @caseId = '"+GlobalVars.myProject.getContractIDSG()+"'";
                    new ContentSQL().InUpDe(sql);
                    GlobalVars.ShowToast(FinalAcceptanceActivity.this,"验收成功！");
                    btn_confirm.setVisibility(View.GONE);
                    GlobalVars.redList.remove(GlobalVars.objList.objFinalAcceptance);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
