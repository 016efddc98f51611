/*
 * Fills a list of article and works entries, each showing title, category, the start of the issue
 * date, a text excerpt and a cover image loaded through Universal Image Loader. Rows are recycled
 * through a ViewHolder kept in the row's tag, and the display options are built on the first
 * getView and reused after that. Tapping a row opens ActicleDetailActivity with the entry's
 * article ID.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mimemex.stone.ActicleDetailActivity;
import com.mimemex.stone.PO.ArticleNWorks;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;

import java.util.List;

public class HomeExpoAndArticleAdapter extends BaseAdapter{
	Context context;
	List<ArticleNWorks> lists ;
	
	/**
	 * Image loader singleton and display options shared by all rows; the options are built lazily.
	 */
	protected ImageLoader imageLoader ;
	protected DisplayImageOptions ListOptions;
	 
	public HomeExpoAndArticleAdapter(Context context,List<ArticleNWorks> lists){
		this.context=context;
		this.lists=lists;
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder  holder=null;
		if(convertView==null){
			 LayoutInflater iflater=LayoutInflater.from(context);
			convertView=iflater.inflate(R.layout.homepage_expo_item, null);
			holder=new ViewHolder(convertView);
	        convertView.setTag(holder);
		}else{
			  holder =(ViewHolder) convertView.getTag();
		}
		imageLoader=ImageLoader.getInstance();
		 // Options use the no-cover image while loading, for an empty URI and on failure, skip
		 // memory and disk caching, scale to the exact view size, fade in over 300 ms, and decode
		 // as RGB_565, which takes two bytes per pixel instead of four.
		 if(ListOptions == null){
		     ListOptions =
			 		new DisplayImageOptions.Builder()
			 		.showImageOnLoading(R.mipmap.nocover)
			 		.imageScaleType(ImageScaleType.EXACTLY)
			 		.showImageForEmptyUri(R.mipmap.nocover)
			 		.showImageOnFail(R.mipmap.nocover)
			 		.cacheInMemory(false)
			 		.cacheOnDisc(false)
			 		.displayer(new FadeInBitmapDisplayer(300)) 
			 		.bitmapConfig(Bitmap.Config.RGB_565).build();}
		
		ArticleNWorks bean=lists.get(position);
		holder.tv_articleTitle.setText(bean.getArticleTitle());
		holder.tv_isArticle.setText(bean.getCategoryName());
		// The issue date string must hold at least ten characters; only those first ten are shown.
		holder.tv_issueDate.setText(bean.getIssueDate().substring(0, 10));
		String content=bean.getArticleContent();
		// The excerpt keeps only characters in the range U+4E00 to U+9FA5, the common CJK
		// ideographs, so markup tags, Latin letters, digits and punctuation are all dropped;
		// content must not be null.
		holder.tv_articleContent.setText(content.replaceAll("[^\\u4e00-\\u9fa5]", ""));
		
		System.out.println(content.replaceAll("[^\\u4e00-\\u9fa5]", ""));
		
		// The URL is the server base URL followed by upload/ and the file name, and it is only
		// used when a media file is set.
		String uri=GlobalVars.ConnectionUrl+"upload/"+bean.getMediaFile();
		// A final copy of the holder lets the anonymous listener reach the row's image view.
		final ViewHolder holder2=holder;
		// With no media file, the image view shows the no-cover image.
		if(bean.getMediaFile()!=null){
			 
    		imageLoader.displayImage(uri, holder.img_mediaFile, ListOptions, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri,
							View loadedView, Bitmap loadedImage) {
							holder2.img_mediaFile.setImageBitmap(loadedImage);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
		} else {
			// A null URI makes the loader show the empty-URI image, the no-cover picture, which
			// also replaces any image left from a recycled row.
			imageLoader.displayImage(null, holder.img_mediaFile, ListOptions);
		}
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				Intent intent=new Intent();
				intent.setClass(context, ActicleDetailActivity.class);
				// The article is looked up by position when the row is tapped, not when it is
				// bound.
				intent.putExtra("articleID", lists.get(position).getArticleID());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_articleTitle,tv_isArticle,tv_issueDate,tv_articleContent;
		ImageView img_mediaFile;
		LinearLayout itemLayout;
		
		ViewHolder(View convertView){
			tv_issueDate=(TextView) convertView.findViewById(R.id.tv_issueDate);
			tv_isArticle=(TextView) convertView.findViewById(R.id.tv_isArticle);
			tv_articleContent=(TextView) convertView.findViewById(R.id.tv_articleContent);
			tv_articleTitle=(TextView) convertView.findViewById(R.id.tv_articleTitle);
			itemLayout=(LinearLayout) convertView.findViewById(R.id.itemLayout);
			img_mediaFile=(ImageView) convertView.findViewById(R.id.img_mediaFile);
		}
	}

}
