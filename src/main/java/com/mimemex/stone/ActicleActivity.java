/*
 * Shows the newest 20 articles, each with its category name, in a vertical list. onCreate starts
 * goArticleNew, whose worker thread queries the database over JDBC and fills articleNew. It then
 * sends message 1 to handler. handler runs on the main thread, wraps articleNew in an
 * ArticleFragmentAdapter and attaches it to mylist. The list field is written on the worker thread
 * and read in handleMessage only after that message arrives.
 */
package com.mimemex.stone;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.stone.PO.ArticlePO;
import com.mimemex.stone.adapter.ArticleFragmentAdapter;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 攻略界面 activity
 */
public class ActicleActivity extends AppCompatActivity {
    ImageView backImBtn;
    TextView tv_title;
    private RecyclerView mylist;
    /**
     * Filled by the worker thread in goArticleNew and handed to the adapter in handleMessage;
     * replaced by a new list on each load.
     */
    public List<ArticlePO> articleNew;
    ArticleFragmentAdapter articleAdapter;

    /**
     * Shared with the worker thread, which both opens and closes it.
     */
    Connection dbConn = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_article);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("攻略（最新）");
        backImBtn= (ImageView) findViewById(R.id.backImBtn);
        backImBtn.setVisibility(View.VISIBLE);
        backImBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load starts before mylist is looked up. This still works because handler is bound to
        // the main thread and cannot process message 1 until onCreate has returned.
        goArticleNew();
        mylist = (RecyclerView) findViewById(R.id.articlelist);
    }
    /**
     * 攻略最新的 列表
     */
    public void goArticleNew(){
        // JDBC calls block, so the query runs on a separate thread; only the handler touches
        // views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads and registers the driver class named in GlobalVars before
                    // DriverManager is asked for a connection.
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name,
                            GlobalVars.Pwd);
                    System.out.println("Connection Successful!");
                    //读数据库操作
                    String sqlArticleNew = "select TOP (20) A.*,C.categoryName from ["+GlobalVars.Tab_NAME+"].[dbo].[Article] AS A ," +
                            "["+GlobalVars.Tab_NAME+"].[dbo].[ArticleCat] AS C WHERE A.categoryID=C.categoryID ORDER BY A.issueDate DESC";
                    Statement statementArticleNew = dbConn.createStatement();
                    ResultSet resultSetArticleNew = statementArticleNew.executeQuery(sqlArticleNew);
                    articleNew = new ArrayList<ArticlePO>();
                    if (resultSetArticleNew != null) {
                        while (resultSetArticleNew.next()) {
                            ArticlePO articlePO = new ArticlePO();
                            // Every column is read with getString, so numbers and dates arrive as
                            // text, and SQL NULL becomes null in the ArticlePO.
                            articlePO.setArticleID(resultSetArticleNew.getString("articleID"));
                            articlePO.setArticleTitle(resultSetArticleNew.getString("articleTitle"));
                            articlePO.setArticleContent(resultSetArticleNew.getString("articleContent"));
                            articlePO.setCreateDate(resultSetArticleNew.getString("createDate"));
                            articlePO.setIssueDate(resultSetArticleNew.getString("issueDate"));
                            articlePO.setCreatorID(resultSetArticleNew.getString("creatorID"));
                            articlePO.setHits(resultSetArticleNew.getString("hits"));
                            articlePO.setIssueScope(resultSetArticleNew.getString("issueScope"));
                            articlePO.setLastModified(resultSetArticleNew.getString("lastModified"));
                            articlePO.setMediaFile(resultSetArticleNew.getString("mediaFile"));
                            articlePO.setOwnerID(resultSetArticleNew.getString("ownerID"));
                            articlePO.setTags(resultSetArticleNew.getString("tags"));
                            articlePO.setCategoryName(resultSetArticleNew.getString("categoryName"));
                            articlePO.setImportance(resultSetArticleNew.getString("importance"));
                            articlePO.setExpiredDate(resultSetArticleNew.getString("expiredDate"));
                            articlePO.setRemark(resultSetArticleNew.getString("remark"));
                            articlePO.setDeptID(resultSetArticleNew.getString("deptID"));
                            articlePO.setProcID(resultSetArticleNew.getString("procID"));
                            articlePO.setCaseStatus(resultSetArticleNew.getString("caseStatus"));
                            articlePO.setShowOn(resultSetArticleNew.getString("showOn"));
                            articleNew.add(articlePO);
                        }
                    }
                    resultSetArticleNew.close();
                    dbConn.close();
                    // articleNew was assigned just above, so message 1 is sent after every
                    // successful query, even with zero rows; that case shows an empty list.
                    if (null != articleNew) {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the connection again after a failure part-way through; a second close
                    // of an already closed JDBC connection has no effect.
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
     * Bound to the main thread's looper because the field is initialized while the activity is
     * constructed, so adapter and view setup here run on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                articleAdapter = new ArticleFragmentAdapter(ActicleActivity.this,articleNew);
                mylist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                mylist.setAdapter(articleAdapter);
            }
        };
    };
}
