/*
 * Loads up to twenty Masterwork rows with playerType 0, newest createDate first, and shows them in
 * a two-column staggered grid. onCreateView sets the grid layout manager before initData starts a
 * background thread. That thread queries the database over JDBC and fills works with one
 * MasterworkPO per row. It then sends message 1 to the Handler, which wraps works in an
 * ExpoFragmentAdapter and attaches it to expolist.
 */
package com.mimemex.stone.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimemex.stone.PO.MasterworkPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.ExpoFragmentAdapter;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ExpoFragment extends Fragment {
    ExpoFragmentAdapter expoAdapter;
    /**
     * Written by the worker thread and read by the Handler once message 1 arrives.
     */
    public List<MasterworkPO> works;
    private RecyclerView expolist;
    /**
     * Shared by the try and finally blocks of the worker so that the connection is closed on
     * either path.
     */
    Connection dbConn = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expo, container, false);
        expolist = (RecyclerView) view.findViewById(R.id.expolist);
        // Two columns that scroll vertically; each item keeps its own height, which gives the
        // staggered look.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        expolist.setLayoutManager(layoutManager);
        //初始化数据
        initData();

        return view;
    }

    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
                    System.out.println("Connection Successful!");
                    Statement stmt = dbConn.createStatement();
                    // Keeps only rows whose playerType is 0 and returns every column of them, at
                    // most 20 rows; each column is read below as a string.
                    ResultSet rs = stmt.executeQuery("select TOP (20) * FROM   [" + GlobalVars.Tab_NAME + "].[dbo].[Masterwork]  WHERE playerType =0 ORDER BY createDate DESC");
                    works = new ArrayList<>();
                    if (rs != null) {
                        while (rs.next()) {
                            MasterworkPO po = new MasterworkPO();
                            po.setWorkID(rs.getString("workID"));
                            po.setWorkName(rs.getString("workName"));
                            po.setWorkType(rs.getString("workType"));
                            po.setCover(rs.getString("cover"));
                            po.setBrief(rs.getString("brief"));
                            po.setCreateDate(rs.getString("createDate"));
                            po.setHits(rs.getString("hits"));
                            po.setPlayerType(rs.getString("playerType"));
                            works.add(po);
                        }

                    }
                    rs.close();
                    dbConn.close();
                    // works is always non-null here, so the grid gets an adapter even when zero
                    // rows came back.
                    if (works != null) {
                        handler.sendEmptyMessage(1);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Repeats the close for the case where an exception skipped the close on the
                    // success path.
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

    // 创建handler
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that created the Handler; it sets the default item animator and a
            // new adapter over works.
            if (msg.what == 1) {
                expoAdapter = new ExpoFragmentAdapter(getActivity(), works);
                expolist.setItemAnimator(new DefaultItemAnimator());
                expolist.setAdapter(expoAdapter);
            }
        }
    };

}
