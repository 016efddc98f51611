/*
 * Feeds a RecyclerView with one row per ArticlePO, keeping the constructor's list by reference so
 * getItemCount and every bind read that same list. onCreateViewHolder inflates a row, and its
 * ViewHolder finds the child views once. onBindViewHolder fills in the title, hit count, category,
 * date and a text excerpt. It also loads the cover through the shared Universal Image Loader with
 * the constructor's options, and makes a row click open ActicleDetailActivity for that article.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mimemex.stone.ActicleDetailActivity;
import com.mimemex.stone.PO.ArticlePO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;

import java.util.List;

public class ArticleFragmentAdapter extends RecyclerView.Adapter<ArticleFragmentAdapter.ViewHolder> {


    private List<ArticlePO> article;
    private Context context;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions ListOptions;

    public ArticleFragmentAdapter() {

    }

    public ArticleFragmentAdapter(Context context, List<ArticlePO> list) {
        this.context = context;
        this.article = list;

        // The singleton must already be initialized before displayImage runs, for example by
        // ExpoFragmentAdapter's constructor; this constructor only fetches it.
        imageLoader = ImageLoader.getInstance();
        // Stretches each image to the target view's size and shows the nocover placeholder for a
        // null URI or a failed load. Images are cached on disk but not in memory, and decoded as
        // RGB_565, two bytes per pixel instead of four.
        if (ListOptions == null)
            ListOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageForEmptyUri(R.mipmap.nocover)
                    .showImageOnFail(R.mipmap.nocover)
                    .cacheInMemory(false)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_articles_list_item, parent, false);
        ViewHolder holder = new ViewHolder(root);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ArticlePO po = article.get(position);
        holder.tv_articleTitle.setText(po.getArticleTitle());
        holder.tv_hits.setText(po.getHits() + "人看过");
        holder.tv_type.setText("" + po.getCategoryName());
        // Keeps characters 0 to 9 of the issue date; a null date throws NullPointerException and
        // one shorter than ten characters throws StringIndexOutOfBoundsException.
        holder.tv_issueDate.setText("" + po.getIssueDate().substring(0, 10));
        holder.itemlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ActicleDetailActivity.class);
                // The ID is read from the list at click time, using the position captured at bind
                // time, and passed under the extra key "articleID".
                intent.putExtra("articleID", article.get(position).getArticleID());
                context.startActivity(intent);

            }
        });
        // Strips every character outside U+4E00 to U+9FA5, the common CJK ideographs, so Latin
        // letters, digits, punctuation and markup all vanish: "<p>你好, abc</p>" shows as "你好".
        holder.tv_articleContent.setText(po.getArticleContent().replaceAll("[^\\u4e00-\\u9fa5]", ""));
        String uri = GlobalVars.ConnectionUrl + "upload/" + po.getMediaFile();
        // 采用Universal-image-loader
        if(po.getMediaFile()!=null){
            // Only the completion callback acts, setting the decoded bitmap on the holder's image
            // view; on failure the nocover image from the options stays.
            imageLoader.displayImage(uri,holder.img_mediaFile,ListOptions,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    holder.img_mediaFile.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // A null URI makes the loader show the nocover empty-URI image, which also replaces
            // any cover left on a recycled holder.
            imageLoader.displayImage(null, holder.img_mediaFile, ListOptions);
        }
    }

    //定义RecyclerView选项单击事件的回调接口
    public interface MyItemClickListener{
        public void onItemClick(View view,int posation);
    }
    //声明回调接口类
    MyItemClickListener mItemClickListener;
    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener=listener;
    }

    @Override
    public int getItemCount() {
        return article != null ? article.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_issueDate, tv_isArticle, tv_type, tv_articleContent,tv_articleTitle, tv_hits;
        LinearLayout itemlayout;
        ImageView img_mediaFile;

        public ViewHolder(View view) {
            super(view);
            tv_issueDate = (TextView) view.findViewById(R.id.tv_issueDate);
            tv_isArticle = (TextView) view.findViewById(R.id.tv_isArticle);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_articleContent = (TextView) view.findViewById(R.id.tv_articleContent);
            tv_articleTitle = (TextView) view.findViewById(R.id.tv_articleTitle);
            tv_hits = (TextView) view.findViewById(R.id.tv_hits);
            itemlayout = (LinearLayout) view.findViewById(R.id.itemlayout);
            img_mediaFile = (ImageView) view.findViewById(R.id.img_mediaFile);
        }
    }
}
