/*
 * Shows one builder diary entry: its title, content, date, weather and a grid of its photos.
 * initData reads the diary id from the intent, then setStartGetValue shows a progress dialog and
 * runs GetInfo on a worker thread. GetInfo fetches the diary by id, parses it with Gson into
 * builderDiary and posts 2 on success or 1 on failure. The handler, on the UI thread, fills the
 * views or shows a toast, then cancels the dialog. MyAdapter loads each photo with Universal Image
 * Loader and remembers loaded bitmaps by URL. Tapping a photo opens its URL in a WebView dialog.
 */
package com.mimemex.stone.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mimemex.stone.PO.BuilderDiaryPO;
import com.mimemex.stone.PO.BuilderDiaryPhotoPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.util.MyWebView;
import com.mimemex.stone.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuilderDetailsActivity extends AppCompatActivity {

	TextView title;
	ImageView go_back, go_near;
	private ProgressDialog dialog_p;
	private TextView txt_title;
	private TextView txt_content;
	private TextView date;
	private TextView weather;
	/**
	 * Written by the worker thread and read by the handler only after the message is sent, so case
	 * 1 always sees the failed response.
	 */
	private ApiResponse apiResponse;
	MyAdapter adapter;
	GridView gd;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions ListOptions;
	private List<Bitmap> photos = new ArrayList<Bitmap>();
	/**
	 * Filled by GetInfo before message 2 and read only in that case.
	 */
	BuilderDiaryPO builderDiary;

	public void GetInfo(boolean isRefresh) {
		// Uses the id from the intent; when the extra was missing this requests id 0.
		apiResponse = HttpURL.get(this, "services/BuilderDiaries?id=" + diaryID);
		if (apiResponse.isSuccess()) {
			//数据获取成功，开始数据使用
			Gson gson = new Gson();
			builderDiary = gson.fromJson(apiResponse.getData(), new TypeToken<BuilderDiaryPO>() {}.getType());
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 数据获取失败
			case 1:
				// Shows the response's data text as the failure message.
				GlobalVars.ShowToast(getApplication(), apiResponse.getData());
				break;
			// 数据获取成功
			case 2:
				txt_title.setText(builderDiary.getDiaryTitle());
				txt_content.setText(builderDiary.getDiaryContent());
				date.setText(TimeUtil.timeLogic(builderDiary.getDiaryDate()));
				weather.setText(builderDiary.getWeather());
				// The adapter gets the diary's photo list as is. A null list gives an empty grid
				// through getCount.
				adapter = new MyAdapter(BuilderDetailsActivity.this, builderDiary.getPhotos());
				photos = adapter.getItemPhotos();
				gd.setAdapter(adapter);
				break;
			default:
				break;
			}

			// Cancelled for both outcomes, so the dialog never outlives the request.
			dialog_p.cancel();
		};
	};
	String str_diariyID;
	String str_diaryDate;
	String str_diaryTitle;
	String str_weather;
	private long diaryID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybuilderdetails);
		initView();
		initData();
	}

	private void initData() {
		// 获取传递过来的值
		Intent intent = getIntent();
		// The key must be spelled exactly "diariyID", as the caller puts it. A missing extra gives
		// 0.
		diaryID = intent.getLongExtra("diariyID", 0);

		setStartGetValue(true, true);
	}
	public void setStartGetValue(boolean getData, final boolean isRefresh) {
		// The dialog is created before the thread so it exists when the handler cancels it.
		dialog_p = ProgressDialog.show(this,null, "拼命加载中...", true,true);//，挡住界面的可操作性
		dialog_p.setCanceledOnTouchOutside(false);
		if (getData) {
			try {
				//派遣线程干活
				new Thread(new Runnable() {
					@Override
					public void run() {
						GetInfo(isRefresh);
					}
				}).start();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_bar_name);
		title.setText("日志详情");
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setVisibility(View.VISIBLE);
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		go_near = (ImageView) findViewById(R.id.go_near);
		// INVISIBLE keeps the button's space in the title bar, unlike GONE.
		go_near.setVisibility(View.INVISIBLE);
		txt_title = (TextView) findViewById(R.id.BD_details_title);
		txt_content = (TextView) findViewById(R.id.BD_details_content);
		date = (TextView) findViewById(R.id.BD_details_date);
		weather = (TextView) findViewById(R.id.BD_details_weather);
		gd = (GridView) findViewById(R.id.grid);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Inflates a dialog layout holding a WebView and passes the WebView and the image URL to
	 * MyWebView.webUtil to display it.
	 */
	private void ShowDialog(String photo) {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_details_photo2, null, false);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
		final WebView webView = (WebView) v.findViewById(R.id.webView);
		MyWebView myWebView = new MyWebView();
		myWebView.webUtil(webView, photo);
		dialog.show();
	}

	public class MyAdapter extends BaseAdapter {
		Context context;
		/**
		 * Maps each photo URL to its loaded Bitmap, filled as loads complete.
		 */
		Map<String, Bitmap> map = new HashMap<String, Bitmap>();
		private List<BuilderDiaryPhotoPO> diaryPhotos;
		ImageView imageView1;

		public MyAdapter(Context c, List<BuilderDiaryPhotoPO> lists) {
			diaryPhotos = lists;
			context = c;
			map = new HashMap<String, Bitmap>();
			if (diaryPhotos != null)
				this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return diaryPhotos != null ? diaryPhotos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return diaryPhotos.get(position);
		}

		/**
		 * Returns null until at least one bitmap has loaded. After that it returns one entry per
		 * photo, in list order, with null for photos not yet loaded; e.g. with three photos and
		 * only the second loaded, the result is [null, bitmap, null].
		 */
		public List<Bitmap> getItemPhotos() {
			if (map != null && map.size() > 0) {
				List<Bitmap> list = new ArrayList<Bitmap>();
				for (int i = 0; i < diaryPhotos.size(); i++) {
					BuilderDiaryPhotoPO bdp = diaryPhotos.get(i);
					// This key has to match the URL built in getView exactly, or the lookup
					// returns null.
					String url = GlobalVars.ConnectionUrl + "upload/" + bdp.getPhotoFile();
					list.add(map.get(url));
				}
				return list;
			}
			return null;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup parent) {
			// A new view is inflated on every call and the recycled arg1 is ignored, so each bind
			// starts a fresh image load.
			View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_mydesign_fragment2_item,
					null);
			imageLoader = ImageLoader.getInstance();
			// Built once and kept in the activity field. With memory and disc caching off, each
			// display downloads the image again.
			if (ListOptions == null) {
				ListOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.nocover) // 设置图片下载期间显示的图片
						.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.mipmap.nocover) // 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.mipmap.nocover) // 设置图片加载或解码过程中发生错误显示的图片
						.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
						.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
						.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
						.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
						.build();
			}
			// imageView1 is overwritten on each call. The listeners below use the final url rather
			// than this field.
			imageView1 = (ImageView) v.findViewById(R.id.img_photo);
			imageView1.setAdjustViewBounds(true);
			// 设置缩放模式
			imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP); // 居中显示，按原来的比例显示
			final String url = GlobalVars.ConnectionUrl + "upload/" + diaryPhotos.get(position).getPhotoFile();
			imageLoader.displayImage(url, imageView1, ListOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Stores the bitmap under the same URL that getItemPhotos rebuilds.
					map.put(url, loadedImage);
					((ImageView) view).setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

			imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the same URL the thumbnail was loaded from, in the WebView dialog.
					ShowDialog(url);
				}
			});

			return v;
		}

	}

}
