/*
 * Shows a design order's pictures as a three-column grid of thumbnails loaded from the server's
 * upload folder. onCreateView restores the order and context when needed and calls initData.
 * initData keeps only pictures that have a file, in two lists sharing one index: file names for
 * PhotoAdapter and the picture records in pics. A tap on a cell opens ExpoDetailActivity when that
 * picture has a panorama link. Otherwise the full image is shown in a web view dialog.
 */
package com.mimemex.stone.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mimemex.stone.ExpoDetailActivity;
import com.mimemex.stone.PO.DesignOrderPO;
import com.mimemex.stone.PO.DesignOrderPicPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.MyWebView;

import java.util.ArrayList;
import java.util.List;

public class MyDesignFragment2 extends Fragment {

	private DesignOrderPO order;
	/** The order's pictures that have a file, in the order of the adapter's urls. */
	private List<DesignOrderPicPO> pics;
	RecyclerView recyclerView;
	Context mContext;


	public MyDesignFragment2() {
	}

	/**
	 * Also stores the order in the arguments, so a rebuilt fragment can reload it in onCreateView.
	 */
	public MyDesignFragment2(DesignOrderPO order,Context mContext){
		this.order = order;
		this.mContext = mContext;
		Bundle args = new Bundle();
		args.putSerializable("order", order);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.activity_mydesign_fragment2,container,false);
		if (order == null && getArguments() != null) {
			order = (DesignOrderPO) getArguments().getSerializable("order");
		}
		// After recreation the constructor's context is absent, so the hosting activity is used
		// instead.
		if (mContext == null) {
			mContext = getActivity();
		}

		recyclerView = (RecyclerView)view.findViewById(R.id.gv);

		initData();

		return view;
	}

	private void initData(){
		if(order != null){

			List<String> list = new ArrayList<String>();
			// Rebuilt on each call in step with list, so the adapter can read both by one
			// position. Example: pictures A, B, C where B has no file give urls [A's file, C's
			// file] and pics [A, C], so position 1 maps to C in both.
			pics = new ArrayList<DesignOrderPicPO>();
			if(order.getPics() != null){
				for(DesignOrderPicPO po:order.getPics()){
					if(po.getPicFile() != null){
						list.add(po.getPicFile());
						pics.add(po);
					}

				}
			}

			PhotoAdapter adapter = new PhotoAdapter(getActivity());
			recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			recyclerView.setAdapter(adapter);
			// The urls arrive after the adapter is attached; the change notice makes the grid bind
			// one cell per url.
			adapter.addListValue(list);
		}
	}


	public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

		List<String> urls;
		private Context mContext;
		protected ImageLoader imageLoader;
		protected DisplayImageOptions ListOptions;

		public PhotoAdapter(Context mContext){
			this.mContext = mContext;

			// Shares the loader's single instance. The options show the no-cover image while
			// loading, for an empty address and on failure. They scale exactly, skip memory and
			// disk caching, fade in over 300 ms and decode to RGB_565, which takes two bytes per
			// pixel.
			imageLoader = ImageLoader.getInstance();
			if(ListOptions ==null){
				ListOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.mipmap.nocover)
						.imageScaleType(ImageScaleType.EXACTLY)
						.showImageForEmptyUri(R.mipmap.nocover)
						.showImageOnFail(R.mipmap.nocover)
						.cacheInMemory(false)
						.cacheOnDisc(false)
						.displayer(new FadeInBitmapDisplayer(300))
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mydesign_fragment2_item, parent, false);
			return new ViewHolder(view);
		}

		public void addListValue(List<String> urls) {
			this.urls = urls;
			notifyDataSetChanged();
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {

			// pics holds the pictures of urls, so the adapter position finds the same picture in
			// both. The "" + turns a null panorama link into the text "null", which the click
			// handler tests for.
			final String url_3D = ""+pics.get(position).getPanoLink();
			// Example: file "a.jpg" gives ConnectionUrl + "upload/a.jpg"; the dialog view uses the
			// same address.
			final String url = GlobalVars.ConnectionUrl +"upload/"+ urls.get(position);

			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(urls.get(position) != null){
				imageLoader.displayImage(url,holder.imageView,ListOptions,new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Puts the finished bitmap on this holder's image once loading completes.
						holder.imageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}

			// 图片的点击效果
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 有全景链接时打开全景页面，否则弹窗查看图片
					if(!"null".equals(url_3D)){
						Intent intent = new Intent();
						intent.setClass(getActivity(),ExpoDetailActivity.class);
						intent.putExtra("url", url_3D);
						startActivity(intent);
					}else{
						ShowDialog(url);
					}
				}
			});
		}

		/**
		 * Inflates a dialog holding a web view and loads the image address into it through
		 * MyWebView. Any exception while building or showing the dialog is caught and reported as
		 * a toast instead.
		 */
		private void ShowDialog(String url){
			try{
				View view  = LayoutInflater.from(mContext).inflate(R.layout.dialog_details_photo2,null,false);
				final AlertDialog alertDialog = new AlertDialog.Builder(mContext).setView(view).create();

				WebView webView = (WebView)view.findViewById(R.id.webView);
				MyWebView.webUtil(webView,url);
				alertDialog.show();

			}catch (Exception e){
				GlobalVars.ShowToast(getContext(),"暂时无法查看设计方案");
				e.printStackTrace();
			}

		}

		@Override
		public int getItemCount() {
			// Zero until addListValue supplies the urls, so the grid stays empty before initData
			// runs.
			return urls != null ? urls.size() : 0;
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;
			public ViewHolder(View view) {
				super(view);
				imageView = (ImageView) view.findViewById(R.id.img_photo);
			}
		}
	}

}
