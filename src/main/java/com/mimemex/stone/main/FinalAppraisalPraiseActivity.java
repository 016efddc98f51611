/*
 * Lists the praises already recorded for the current project's final appraisal and offers a create
 * action when there are none. initData fetches the appraisal on a worker thread behind a loading
 * dialog. GetInfo sends a result code to the main-thread handler, which switches between the list
 * and the empty-state layout. The create action hands the fetched appraisal to
 * FinalAppraisaEditActivity through GlobalVars.appraisal, and onRestart reloads so the list is
 * refreshed when the user comes back.
 */
package com.mimemex.stone.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.FinalAppraisalPO;
import com.mimemex.stone.PO.FinalAppraisalPraisePO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.MyFinalAppraisalPraiseAdapter;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

import java.util.List;

public class FinalAppraisalPraiseActivity extends AppCompatActivity implements View.OnClickListener{

    ListView mylist;
    ImageView backImBtn;
    LinearLayout layout_novalue;
    TextView tv_create;

    private FinalAppraisalPO appraisal;
    public List<FinalAppraisalPraisePO> finals;
    LoadingDialog dialog;
    MyFinalAppraisalPraiseAdapter adapter;
    private ApiResponse apiResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfinal);

        initView();
        initData();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 only says the appraisal has parties. The list is shown, and the
                    // create button hidden, only when praises exist; with none, the empty layout
                    // and the create button appear so a praise can be written.
                    if (appraisal.getPraises()!=null && appraisal.getPraises().size()>0){
                        mylist.setVisibility(View.VISIBLE);
                        layout_novalue.setVisibility(View.GONE);
                        tv_create.setVisibility(View.GONE);
                        List<FinalAppraisalPraisePO> praises = appraisal.getPraises();
                        adapter = new MyFinalAppraisalPraiseAdapter(getApplication(),praises);
                        mylist.setAdapter(adapter);
                    }else {
                        mylist.setVisibility(View.GONE);
                        layout_novalue.setVisibility(View.VISIBLE);
                        tv_create.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2:
                    mylist.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    GlobalVars.ShowToast(getApplication(),apiResponse.getData());
                    mylist.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
            }
            // Runs after every case, so the dialog opened in setStartGetValue closes on success,
            // on no data and on errors.
            dialog.close();
        }
    };

    /**
     * Fetches the appraisal by contract ID. A successful parse is reported only when isRefresh is
     * set, which every call in this class passes. A 404 means no data (message 2); any other
     * failure shows the response text (message 3).
     */
    public void GetInfo(boolean isRefresh) {

        apiResponse = HttpURL.get(getApplication(), "Services/FinalAppraisals?id=" + GlobalVars.myProject.getContractID());

        if (apiResponse.isSuccess()) {
            Gson gson = new Gson();
            String data = apiResponse.getData();
            appraisal = gson.fromJson(data, new TypeToken<FinalAppraisalPO>() {}.getType());

            if (isRefresh) {
                if (appraisal != null && appraisal.getParties() != null) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

        } else {
            if ("404".equals(apiResponse.getStatus())) {
                handler.sendEmptyMessage(2);
            }else {
                handler.sendEmptyMessage(3);
            }
        }
    }

   /**
    * With no project, or with contract ID 0, only the empty layout is shown and no loading dialog
    * is opened.
    */
   public void initData(){
        if (GlobalVars.myProject!=null&&GlobalVars.myProject.getContractID()!=0){
            setStartGetValue(true,true);
        }else {
            layout_novalue.setVisibility(View.VISIBLE);
        }
    }
    private void initView() {
        backImBtn = (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mylist = (ListView) findViewById(R.id.mylist);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);

        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    public void setStartGetValue(boolean getData,boolean isRefresh) {
        dialog = new LoadingDialog(FinalAppraisalPraiseActivity.this,"正在加载");
        dialog.show();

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
            }
        }
    }

    /**
     * Called when the activity comes back from being stopped, for example returning from the
     * editor, so newly posted praises are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_create:
                // The appraisal travels through a static field because the Intent carries no
                // extras; the editor reads and filters its party list.
                GlobalVars.appraisal = appraisal;
                startActivityForResult(new Intent(getApplicationContext(),FinalAppraisaEditActivity.class),1);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }
}
