/*
 * Lists VR links as name/URL pairs read through direct JDBC queries on worker threads, and opens a
 * tapped link in ExpoDetailActivity. onCreate picks the query. If the global project has both
 * contract IDs, initDeta loads rows tied to those contracts; otherwise initNULL loads up to 20
 * general rows. Each worker fills the shared vrpoList field and posts to the handler. Code 1 binds
 * the list to the adapter, and code 2 falls back to initNULL. vrpoList and dbConn are written on
 * worker threads and read on the main thread.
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

import com.mimemex.stone.ExpoDetailActivity;
import com.mimemex.stone.PO.VRPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.VRAdapter;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class VRActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backImBtn;
    LinearLayout layout_novalue;
    ListView mylist;
    public List<VRPO> vrpoList;
    TextView tv_title;
    VRAdapter vrAdapter;
    Connection dbConn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractamends);

        backImBtn = (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VRActivity.this.onBackPressed();
            }
        });

        mylist = (ListView) findViewById(R.id.mylist);
        layout_novalue = (LinearLayout) findViewById(R.id.novalue);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title
                .setText("VR列表");
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // A row whose URL column was SQL NULL gives a null here, so it only shows a toast
                // instead of starting the detail screen.
                String Url = vrpoList.get(position).getUrl();
                if (Url != null) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), ExpoDetailActivity.class);
                    intent.putExtra("url", Url);
                    startActivity(intent);
                } else GlobalVars.ShowToast(getApplicationContext(), "无效的连接  ---");

            }
        });

        if (GlobalVars.myProject != null)
        {
            // Both IDs are needed because initDeta binds one to each half of its query. If either
            // is null, the general list is loaded instead.
            if (GlobalVars.myProject.getContractIDSG() != null && GlobalVars.myProject.getContractIDSJ() != null) {
                initDeta();
            }else {
                initNULL();
            }
        } else {
            initNULL();
        }

    }

    /**
     * Bound to the main thread, so the adapter is set on the UI thread even though the data comes
     * from worker threads.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1://获取数据

                    vrAdapter = new VRAdapter(
                            VRActivity.this, vrpoList);
                    mylist.setAdapter(vrAdapter);
                    break;
                case 2://无数据
                    // initNULL only ever posts code 1, so this fallback cannot trigger itself
                    // again.
                    initNULL();
                    break;
            }
        }
    };


    private void initDeta() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This thread's connection: dbConn may by then hold the other query's.
                Connection conn = null;
                try {
                    // Loads the JDBC driver class named in GlobalVars so DriverManager can find it
                    // for the URL below.
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
                    conn = dbConn;
                    System.out.println("Connection Successful!");

                    // Both halves alias their columns as name and url so each row maps onto the
                    // same VRPO fields. The first half takes diary entries of the first contract
                    // ID whose content contains a fixed address. The second takes comments
                    // attached to the second contract ID. UNION also drops duplicate rows.
                    String sql = " SELECT diaryTitle AS name,diaryContent AS url from BuilderDiary WHERE  contractID =?" +
                            " and   diarycontent like '%https://www.86pano.com%' "+
                            "\n UNION  select commentatorName AS name ,commentText AS url from Comment WHERE    objName='Contract' AND objID=?";

                    PreparedStatement statement = dbConn.prepareStatement(sql);
                    statement.setObject(1, GlobalVars.myProject.getContractIDSG());
                    statement.setObject(2, GlobalVars.myProject.getContractIDSJ());
                    ResultSet rs = statement.executeQuery();
                    // A new list is assigned per run, so the adapter gets a fresh list rather than
                    // one this thread is still filling.
                    vrpoList = new ArrayList<VRPO>();
                    if (rs != null) {
                        while (rs.next()) {
                            VRPO vrpo = new VRPO();
                            vrpo.setName(rs.getString("name"));
                            vrpo.setUrl(rs.getString("url"));
                            vrpoList.add(vrpo);
                        }
                    }

                    rs.close();
                    // The finally block closes the connection again. Under JDBC, closing an
                    // already closed connection has no effect.
                    conn.close();
                    if (vrpoList != null && vrpoList.size() != 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a driver or connection error, is treated like an
                    // empty result and falls back to the general list.
                    handler.sendEmptyMessage(2);
                } finally {
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
        }).start();
    }


    private void initNULL() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This thread's connection: dbConn may by then hold the other query's.
                Connection conn = null;
                try {
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
                    conn = dbConn;
                    System.out.println("Connection Successful!");

                    // TOP 20 caps the result at 20 rows, ordered by link descending.
                    String sql = "select top 20  adree AS name,link AS url from vrshow order by link desc ";

                    Statement statement = dbConn.createStatement();
                    ResultSet rs = statement.executeQuery(sql);
                    vrpoList = new ArrayList<VRPO>();
                    if (rs != null) {
                        while (rs.next()) {
                            VRPO vrpo = new VRPO();
                            vrpo.setName(rs.getString("name"));
                            vrpo.setUrl(rs.getString("url"));
                            vrpoList.add(vrpo);
                        }
                    }

                    rs.close();
                    conn.close();

                    // vrpoList was just assigned, so this is always true and code 1 is posted even
                    // for zero rows, binding an empty adapter.
                    if (vrpoList != null) {

                        handler.sendEmptyMessage(1);

                    }
                } catch (Exception e) {
                    // Nothing is posted on failure, so the list keeps whatever it showed before.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {



    }
}
