/*
 * Shows the signed-in user's support records in a list, with a toolbar button to create a new one
 * and a tap on a row to open its details. onCreate wires the views and calls initData, which, when
 * a global user exists, shows a loading dialog and starts a worker thread running GetInfo. GetInfo
 * performs a blocking HTTP GET, parses the JSON into the supports field, and posts code 1, 2 or 3
 * to the handler. The handler then runs on the main thread to show the list, the empty layout or
 * an error toast, and closes the dialog. onRestart repeats the load whenever the screen comes back
 * into view.
 */
package com.mimemex.stone.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.SupportPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.MySupportAdapter;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

import java.util.List;

public class SupportsActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout layout_novalue;
    ImageView  go_back;
    private ListView mylist;
    TextView title_bar_name;
    LoadingDialog dialog;
    private ApiResponse apiResponse;
    boolean isSupport =false;

    List<SupportPO> supports;

    /**
     * Created in a field initializer during construction on the main thread, so messages are
     * handled there, where views may be touched.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1://获取数据
                    mylist.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);
                    MySupportAdapter supportAdapter = new MySupportAdapter(SupportsActivity.this, supports);
                    mylist.setAdapter(supportAdapter);
                    break;
                case 2://无数据
                    mylist.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    GlobalVars.ShowToast(SupportsActivity.this, apiResponse.getData());
                    mylist.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
            }
            // The dialog is only created in setStartGetValue, the one path that posts these
            // messages, so it exists whenever this runs.
            dialog.close();
        }

    };

    public void GetInfo() {


        // Runs on the worker thread. The person ID is appended raw to the query, e.g. ID 42 gives
        // "Services/supports?condition=t.personID=42".
        apiResponse = HttpURL.get(SupportsActivity.this, "Services/supports?condition=t.personID=" + GlobalVars.sysUser.getPersonID());

        if (apiResponse.isSuccess()) {
            // Gson returns null for null data and an empty list for "[]". The check below sends
            // both cases to the empty view.
            supports = new Gson().fromJson(apiResponse.getData(), new TypeToken<List<SupportPO>>() {
            }.getType());
            if (supports != null && supports.size() > 0) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }

        } else {
            handler.sendEmptyMessage(3);

        }
    }

    private void setStartGetValue() {
        dialog = new LoadingDialog(this, "正在加载");
        dialog.show();

        // The try only guards creating and starting the thread. Exceptions thrown inside GetInfo
        // happen on the worker thread and are not caught here.
        try {
            new Thread(new Runnable() {
                public void run() {
                    //从网络获取数据
                    GetInfo();
                }

            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supports);
        initView();
        initData();
    }

    public void initData() {
        if (GlobalVars.sysUser != null) {
            setStartGetValue();
        } else {
            // With no signed-in user there is no request and no dialog; the empty layout is shown
            // at once.
            mylist.setVisibility(View.GONE);
            layout_novalue.setVisibility(View.VISIBLE);
        }
    }

    public void initView() {
        findViewById(R.id.txt_new).setOnClickListener(this);
        findViewById(R.id.go_back).setOnClickListener(this);
        mylist = (ListView) findViewById(R.id.mylist);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);

        // Replaces the listener registered on this view a few lines above, so a back tap goes
        // through onBackPressed.
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportsActivity.this.onBackPressed();
            }
        });

        isSupport = getIntent().getBooleanExtra("support", false);
        title_bar_name.setText(isSupport ?"保修维修":"客户支持");
        mylist
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position,
                                            long id) {

                        Intent intent = new Intent(SupportsActivity.this, SupportDetailActivity.class);
                        // The position indexes the same supports list that the handler passed to
                        // the adapter, so row and record stay aligned.
                        intent.putExtra("supportID", supports.get(position).getSupportID());
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.base_slide_right_in,
                                R.anim.base_slide_remain);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;

            case R.id.txt_new://添加新服务
                Intent intent = new Intent(this, SupportCreateActivity.class);
                intent.putExtra("support",true);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the activity returns after being stopped, for example when the detail or create
     * screen closes, so the list is fetched again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        initData();
    }
}
