/*
 * Lists the members of one contract's project group, read directly from a SQL database over JDBC,
 * with name, department, role and mobile for each. onCreate takes the contract id from the intent
 * extra "id", starts the query thread and asks for the phone-call permission. The worker thread
 * fills mlists and posts message 1 when rows were found, or 2 when none were or the query failed.
 * The main-thread handler then shows either the RecyclerView or the empty layout.
 */
package com.mimemex.stone.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.PO.ContactPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.ContactAdapter;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends AppCompatActivity {
    TextView tv_title;
    ImageView backImBtn;
    LinearLayout layout_novalue;
    /**
     * Kept as a field so the finally block can close it whichever step failed.
     */
    Connection dbConn = null;
    /**
     * Written by the worker thread before it posts message 1, and read by the handler only when
     * that message arrives.
     */
    public List<ContactPO> mlists;
    private RecyclerView mylist;
    ContactAdapter myAdapter;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_expo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("沟通");
        backImBtn = (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setVisibility(View.VISIBLE);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mylist = (RecyclerView) findViewById(R.id.expolist);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        // Read before initData so the query thread binds this value; a missing extra gives null.
        id = getIntent().getStringExtra("id");
        initData();
        //动态申请电话
        requestAllPower();
    }

    /**
     * Requests CALL_PHONE, with request code 1, only when it isn't granted and the system does not
     * ask for a rationale, which means the user has not declined it before.
     */
    public void requestAllPower() {
        if (ContextCompat.checkSelfPermission(ContactActivity.this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ContactActivity.this,
                    Manifest.permission.CALL_PHONE)) {
                // 用户曾拒绝过该权限，此时不再申请
            } else {
                //申请权限  参数二：权限的数组；参数三：请求码
                ActivityCompat.requestPermissions(ContactActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        1);
            }
        }
    }

    public void initData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads the JDBC driver class by its configured name so DriverManager can find
                    // it when connecting.
                    Class.forName(GlobalVars.driverName).newInstance();
                    //连接数据库
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name
                            , GlobalVars.Pwd);
                    System.out.println("Connection Successful!");
                    //查询合同的项目成员
                    String sql = "SELECT S.userName,S.deptName, S.mobile, PM.role FROM dbo.ProjectGroupMember  AS PM ,dbo.SysUser AS S\n" +
                            "WHERE PM.memberID=S.personID AND PM.contractID=?";
                    PreparedStatement stmt = dbConn.prepareStatement(sql);
                    stmt.setString(1, id);
                    ResultSet rs = stmt.executeQuery();
                    mlists = new ArrayList<ContactPO>();
                    if (rs != null) {
                        while (rs.next()) {
                            ContactPO contactPO = new ContactPO();
                            contactPO.setUserName(rs.getString("userName"));
                            contactPO.setDeptName(rs.getString("deptName"));
                            contactPO.setRole(rs.getString("role"));
                            contactPO.setMobile(rs.getString("mobile"));
                            mlists.add(contactPO);
                        }
                    }
                    rs.close();
                    dbConn.close();//关闭数据库
                    // An empty result and any exception both lead to message 2, the empty layout.
                    if (mlists.size() > 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                } finally {
                    // Closing again here covers failures that happen before the earlier close.
                    // JDBC treats closing an already closed connection as a no-op.
                    if (dbConn != null) {
                        try {
                            dbConn.close();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Created on the main thread, so the view updates run there. Each message 1 builds a fresh
     * adapter over mlists.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mylist.setVisibility(View.VISIBLE);
                    layout_novalue.setVisibility(View.GONE);
                    myAdapter = new ContactAdapter(ContactActivity.this, mlists);
                    mylist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    mylist.setAdapter(myAdapter);
                    break;
                case 2:
                    mylist.setVisibility(View.GONE);
                    layout_novalue.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
