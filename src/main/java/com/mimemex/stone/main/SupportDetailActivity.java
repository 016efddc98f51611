package com.mimemex.stone.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.DesignOrderPO;
import com.mimemex.stone.PO.SupportPO;
import com.mimemex.stone.PO.WfTodoPO;
import com.mimemex.stone.R;
import com.mimemex.stone.service.MqttService;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.sql.DataHelper;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后详情
 */
public class SupportDetailActivity extends AppCompatActivity {

    ImageView go_back,go_near;
    LinearLayout loading,viewpageTitle,layout_novalue;
    /**
     * These titles fix the page count, because getCount returns this array's length. Adding a
     * title needs a matching case in getItem.
     */
    private  String[] tabTitle = { "详情", "图片预览"};
    private List<Fragment> fragmetList;
    private TabLayout mTabLayout;
    private ViewPager mViewPager1;
    SupportFragment1 support1;
    SupportFragment2 support2;
    private ApiResponse apiResponse;
    SupportPO supportPO;
    DesignOrderPO order;
    int click_position;
    Long supportID;
    /**
     * Set only once the record has loaded. getCases reads both of these fields as well as its own
     * arguments.
     */
    public Long procID,caseid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_detail);
        init();
        initData();

    }

    private void init() {
        go_back=(ImageView)findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        go_near=(ImageView)findViewById(R.id.go_near);
        go_near.setVisibility(View.GONE);
        layout_novalue=(LinearLayout)findViewById(R.id.novalue);

    }
    //初始化数据
    public void initData() {
        Intent intent =getIntent();
        // A missing extra yields 0, and that 0 is still sent to the service as id=0.
        supportID=intent.getLongExtra("supportID",0);
        GlobalVars.ShowToast(this,"supportID:"+supportID);
        setStartGetValue();
    }
    //子线程获取数据源
    private void setStartGetValue() {
        try {
            // The HTTP call blocks, so it runs off the main thread. Its result reaches the views
            // only through handler messages.
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    GetInfo();
                }
            });
            thread.start();
        }catch(Exception e){}
    }
    //打开获取的详情页面数据
    public  void GetInfo(){
        // Runs on the worker thread. On success the response data is parsed as one SupportPO and
        // message 1 is posted. Otherwise message 3 is posted, and that branch shows the response
        // data as the error text.
        apiResponse= HttpURL.get(this,"Services/supports?id="+supportID);
        if(apiResponse.isSuccess()){
            Gson gson = new Gson();
            this.supportPO = gson.fromJson(apiResponse.getData(), new TypeToken<SupportPO>() {}.getType());
            handler.sendEmptyMessage(1);
        }else{
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so its messages run on the
     * main looper, where views may be changed. Message 1 means the record loaded and message 3
     * means it failed. Any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //赋值给详情页
                    layout_novalue.setVisibility(View.GONE);
                    // procID and caseid must be assigned before getCases(), which checks the
                    // procID field and sends this.caseid to the service. It makes blocking HTTP
                    // calls, so it runs on a worker thread.
                    procID=supportPO.getProcID();
                    caseid=supportID;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getCases(caseid,procID, GlobalVars.objList.objFinalAppraisal,supportPO.getCaseStatus(),supportPO.getOwnerID());
                        }
                    }).start();

                    fragmetList = new ArrayList<>();
                    // Built from supportPO, which the worker thread assigned before posting
                    // message 1.
                    support1=new SupportFragment1(supportPO);
                    support2=new SupportFragment2(supportPO);
                    fragmetList.add(support1);
                    fragmetList.add(support2);
                    // initView must run after supportPO is set, because the adapter reads that
                    // field whenever it builds a page.
                    initView();

                    break;
                case 3:
                    GlobalVars.ShowToast(SupportDetailActivity.this,apiResponse.getData());
                    // initView() has not run yet when loading fails
                    mViewPager1 = (ViewPager) findViewById(R.id.mViewPager1);
                    mTabLayout = (TabLayout)findViewById(R.id.mTabLayout);
                    mViewPager1.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private void initView() {
        mViewPager1 = (ViewPager) findViewById(R.id.mViewPager1);
        mTabLayout = (TabLayout)findViewById(R.id.mTabLayout);
        //主动通过tablayout添加tab选项
        for (int i = 0; i < tabTitle.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle[i]));
        }
        //设置其显示模式。
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF4081"));
        mTabLayout.setTabTextColors(Color.GRAY,Color.parseColor("#FF4081"));
        //初始化适配器，并给ViewPager对象设置适配器
        mViewPager1.setAdapter(new MyFragmentStatePagerAdapter(getSupportFragmentManager(), tabTitle));

        // Swiping the pager moves the tab indicator. The tab listener below does the reverse, so
        // the two stay in step.
        mViewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager1.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //ViewPager适配器
    public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter{

        private  String[] tabTilte;

        public MyFragmentStatePagerAdapter(FragmentManager fm, String[] tabTilte) {
            super(fm);
            this.tabTilte=tabTilte;
        }
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    return new SupportFragment1(supportPO);
                case 1:
                    return new SupportFragment2(supportPO);
            }
            return null;
        }


        @Override
        public int getCount() {
            return tabTilte.length;
        }

    }



    /**
     * @param caseid
     * @param procid
     * @param type 案例分类，详情见：com.mimemex.stone.util.GlobalVars----objFinalAppraisal
     * @param caseStatus 案例状态，4 表示任务结束
     * @param ownerID 执行者代码
     */
    public  void getCases(Long caseid,Long procid,String type,int caseStatus,Long ownerID){
        // Does nothing when the record carried no process id or no user is signed in. isNoticePut
        // makes blocking HTTP calls, so this method has to run on a worker thread, as the handler
        // arranges.
        if(procID!=null){
            if(GlobalVars.sysUser!=null){
                // ownerID is unboxed to a primitive long here, so the caller's Long must be
                // non-null.
                isNoticePut(caseid,procid,type,caseStatus,ownerID);
                Intent msgIntent = new Intent(this, TodoService.class);
                msgIntent.setAction(TodoService.TODO_GETCASE);
                // Example: procID 12 and caseid 34 give the query
                // procid=12&caseid=34&prepared=True.
                msgIntent.putExtra(TodoService.TODO_GETCASE_URL, "procid=" + procID + "&caseid=" + this.caseid + "&prepared=True");
                msgIntent.putExtra(TodoService.TODO_GETCASE_TYPE, TodoService.TODO_GETCASE_TYPE_VIEW);
                startService(msgIntent);
            }
        }
    }
    //判断推送信息中个设计关联的是否需要删除
    public void isNoticePut(Long caseid,Long procid,String type,int caseStatus,long ownerID){
        DataHelper dh =new DataHelper(this);
        // Looks up the stored task message for this case, the signed-in user and the type. When
        // none exists there is nothing to clear.
        WfTodoPO todoPO=dh.appMessageisNotice(caseid,GlobalVars.sysUser.getUserID(),type);
        if(todoPO==null){
            return;
        }else{
            // A notice entry is cleared by patching its task on the server. The local copy is
            // removed only when that call succeeds, so a failed call leaves it in place.
            if(todoPO.isNotice()){
                ApiResponse delApiResponse=HttpURL.PatchID(this, "Services/MyTasks?id="+todoPO.getTaskID());
                if(delApiResponse.isSuccess()) {    //执行删除操作

                    //删除数据库中的数据
                    DelPush(todoPO.getTaskID(),dh);

                }
            }else{
                // Otherwise the entry is cleared only when the case is finished (status 4) and its
                // owner is the signed-in user. Clearing means marking the case complete on the
                // server, and the local row is removed only if that call succeeds.
                if(caseStatus==4&&ownerID==GlobalVars.sysUser.getUserID()){//任务结束的
                    ApiResponse delApiResponse=HttpURL.PatchID(this, "Services/Cases/Complete?ProcID="+procid+"&CaseID="+caseid);
                    if(delApiResponse.isSuccess()) {    //执行删除操作
                        //删除数据库中的数据
                        DelPush(todoPO.getTaskID(),dh);
                    }
                }
            }
        }
    }
    public void DelPush(long taskId, DataHelper dh) {
        try{
            //删除数据库的同时，删除通知
            if(dh.findAppMessageType(taskId)){
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(new Long(taskId).intValue());
            }
            // The row is deleted in either case, and the broadcast asks listeners of
            // MYQTT_REFRESH_MINE_DEL_VIEW to refresh. Any exception is printed and swallowed, so
            // the caller cannot tell whether this succeeded.
            dh.delAppMessage(taskId);
            Intent inten=new Intent(MqttService.MYQTT_REFRESH_MINE_DEL_VIEW);
            this.sendBroadcast(inten);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
