/*
 * Shows the twenty most recently issued articles, each joined with its category name, in a
 * vertical RecyclerView list. onCreateView inflates the layout and starts a background thread.
 * That thread opens a JDBC connection from the settings in GlobalVars, runs the query and fills
 * articleFine with one ArticlePO per row. When the rows are read, the thread sends message 1 to
 * the Handler, which runs on the thread that created the fragment. The Handler builds the adapter
 * over articleFine and attaches it to mylist, so the list view is only touched from that thread.
 */
package com.mimemex.stone.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimemex.stone.PO.ArticlePO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.ArticleFragmentAdapter;
import com.mimemex.stone.util.GlobalVars;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ArticleFragment extends Fragment {
    /**
     * Filled by the worker thread and read by the Handler after message 1; each call to
     * goArticltFine replaces it with a fresh list.
     */
    public List<ArticlePO> articleFine;
    ArticleFragmentAdapter articleAdapter;
    private RecyclerView mylist;
    /**
     * Kept as a field so that both the try block and the finally block of the worker can reach and
     * close the same connection.
     */
    Connection dbConn = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);

        //初始化数据
        goArticltFine();
        // mylist must be set before the Handler processes message 1, because handleMessage calls
        // setLayoutManager and setAdapter on it.
        mylist = (RecyclerView) view.findViewById(R.id.articlelist);


        return view;
    }

    public void goArticltFine() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads the JDBC driver class named in GlobalVars so that DriverManager can
                    // find a driver for dbURL.
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
                    System.out.println("Connection Successful!");
                    Statement stmt = dbConn.createStatement();
                    // SQL Server style query (TOP and bracketed names) that joins Article to
                    // ArticleCat on categoryID to add categoryName, returning at most 20 rows with
                    // the newest issueDate first; the database name comes from
                    // GlobalVars.Tab_NAME.
                    ResultSet rs = stmt.executeQuery("select TOP (20) A.*,C.categoryName from [" + GlobalVars.Tab_NAME + "].[dbo].[Article] AS A ,[" + GlobalVars.Tab_NAME + "].[dbo].[ArticleCat] AS C WHERE A.categoryID=C.categoryID ORDER BY issueDate DESC");
                    articleFine = new ArrayList<>();
                    if (rs != null) {
                        // Every column is read as a string, whatever its database type, and copied
                        // into a new ArticlePO, keeping the query's row order.
                        while (rs.next()) {
                            ArticlePO po = new ArticlePO();
                            po.setArticleID(rs.getString("articleID"));
                            po.setArticleTitle(rs.getString("articleTitle"));
                            po.setArticleContent(rs.getString("articleContent"));
                            po.setCreateDate(rs.getString("createDate"));
                            po.setIssueDate(rs.getString("issueDate"));
                            po.setCreatorID(rs.getString("creatorID"));
                            po.setHits(rs.getString("hits"));
                            po.setIssueScope(rs.getString("issueScope"));
                            po.setLastModified(rs.getString("lastModified"));
                            po.setMediaFile(rs.getString("mediaFile"));
                            po.setOwnerID(rs.getString("ownerID"));
                            po.setTags(rs.getString("tags"));
                            po.setCategoryName(rs.getString("categoryName"));
                            po.setImportance(rs.getString("importance"));
                            po.setExpiredDate(rs.getString("expiredDate"));
                            po.setRemark(rs.getString("remark"));
                            po.setDeptID(rs.getString("deptID"));
                            po.setProcID(rs.getString("procID"));
                            po.setCaseStatus(rs.getString("caseStatus"));
                            po.setShowOn(rs.getString("showOn"));
                            articleFine.add(po);
                        }

                    }
                    rs.close();
                    dbConn.close();
                    // articleFine was assigned just above, so message 1 is sent even when the
                    // query returned no rows, and the list is then shown empty.
                    if (articleFine != null) {
                        handler.sendEmptyMessage(1);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // On success the connection was already closed above; this second close covers
                    // the path where an exception skipped that line.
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
            // Only message 1 is handled, and it runs on the Handler's thread, where the
            // RecyclerView can be updated.
            if (msg.what == 1) {
                // A new adapter and a new layout manager are created each time message 1 arrives.
                articleAdapter = new ArticleFragmentAdapter(getActivity(), articleFine);
                mylist.setLayoutManager(new LinearLayoutManager(getActivity()));
                mylist.setAdapter(articleAdapter);
            }
        }
    };

}
