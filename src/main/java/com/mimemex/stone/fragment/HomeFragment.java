/*
 * Builds the home screen: a banner pager of campaign and brochure images, a list of the ten newest
 * ArticleNWork entries, and four shortcut buttons. onCreateView initialises the image loader,
 * starts getBanner's background thread, then wires up the banner and the buttons. The thread runs
 * two queries on one JDBC statement to fill campaigns and articleNWorks, then sends messages 5 and
 * 1 to the Handler, which builds the banner images and the list adapter on its own thread. Banner
 * clicks index into campaigns, so the banner pages and that list keep the same order.
 * DeculatorActivity and SupportCreateActivity open only when GlobalVars.sysUser is set; otherwise
 * the login screen opens.
 */
package com.mimemex.stone.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mimemex.stone.ActicleActivity;
import com.mimemex.stone.CampaignActivity;
import com.mimemex.stone.DeculatorActivity;
import com.mimemex.stone.ExpoActivity;
import com.mimemex.stone.LoginActivity;
import com.mimemex.stone.PO.ArticleNWorks;
import com.mimemex.stone.PO.CampaignPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.HomeExpoAndArticleAdapter;
import com.mimemex.stone.main.SupportCreateActivity;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.view.CustomerViewPage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements CustomerViewPage.OnPagerItemClick, View.OnClickListener {

    private CustomerViewPage banner;
    private ListView mylist;
    private HomeExpoAndArticleAdapter articleAdapter;

    //查询所需
    public List<ArticleNWorks> articleNWorks;
    /**
     * Holds only rows with a non-null mediaFile, in query order, so banner page n matches element
     * n here.
     */
    public List<CampaignPO> campaigns;
    Connection dbConn = null;

    private LinearLayout btn_deculator, btn_Expo, btn_Article, btn_Support;

    /**
     * Banner pages, one ImageView per campaign, rebuilt each time message 5 arrives.
     */
    private List<View> views;

    protected ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The image loader must be initialised before message 5 is handled, because the Handler
        // loads banner images through it.
        initImageLoder();
        getBanner();
        // banner and mylist are assigned after the thread starts, but they are used only when the
        // Handler processes messages 5 and 1.
        banner = (CustomerViewPage) view.findViewById(R.id.banner);
        banner.setOnPagerItemClick(this);
        mylist = (ListView) view.findViewById(R.id.mylist);

        //初始化四个按钮
        view.findViewById(R.id.btn_deculator).setOnClickListener(this);
        view.findViewById(R.id.btn_Expo).setOnClickListener(this);
        view.findViewById(R.id.btn_Article).setOnClickListener(this);
        view.findViewById(R.id.btn_Support).setOnClickListener(this);


        return view;
    }

    private void initImageLoder() {
        imageLoader = ImageLoader.getInstance();
        // getInstance returns the library's single shared loader, which is configured here with
        // default settings built from the activity's context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    public void getBanner() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class.forName(GlobalVars.driverName).newInstance();
                    dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
                    System.out.println("Connection Successful!");

                    // Both queries run on this one Statement; executing a second query closes the
                    // first ResultSet, so the campaign rows must be read completely before the
                    // article query runs.
                    Statement stmt = dbConn.createStatement();
                    //调用banner
                    ResultSet campaignRs = stmt.executeQuery("(SELECT brochureID AS campaignID,brochureImg AS mediaFile,brochureUrl AS campaignMobileUrl   FROM dbo.Brochure) \n" +
                            "UNION \n" +
                            "(select campaignID,mediaFile, campaignMobileUrl FROM  [dbo].[Campaign] where status!='-1')");
                    // The query merges Brochure rows, renamed to the Campaign column names, with
                    // Campaign rows whose status is not '-1'; UNION also removes duplicate rows.
                    campaigns = new ArrayList<>();
                    if (campaignRs != null) {
                        while (campaignRs.next()) {
                            CampaignPO po = new CampaignPO();
                            po.setCampaignID(campaignRs.getString("campaignID"));
                            po.setMediaFile(campaignRs.getString("mediaFile"));
                            po.setCampaignMobileUrl(campaignRs.getString("campaignMobileUrl"));
                            // Rows without an image are dropped; for example, 5 rows of which 2
                            // have a null mediaFile give 3 entries and 3 banner pages.
                            if (po.getMediaFile() != null) campaigns.add(po); // 页码与活动一一对应
                        }
                    }


                    //调用文章，列表新闻
                    ResultSet rs = stmt.executeQuery("select TOP (10) * from [" + GlobalVars.Tab_NAME + "].[dbo].[ArticleNWork] ORDER BY createDate DESC");
                    // The ten newest ArticleNWork rows by createDate, with every field kept as a
                    // string.
                    articleNWorks = new ArrayList<>();
                    if (rs != null) {
                        while (rs.next()) {
                            ArticleNWorks article = new ArticleNWorks();
                            article.setArticleID(rs.getString("articleID"));
                            article.setArticleTitle(rs.getString("articleTitle"));
                            article.setCategoryName(rs.getString("categoryName"));
                            article.setArticleContent(rs.getString("articleContent"));
                            article.setCreateDate(rs.getString("createDate"));
                            article.setCreatorID(rs.getString("creatorID"));
                            article.setHits(rs.getString("hits"));
                            article.setIsArticle(rs.getString("isArticle"));
                            article.setIssueDate(rs.getString("issueDate"));
                            article.setLastModified(rs.getString("lastModified"));
                            article.setMediaFile(rs.getString("mediaFile"));
                            article.setOwnerID(rs.getString("ownerID"));
                            article.setTags(rs.getString("tags"));
                            articleNWorks.add(article);
                        }
                    }
                    // Both lists were assigned above, so both messages are sent once both queries
                    // succeed; message 5 is queued first, so the banner is built before the list.
                    if (campaigns != null) {
                        handler.sendEmptyMessage(5);

                    }
                    if (articleNWorks != null) {
                        handler.sendEmptyMessage(1);

                    }
                    rs.close();
                    dbConn.close();


                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Closes the connection again for the path where an exception skipped the
                    // close above.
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
            // Messages can arrive after the fragment is detached, when getActivity() returns null;
            // the views are then left untouched.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Fills the list with a new adapter over articleNWorks.
                case 1:
                    articleAdapter = new HomeExpoAndArticleAdapter(getActivity(), articleNWorks);
                    mylist.setAdapter(articleAdapter);
                    break;
                case 5:
                    views = new ArrayList<>();
                    for (CampaignPO po : campaigns) {
                        // Always true given the filter in getBanner, so views and campaigns end up
                        // with the same length and order.
                        if (po.getMediaFile() != null) {
                            String mediaFile = po.getMediaFile();
                            // Builds the image address from the server base, the upload/ folder
                            // and the stored file name; for example, mediaFile a.jpg gives
                            // ConnectionUrl + "upload/a.jpg".
                            String url = GlobalVars.ConnectionUrl + "upload/" + mediaFile;
                            ImageView imageView = new ImageView(getActivity());
                            // The image loads asynchronously: the ImageView joins the pager at
                            // once and receives its background when loading completes.
                            setImageURltoView(url, imageView);
                            views.add(imageView);
                        }
                    }
                    banner.setViewPageViews(views);
                    // The listener only removes itself on the first layout pass.
                    banner.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    banner.getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(this);
                                }
                            });
                    break;
            }
        }


    };

    //打开活动详情
    @Override
    public void OnPagerItemClickListener(int position) {
        // position comes from the banner and is used directly as an index into campaigns, relying
        // on the one-to-one order built in getBanner.
        String url = campaigns.get(position).getCampaignMobileUrl();
        // A campaign without a mobile URL shows a toast instead of opening CampaignActivity.
        if (url != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CampaignActivity.class);
            // CampaignActivity receives the page address and a fixed title as the extras "url" and
            // "title".
            intent.putExtra("url", url);
            intent.putExtra("title", "活动详情");
            startActivity(intent);

        } else {
            Toast.makeText(getActivity(), "无效的连接  --- " + " ", Toast.LENGTH_SHORT).show();
        }
    }

    //加载图片
    public void setImageURltoView(String url, final View myView) {
        // loadImage fetches the bitmap without a target view; the listener then sets the bitmap as
        // myView's background.
        imageLoader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                myView.setBackgroundDrawable(new BitmapDrawable(loadedImage));

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the four shortcut buttons by view id and ignores any other id.
        switch (v.getId()) {
            case R.id.btn_deculator:
                // DeculatorActivity opens only when GlobalVars.sysUser holds a logged-in user;
                // otherwise the login screen opens.
                if (GlobalVars.sysUser != null) {
                    Intent it = new Intent(getActivity(), DeculatorActivity.class);
                    startActivity(it);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.btn_Expo:
                startActivity(new Intent(getActivity(), ExpoActivity.class));
                break;
            case R.id.btn_Article:
                startActivity(new Intent(getActivity(), ActicleActivity.class));
                break;
            case R.id.btn_Support:
                // Uses the same login check as above and also shows a toast asking the user to log
                // in first.
                if (GlobalVars.sysUser != null) {
                    startActivity(new Intent(getActivity(), SupportCreateActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    Toast.makeText(getActivity(), "请先登录，再进行报修服务哟！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
