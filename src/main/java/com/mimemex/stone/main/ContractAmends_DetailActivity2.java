/*
 * Shows the line items of one contract amendment and lets its owner approve or reject it. initView
 * reads amendID, showBtn and ownerID from the launching intent. initDate then queries the
 * amendment's items over JDBC on a worker thread and posts a result code to handler, which binds
 * the list on the main thread. The confirm button opens a bottom popup whose agree and disagree
 * choices run nextOwnerOK or nextOwnerNo; each looks up the workflow token for the case and, when
 * one is found, posts code 5 or 7 so the handler runs the stored procedure with retVal 1 or 0.
 * Worker threads and the handler share amendID, myList, userID and deptID through fields.
 */
package com.mimemex.stone.main;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimemex.stone.PO.ContractAmendDetailPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.ContractAmendDetailAdapter;
import com.mimemex.stone.util.ContentSQL;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ContractAmends_DetailActivity2 extends AppCompatActivity implements View.OnClickListener {
    TextView title_bar_name;
    ImageView go_back, go_near;
    Button btn_confirm;

    ListView myLV;

    ContractAmendDetailPO detail = null;
    /**
     * Written by the worker in initDate and read by handler code 1; each load replaces it with a
     * new list, so the adapter gets the list built by that run.
     */
    private List<ContractAmendDetailPO> myList;
    ContractAmendDetailAdapter myAdapter;

    /**
     * Intent extras; amendID keys every query and procedure call made by this screen.
     */
    String amendID = "";
    String showBtn = "";
    String ownerID = "";

    /**
     * Set from the last row read in nextOwnerOK or nextOwnerNo; only whether userID ends up
     * non-null decides if the procedure runs.
     */
    String userID;
    String deptID;
    ContentSQL contentSQL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in parentView because showListDialog anchors the popup at the bottom of this root
        // view.
        parentView = getLayoutInflater().inflate(R.layout.activity_contractamend_item_detail2, null);
        setContentView(parentView);

        initView();

    }

    private void initView() {
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("变更单详情");
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        go_near = (ImageView) findViewById(R.id.go_near);
        go_near.setVisibility(View.INVISIBLE);

        myLV = (ListView) findViewById(R.id.mylist);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);


        amendID = getIntent().getStringExtra("amendID");
        showBtn = getIntent().getStringExtra("showBtn");
        ownerID = getIntent().getStringExtra("ownerID");

        // The button shows only when showBtn is "1" and the current user owns the amendment;
        // because && short-circuits, ownerID is compared only after the showBtn test passes.
        if ("1".equals(showBtn) && ownerID.equals(GlobalVars.s_userID)) {
            btn_confirm.setVisibility(View.VISIBLE);
        } else {
            btn_confirm.setVisibility(View.GONE);
        }

        // Without a network the list is never loaded and only a toast appears, so the screen stays
        // empty.
        if (!GlobalVars.isNetworkAvailable(this)) {
            GlobalVars.ShowToast(ContractAmends_DetailActivity2.this, "当前网络连接不可用");
        } else {
            initDate();
        }

    }

    private void initDate() {
        // JDBC calls block, so the query runs off the main thread and reports back through handler
        // messages instead of touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection dbConn = null;
                ResultSet rs = null;
                try {
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL,
                            GlobalVars.Name, GlobalVars.Pwd);
                    System.out.println("Connection Successful!");

                    // The correlated subquery joins each item's recipe rows into one text with FOR
                    // XML PATH. Each entry is brand plus material name followed by a semicolon and
                    // a newline, and the result is trimmed on the right. Items with no recipe rows
                    // get the ISNULL placeholder. Rows are ordered by part, then code, then name,
                    // so the items of one part stay together.
                    String sql = "select p.partID, b.partName as 位置,b.productCode as 项目代码,b.productFullName as 项目名称,b.unit as 单位,b.quantity as 数量,\n" +
                            "    rtrim(isnull((select   CONCAT(brand,materialFullName,';\n')  from ContractAmendItemRecipe where amendID=? and itemID=b.itemid for xml path ('')),'<无主料>')) as 主料名称,\n" +
                            "    b.laborvalue as 人工费,b.materialavalue as 主料费,b.materialbvalue as 辅料费,'' as 备注,b.amendType\n" +
                            "    from ContractAmendItem as b inner join ContractAmendPart as p  on b.amendID=p.amendID and b.partname=p.partName where b.amendID=?\n" +
                            "    order by p.partID,项目代码,项目名称";

                    PreparedStatement smt = dbConn.prepareStatement(sql);
                    // Both placeholders take amendID: the first filters the recipe subquery and
                    // the second filters the outer items.
                    smt.setString(1, amendID);
                    smt.setString(2, amendID);
                    rs = smt.executeQuery();

                    myList = new ArrayList<ContractAmendDetailPO>();
                    if (rs != null) {
                        while (rs.next()) {
                            detail = new ContractAmendDetailPO();
                            detail.setPartID(rs.getString("partID"));
                            detail.setPartName(rs.getString("位置"));
                            detail.setProductCode(rs.getString("项目代码"));
                            detail.setProductFullName(rs.getString("项目名称"));
                            detail.setUnit(rs.getString("单位"));
                            detail.setQuantity(rs.getString("数量"));
                            detail.setMaterialFullName(rs.getString("主料名称"));
                            detail.setLaborvalue(rs.getString("人工费"));
                            detail.setMaterialavalue(rs.getString("主料费"));
                            detail.setMaterialbvalue(rs.getString("辅料费"));
                            detail.setRemark(rs.getString("备注"));
                            detail.setAmendType(rs.getString("amendType"));
                            myList.add(detail);
                        }
                    } else {
                        // If rs is null the list stays empty, so code 3 is followed by code 2
                        // below and the handler shows both toasts.
                        handler.sendEmptyMessage(3);
                    }
                    if (myList.size() != 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, from loading the driver to reading a column, ends in code 3;
                    // code 1 is never sent on this path, so a partly filled myList is never bound.
                    handler.sendEmptyMessage(3);
                } finally {
                    // The connection is closed on every path, and errors from close are ignored.
                    if (dbConn != null) {
                        try {
                            dbConn.close();
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }).start();

    }

    /**
     * Runs on the main thread that created it, so view updates are allowed here. Codes: 1 list
     * loaded, 2 no rows, 3 load failed, 5 approve, 6 approval lookup failed, 7 reject.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // 加载页面数据
                    myAdapter = new ContractAmendDetailAdapter(ContractAmends_DetailActivity2.this, myList);
                    myLV.setAdapter(myAdapter);
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "暂无数据！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "获取网络数据失败 error---  ", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    contentSQL = new ContentSQL();
                    // Code 5 comes from the agree path and passes retVal '1'. amendID goes through
                    // quoteLiteral before it is placed inside the quoted literal. The button is
                    // then hidden so it cannot be pressed again on this screen.
                    String approveSql = "EXEC webquotepass @procID = '281474976710737', @retVal = '1', @caseId = '" + quoteLiteral(amendID) + "'";
                    contentSQL.InUpDe(approveSql);
                    GlobalVars.ShowToast(ContractAmends_DetailActivity2.this, "确认变更成功！");
                    btn_confirm.setVisibility(View.GONE);
                    break;
                case 6:
                    GlobalVars.ShowToast(ContractAmends_DetailActivity2.this, "执行失败！");
                    break;
                case 7:
                    contentSQL = new ContentSQL();
                    // Same call as code 5 but with retVal '0', reached from the disagree path; it
                    // shows the same toast text.
                    String rejectSql = "EXEC webquotepass @procID = '281474976710737', @retVal = '0', @caseId = '" + quoteLiteral(amendID) + "'";
                    contentSQL.InUpDe(rejectSql);
                    GlobalVars.ShowToast(ContractAmends_DetailActivity2.this, "确认变更成功！");
                    btn_confirm.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Doubles each single quote so the value stays one T-SQL string literal, for example a'b
     * becomes a''b. A null input returns null, which string concatenation renders as the word
     * null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 启动 dialog
     */
    private PopupWindow pop = null;
    /**
     * ll_popup is the animated panel inside the popup; every dismissal path also clears its
     * animation.
     */
    private LinearLayout ll_popup;
    private View parentView;

    @Override
    public void onClick(View v) {
        // Only the confirm button registers this listener.
        switch (v.getId()) {
            case R.id.btn_confirm:
                showListDialog();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showListDialog() {
        // A new popup is built on each press, and the pop field holds the latest one, which the
        // button handlers dismiss.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.dialog2, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that the focusable, outside-touchable popup can be
        // dismissed by touching outside it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);

        Button agreeButton = (Button) view.findViewById(R.id.btn1);
        Button disagreeButton = (Button) view.findViewById(R.id.btn2);
        Button cancelButton = (Button) view.findViewById(R.id.btn3);

        // Tapping the surrounding area of the dialog layout closes it without a decision.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The worker thread starts before the popup closes; the outcome arrives later as
                // handler code 5 or 6.
                nextOwnerOK();
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives later as handler code 7 or 6.
                nextOwnerNo();
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 动画效果
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // Shown at the bottom of parentView, which onCreate must already have inflated.
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    private void nextOwnerOK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection dbConn = null;
                try {
                    // Cleared first so that a result from an earlier press cannot make this run
                    // count as found.
                    userID = null;
                    deptID = null;
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL,
                            GlobalVars.Name, GlobalVars.Pwd);
                    System.out.println("Connection Successful!");
                    // Finds the activators of the workflow token for this case with repeatIdx 0
                    // and routeCode R1 under the fixed process id; if several rows match, the loop
                    // keeps the last one.
                    String sql = "SELECT S.userName,S.deptName,S.deptID,S.mobile,T.asRoleName as roleName,S.userID  FROM  [dbo].[WfToken] AS T INNER JOIN   [dbo].[SysUser] AS S ON T.activatorID = S.userID   WHERE  T.caseID= ?  AND T.repeatIdx=0  AND T.procID= 281474976710737 AND T.routeCode ='R1' ";
                    PreparedStatement smt = dbConn.prepareStatement(sql);
                    smt.setString(1, amendID);
                    ResultSet set = smt.executeQuery();
                    if (set != null) {
                        while (set.next()) {
                            userID = set.getString("userID");
                            deptID = set.getString("deptID");
                        }
                    }
                    // These are closed before the result is posted. The finally block closes the
                    // connection again, which JDBC treats as a no-op on a closed connection.
                    set.close();
                    dbConn.close();
                    // A found user leads to code 5 (approve); no row leads to code 6.
                    if (userID != null)
                        handler.sendEmptyMessage(5);
                    else
                        handler.sendEmptyMessage(6);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                } finally {
                    if (dbConn != null) {
                        try {
                            dbConn.close();
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * Mirrors nextOwnerOK with the same token lookup, but on success it posts code 7, so the
     * handler passes retVal '0'.
     */
    private void nextOwnerNo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection dbConn = null;
                try {
                    userID = null;
                    deptID = null;
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL,
                            GlobalVars.Name, GlobalVars.Pwd);
                    System.out.println("Connection Successful!");
                    String sql = "SELECT S.userName,S.deptName,S.deptID,S.mobile,T.asRoleName as roleName,S.userID  FROM  [dbo].[WfToken] AS T INNER JOIN   [dbo].[SysUser] AS S ON T.activatorID = S.userID   WHERE  T.caseID= ?  AND T.repeatIdx=0  AND T.procID= 281474976710737 AND T.routeCode ='R1' ";
                    PreparedStatement smt = dbConn.prepareStatement(sql);
                    smt.setString(1, amendID);
                    ResultSet set = smt.executeQuery();
                    if (set != null) {
                        while (set.next()) {
                            userID = set.getString("userID");
                            deptID = set.getString("deptID");
                        }
                    }
                    set.close();
                    dbConn.close();
                    if (userID != null)
                        handler.sendEmptyMessage(7);
                    else
                        handler.sendEmptyMessage(6);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                } finally {
                    if (dbConn != null) {
                        try {
                            dbConn.close();
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }).start();
    }

}
