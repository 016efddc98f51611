/*
 * Shows works of player type 1 in a two-column staggered grid, newest first. onCreate sets up the
 * RecyclerView's layout manager and then calls initData. initData reads the Masterwork table over
 * JDBC on a worker thread into works and sends message 1 to handler. handler builds an
 * ExpoFragmentAdapter from works on the main thread and attaches it.
 */
package com.mimemex.stone;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.stone.PO.MasterworkPO;
import com.mimemex.stone.adapter.ExpoFragmentAdapter;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 3D展览 界面
 */
public class ExpoActivity extends AppCompatActivity {
    ImageView backImBtn;
    TextView tv_title;
    /**
     * Written by the worker thread and read by handleMessage after message 1; replaced on each
     * load.
     */
    public List<MasterworkPO> works;
    ExpoFragmentAdapter expoAdapter;
    private RecyclerView expolist;
    /**
     * Opened and closed by the worker thread in initData.
     */
    Connection dbConn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_expo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("3D案例");
        backImBtn = (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setVisibility(View.VISIBLE);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        expolist = (RecyclerView) findViewById(R.id.expolist);
        //设置布局管理器
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        expolist.setLayoutManager(staggeredGridLayoutManager);
        //初始化数据
        initData();
    }


    //初始化数据
    public void initData(){
        /**
         * 动态获取数据列表
         */
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Registers the driver class named in GlobalVars before the connection is
                        // requested.
                        Class.forName(GlobalVars.driverName).newInstance();
                        dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name,GlobalVars.Pwd);
                        System.out.println("Connection Successful!");
                        //读数据库操作
                        String sqlCases = "select  * FROM   ["+GlobalVars.Tab_NAME+"].[dbo].[Masterwork]  WHERE playerType =1  ORDER BY createDate DESC";
                        Statement statementCases = dbConn.createStatement();
                        ResultSet resultSetCases = statementCases.executeQuery(sqlCases);
                        works = new ArrayList<MasterworkPO>();
                        if (resultSetCases != null) {
                            while (resultSetCases.next()) {
                                MasterworkPO masterworkPO = new MasterworkPO();
                                // Each column is read as a string, so SQL NULL values become null
                                // fields in MasterworkPO.
                                masterworkPO.setWorkID(resultSetCases.getString("workID"));
                                masterworkPO.setWorkName(resultSetCases.getString("workName"));
                                masterworkPO.setWorkType(resultSetCases.getString("workType"));
                                masterworkPO.setCover(resultSetCases.getString("cover"));
                                masterworkPO.setBrief(resultSetCases.getString("brief"));
                                masterworkPO.setCreateDate(resultSetCases.getString("createDate"));
                                masterworkPO.setHits(resultSetCases.getString("hits"));
                                masterworkPO.setPlayerType(resultSetCases.getString("playerType"));//播放器类型
                                works.add(masterworkPO);
                            }
                        }
                        resultSetCases.close();
                        dbConn.close();
                        // works is always non-null here, so message 1 follows every successful
                        // query; zero rows give an empty grid.
                        if (null != works) {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing again after the normal close above is harmless for JDBC
                        // connections; this also closes the connection when an exception skipped
                        // that close.
                        if (dbConn != null) {
                            try {
                                dbConn.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }).start();

    }

    /**
     * Created on the main thread, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                 expoAdapter = new ExpoFragmentAdapter(ExpoActivity.this,works);
                //默认动画
                expolist.setItemAnimator(new DefaultItemAnimator());
                expolist.setAdapter(expoAdapter);
            }
        };
    };


}
