/*
 * Lists the current project's schedule plan as an expandable two-level list. initData shows the
 * empty view when there is no project or its contract id is 0; otherwise setStartGetValue opens a
 * progress dialog and runs GetInfo on a worker thread. GetInfo fetches the plan for the contract,
 * groups its items by the first character of their item code, sorts the groups by that code and
 * posts a Handler message. The Handler runs on the main thread, switches between the list and the
 * empty view, and always closes the dialog.
 */
package com.mimemex.stone.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.SchedulePlanItemPO;
import com.mimemex.stone.PO.SchedulePlanPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.MySchedulePlanItemAdapter;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchedulePlansActivity extends AppCompatActivity {
    private ProgressDialog dialog_p;
    ImageView backImBtn;

    LinearLayout layout_novalue;

    ExpandableListView mylist;

    private ApiResponse apiResponse;
    /**
     * Maps each group code to its items, with the one-character parent item first in each list.
     */
    private Map<String, List<SchedulePlanItemPO>> map;
    private SchedulePlanPO plan;
    /**
     * Groups in ascending code order; this list is the adapter's data.
     */
    List<SchedulePlanPO> pos;
    MySchedulePlanItemAdapter edList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscheduleplans);
        initView();
        initData();
    }
    public void initData() {
        // Equivalent to: no project, or a project whose contract id is 0.
        if(GlobalVars.myProject==null || ((GlobalVars.myProject!=null) && GlobalVars.myProject.getContractID()==0)){
            mylist.setVisibility(View.GONE);
            layout_novalue.setVisibility(View.VISIBLE);
        }else{
            setStartGetValue(true, true);
        }
    }

    private void initView() {
        backImBtn=(ImageView)findViewById(R.id.backImBtn);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        mylist = (ExpandableListView)findViewById(R.id.mylist);
    }

    public void GetInfo(boolean isRefresh) {
        // Runs on the worker thread and is only called after initData has confirmed that myProject
        // is set.
        apiResponse = HttpURL.get(SchedulePlansActivity.this,"Services/SchedulePlans?id=" + GlobalVars.myProject.getContractID());
        if(apiResponse.isSuccess()){
            plan = new Gson().fromJson(apiResponse.getData(),new TypeToken<SchedulePlanPO>() {}.getType());
            if(plan!=null && plan.getItems()!=null){
                map = new HashMap<>();
                for(int i=0;i<plan.getItems().size();i++){
                    SchedulePlanItemPO planItemPO = plan.getItems().get(i);
                    // A one-character code starts a new group keyed by itself, and a longer code
                    // joins the group named by its first character. For example, codes A, A1, A2,
                    // B give A:[A, A1, A2] and B:[B]. A child must come after its parent in the
                    // list, because map.get returns null for a group not yet created. A repeated
                    // one-character code replaces its earlier group.
                    if(planItemPO.getItemCode().length()==1){
                        List<SchedulePlanItemPO> planItemPOs = new ArrayList<>();
                        planItemPOs.add(planItemPO);
                        map.put(planItemPO.getItemCode(), planItemPOs);
                    }else{
                        map.get(planItemPO.getItemCode().substring(0,1)).add(planItemPO);
                    }
                }
                List<Map.Entry<String, List<SchedulePlanItemPO>>> entries = new ArrayList<>(map.entrySet());
                //排序
                Collections.sort(entries, new Comparator<Map.Entry<String, List<SchedulePlanItemPO>>>() {
                    public int compare(Map.Entry<String, List<SchedulePlanItemPO>> o1, Map.Entry<String, List<SchedulePlanItemPO>> o2) {
                        // Keys compare as Strings, so groups are ordered by character code: digits
                        // before uppercase letters, and uppercase before lowercase.
                        return (o1.getKey().compareTo(o2.getKey()));
                    }
                });
                pos = new ArrayList<>();
                for (int i=0;i<entries.size();i++){
                    // Putting each key back with its own list leaves the map unchanged; only pos
                    // carries the sorted order.
                    map.put(entries.get(i).getKey(),entries.get(i).getValue());
                    SchedulePlanPO po = new SchedulePlanPO();
                    po.setCode(entries.get(i).getKey());
                    po.setItems(entries.get(i).getValue());
                    pos.add(po);
                }
                handler.sendEmptyMessage(1);
            }else{
                // A successful response without items shows the empty view with no toast.
                handler.sendEmptyMessage(2);
            }
        }else{
            handler.sendEmptyMessage(3);
        }
    }

    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    mylist.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);
                    edList = new MySchedulePlanItemAdapter(SchedulePlansActivity.this, pos);
                    mylist.setAdapter(edList);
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
            // Every message, including the empty and error cases, dismisses the progress dialog.
            dialog_p.cancel();
        }
    };
    public void setStartGetValue(final boolean getData,final boolean isRefresh){
        // The dialog is indeterminate and can be cancelled with back, but
        // setCanceledOnTouchOutside(false) stops a tap outside it from dismissing it while
        // loading.
        dialog_p = ProgressDialog.show(
                this, null, "拼命加载中...", true, true);
        dialog_p.setCanceledOnTouchOutside(false);
        if (getData) {
            try {
                new Thread(new Runnable() {
                    public void run() {
                        GetInfo(isRefresh);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
