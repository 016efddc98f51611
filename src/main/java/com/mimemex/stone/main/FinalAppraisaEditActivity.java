/*
 * Lets the user submit appraisals for the parties of the appraisal that
 * FinalAppraisalPraiseActivity placed in GlobalVars.appraisal. init filters that party list into
 * an adapter. The publish action in the title bar collects the adapter's praises and posts them as
 * JSON on a worker thread. The handler reports the result on the main thread and closes the
 * loading dialog in every case; on success the activity finishes and returns to the listing
 * screen.
 */
package com.mimemex.stone.main;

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
import com.mimemex.stone.PO.FinalAppraisalPO;
import com.mimemex.stone.PO.FinalAppraisalPartyPO;
import com.mimemex.stone.PO.FinalAppraisalPraisePO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.FinalAppraisal_EditAdapter;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

import java.util.List;

public class FinalAppraisaEditActivity extends AppCompatActivity {

    private ListView mylist;
    ImageView backImBtn;
    LinearLayout layout_novalue;
    TextView tv_create;

    LoadingDialog dialog;
    private List<FinalAppraisalPartyPO> parties;

    FinalAppraisal_EditAdapter adapter;
    private FinalAppraisalPO appraisal;
    private List<FinalAppraisalPraisePO> praises;

    private ApiResponse apiResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfinal);

        initView();
    }

    /**
     * Message 1 is a successful post, 3 shows the server's response text, and 4 means not every
     * party has a praise yet. For example, 3 parties and 1 praise gives a count of 2 left.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GlobalVars.ShowToast(FinalAppraisaEditActivity.this,"评价成功");
                    FinalAppraisaEditActivity.this.finish();
                    FinalAppraisaEditActivity.this.overridePendingTransition(R.anim.base_slide_right_in,
                            R.anim.base_slide_right_out);
                    break;
                case 2:
                    init();
                    break;
                case 3:
                    GlobalVars.ShowToast(FinalAppraisaEditActivity.this,apiResponse.getData());
                    break;
                case 4:
                    GlobalVars.ShowToast(FinalAppraisaEditActivity.this,"您还有"+(parties.size()-praises.size())+"项没评价");
                    break;
            }

            dialog.close();
        }
    };

    /**
     * Runs on the worker thread. It posts only when there is exactly one praise per remaining
     * party; otherwise it sends message 4 without calling the server.
     */
    public void GetInfo(boolean isRefresh) {

        if (praises==null||praises.size()!=parties.size()){
            handler.sendEmptyMessage(4);
            return;
        }

        apiResponse = HttpURL.post(FinalAppraisaEditActivity.this, "Services/FinalAppraisals/Praise","" + new Gson().toJson(praises),"POST");

        if (apiResponse.isSuccess()){
            handler.sendEmptyMessage(1);
        }else {
            handler.sendEmptyMessage(3);
        }
    }

    public void initView(){

        backImBtn = (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_create.setVisibility(View.VISIBLE);
        tv_create.setText("发表");
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mylist = (ListView) findViewById(R.id.mylist);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        mylist.setVisibility(View.VISIBLE);
        init();
    }

    /**
     * GlobalVars.appraisal and GlobalVars.sysUser must be set before this activity starts. Parties
     * whose praisee is the current user's person ID, or who are already praised, are removed, and
     * i-- keeps the index on the element that slides into the freed slot. Example: [self, B, C
     * praised] becomes [B]. A match while the list holds one party sets parties to null instead of
     * emptying it, so initData then sends nothing.
     */
    private void init(){

        appraisal = GlobalVars.appraisal;
        if (appraisal.getParties()!=null) {
            parties = appraisal.getParties();
            for (int i = 0; i < parties.size(); i++) {
                FinalAppraisalPartyPO po = parties.get(i);
                if (po.getPraiseeID()==GlobalVars.sysUser.getPersonID().longValue()||po.isPraised()){
                    if (parties.size()==1){
                        parties=null;
                        break;
                    }
                    parties.remove(i);
                    i--;
                }
            }
        } else {
            parties = appraisal.getParties();
        }
        adapter = new FinalAppraisal_EditAdapter(this, parties);
        mylist.setAdapter(adapter);
    }

    /**
     * Praises are read from the adapter at click time, so whatever was entered in the list is what
     * gets posted.
     */
    private void initData(){
        if (parties == null) {
            return;
        }
        praises = adapter.getPraises();
        setStartGetValue(true,true);
    }
    /**
     * The LoadingDialog is closed by the handler; an exception while starting the thread is
     * ignored.
     */
    public void setStartGetValue(boolean getData,boolean isRefresh) {
        dialog = new LoadingDialog(FinalAppraisaEditActivity.this,"正在加载");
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
     * Plays the slide-out animation when leaving the editor.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
