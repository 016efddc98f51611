/*
 * Lists the contract amendments of the current project's contract, 16 per page, newest first, and
 * opens an amendment's detail screen when a row is tapped. A request starts with setStartGetValue,
 * which shows a progress dialog and runs GetInfo on a new thread. GetInfo does a blocking HTTP
 * GET, parses the JSON with Gson into shared fields and posts a message code to the handler. The
 * handler updates the views on the main thread and always closes the dialog. Scrolling to the end
 * of full pages increments page and requests the next one.
 */
package com.mimemex.stone.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.ContractAmendPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.MyContractAmendAdapter;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import java.util.List;

public class ContractAmendsActivity extends AppCompatActivity {

    /**
     * Written by the worker thread in GetInfo and read by the handler, whose case 3 shows its data
     * as a toast.
     */
    private ApiResponse apiResponse;
    ImageView backImBtn;
    ListView mylist;
    LinearLayout layout_novalue;

    private List<ContractAmendPO> amends, lists;
    private MyContractAmendAdapter adapter;

    /**
     * One-based page number sent in the query; the scroll listener raises it before each load-more
     * request.
     */
    private int page = 1;
    /**
     * True while a load-more request is pending: it blocks new scroll-triggered loads and gates
     * message 2.
     */
    private boolean isLoad;
    private ProgressDialog dialog_p;

    Long objID;
    // 1: first page loaded, 2: more data loaded, 3: load error, 4: no data
    Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    mylist.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);
                    adapter = new MyContractAmendAdapter(ContractAmendsActivity.this,
                            amends);
                    adapter.refreshView(objID);
                    mylist.setAdapter(adapter);
                    break;
                case 2:
                    adapter.addData(lists);
                    isLoad = false;
                    break;
                case 3:
                    GlobalVars.ShowToast(getApplication(), apiResponse.getData());
                    mylist.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mylist.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
            }
            // Runs after every message code, even one no case matches, closing the dialog opened
            // by setStartGetValue.
            dialog_p.cancel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractamends);
        initView();
        initData();
    }

    public void GetInfo(boolean isRefresh) {
        // Blocking network call, hence the worker thread; the query filters on the current
        // contractID, asks for one page of 16 rows and sorts by createDate descending, with %20
        // encoding the space.
        apiResponse = HttpURL.get(ContractAmendsActivity.this,
                "Services/ContractAmends?condition=t.contractID="+ GlobalVars.myProject.getContractID()+"&includerelation=true&page="+page+"&pagesize="+16+"&sort=t.createDate%20DESC");
        if (apiResponse.isSuccess()) {

            final List<ContractAmendPO> list = new Gson().fromJson(apiResponse.getData(), new TypeToken<List<ContractAmendPO>>() {
            }.getType());

            // lists holds the latest page for case 2 and amends the first page for case 1. Both
            // are written here and read later by the handler.
            lists = list;
            // A refresh sends 1 or 4 depending on whether rows came back; a load-more sends 2 only
            // while isLoad is still set.
            if (isRefresh) {
                if (list.size() > 0) {
                    amends = lists;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(4);
                }
            } else {
                if (isLoad) {
                    handler.sendEmptyMessage(2);
                }
            }
        }
        else {
            // A failed refresh shows the empty panel without a message, while a failed load-more
            // also toasts the response data through case 3.
            if (isRefresh)
                handler.sendEmptyMessage(4);
            else
                handler.sendEmptyMessage(3);
        }

    }
    public void setStartGetValue(final boolean getData, final boolean isRefresh) {
        // The dialog can be cancelled with the back key but not by a touch outside it.
        dialog_p = ProgressDialog.show(ContractAmendsActivity.this, null, "拼命加载中...", true, true);
        dialog_p.setCanceledOnTouchOutside(false);
        // When getData is false, only the dialog is shown and nothing is fetched.
        if (getData) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetInfo(isRefresh);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initData() {
        // Without a current project or contract the empty layout is shown and no request is made.
        if ( GlobalVars.myProject!=null && GlobalVars.myProject.getContractID()!=0)
        {
            // Passes isRefresh true, so the first page replaces the list rather than being
            // appended.
            setStartGetValue(true, true);
            return;
        }
        else
            layout_novalue.setVisibility(View.VISIBLE);
    }

    private void initView () {
        backImBtn = (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mylist = (ListView) findViewById( R.id.mylist);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position,
                                    long id) {
                Intent intent = new Intent(ContractAmendsActivity.this, ContractAmendItem.class);
                // The adapter's id for the tapped row reaches the detail screen as the "objID"
                // extra.
                intent.putExtra("objID", adapter.getItemId(position));
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in,
                        R.anim.base_slide_remain);
            }
        });
        // 滑到底、且已载入的各页都满 16 行时，载入下一页
        mylist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // With page 1 and 16 rows loaded, reaching the end sets page to 2 and requests it;
                // if that page returns 10 rows, total 26 no longer equals 2 times 16, so no
                // further load is triggered.
                if (!isLoad && total > 0 && total == page * 16 && first + visible >= total) {
                    isLoad = true;
                    page++;
                    setStartGetValue(true, false);
                }
            }
        });
        layout_novalue = (LinearLayout) findViewById( R.id.novalue);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out exit animation that pairs with the slide-in used when opening an
        // amendment.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}
