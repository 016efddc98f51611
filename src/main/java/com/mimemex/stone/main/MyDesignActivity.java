/*
 * Shows the signed-in user's design order for the selected project in two tabs, a summary and
 * design pictures, or else an empty-state panel. onCreate binds the back button and panels. If a
 * user is signed in, setStartGetValue shows a loading dialog and runs GetInfo on a new thread.
 * GetInfo parses the reply into the shared order field and posts a result code to handler. On the
 * main thread, handler swaps the panels, builds the tabs and pager through initView, and closes
 * the dialog.
 */
package com.mimemex.stone.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.DesignOrderPO;
import com.mimemex.stone.PO.DesignOrderPicPO;
import com.mimemex.stone.PO.DesignOrderRoomPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的设计方案页面
 * */
public class MyDesignActivity extends AppCompatActivity {

	/**
	 * Last server reply. GetInfo writes it on the worker thread, and handler reads it for the
	 * error toast in case 2.
	 */
	private ApiResponse apiResponse;
	ImageView go_back;
	/**
	 * Parsed order shared by handler and the pager adapter. It is set before message 1 is posted,
	 * so both see a non-null order.
	 */
	DesignOrderPO order ;
	public List<DesignOrderPO> designOrders;
	public List<DesignOrderRoomPO> designOrderRooms;
	public List<DesignOrderPicPO> designOrderPics;


	/**
	 * Created in setStartGetValue and closed by handler once GetInfo reports a result.
	 */
	LoadingDialog dialog;
	private TabLayout mTabLayout;
	private ViewPager mViewPager1;
	private String[] tabTitle = { "订单概要","设计图" };
	private List<Fragment> fragmetList;
	MyDesignFragment1 order_Fragment;
	MyDesignFragment2 order_Fragment_Pic;
	LinearLayout layout_novalue,show_main;
	LinearLayout viewpageTitle;
	private ViewPager viewPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydesign);

		init();

		initData();
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread.
	 * Messages posted from GetInfo's worker thread therefore run where views may be touched.
	 * Codes: 1 means an order was parsed, 2 means the request failed, 3 means the request
	 * succeeded but parsed to null.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					show_main.setVisibility(View.VISIBLE);
					layout_novalue.setVisibility(View.GONE);
					fragmetList = new ArrayList<Fragment>();
					order_Fragment = new MyDesignFragment1(order);
					order_Fragment_Pic = new MyDesignFragment2(order,getApplication());

					fragmetList.add(order_Fragment);
					fragmetList.add(order_Fragment_Pic);

					initView();
					break;
				case 2:
					layout_novalue.setVisibility(View.VISIBLE);
					show_main.setVisibility(View.GONE);
					GlobalVars.ShowToast(getApplicationContext(), apiResponse.getData());
					break;
				case 3:
					layout_novalue.setVisibility(View.VISIBLE);
					show_main.setVisibility(View.GONE);
					break;

			}
			// Closes the dialog whatever the code, so each GetInfo result ends the loading state.
			dialog.close();
		}
	};
	Connection dbConn = null;
	ResultSet rs;

	public void GetInfo() {
		// With no selected project the id is empty, which gives "?projId=".
		String param = "?projId=" + (GlobalVars.myProject != null ? GlobalVars.myProject.getProjID() : "");
		String url = "Services/DesignOrders/Mine" + param;
		// GetInfo runs on the worker thread started in setStartGetValue and reports back only
		// through handler messages.
		apiResponse = HttpURL.get(this, url);
		if (apiResponse.isSuccess()) {
			order = new Gson().fromJson(apiResponse.getData(), new TypeToken<DesignOrderPO>() {}.getType());
			if(order != null){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(3);
			}
		} else {
			handler.sendEmptyMessage(2);
		}
	}


	private void initData() {
		if(GlobalVars.sysUser != null){
			// Without a signed-in user no request is made and no dialog is shown, so the panels
			// stay as inflated.
			setStartGetValue(true,true);
		}
	}

	/**
	 * 加载动画
	 * */
	public void setStartGetValue(boolean getData, boolean startFlag) {

		dialog = new LoadingDialog(this, "正在加载");
		dialog.show();

		if (getData) {
			try {

				// The catch only covers starting the thread; exceptions thrown inside GetInfo are
				// not caught here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						GetInfo();
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 各种View的初始化
	 * */
	private void init(){

		go_back = (ImageView)findViewById(R.id.go_back);
		go_back.setVisibility(View.VISIBLE);
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout_novalue = (LinearLayout)findViewById(R.id.novalue);
		show_main = (LinearLayout)findViewById(R.id.show_main);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}


	/**
	 * Called only from handler case 1, after order is parsed, so the adapter's fragments receive a
	 * loaded order.
	 */
	private void initView() {
		mViewPager1 =  (ViewPager) findViewById(R.id.mViewPager1);

		mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);

		for(String str : tabTitle ){
			mTabLayout.addTab(mTabLayout.newTab().setText(str));
		}

		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		mTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#009dcd"));//设置Tab指示器的颜色
		mTabLayout.setTabTextColors(Color.GRAY, Color.parseColor("#009dcd"));//设置tab在选中和未选中状态下的文字颜色

		mViewPager1.setAdapter(new MyFragmentStatePagerAdapter(getSupportFragmentManager(), tabTitle));
		mViewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));//翻页时同步Tab的选中状态

		// Together with the page listener above, this keeps tab and page in step both ways:
		// tapping a tab moves the pager, and swiping selects the tab.
		mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				mViewPager1.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}


	/**
	 * Builds a fresh fragment from the activity's order each time the pager asks. Its page count
	 * is the number of titles, two here, so only positions 0 and 1 are requested.
	 */
	public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter{

		private String[] tabTilte;

		public MyFragmentStatePagerAdapter(FragmentManager fm,String[] tabTilte) {
			super(fm);
			this.tabTilte = tabTilte;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null ;

			switch (position){
				case 0:
					fragment = new MyDesignFragment1(order);
					break;
				case 1:
					fragment = new MyDesignFragment2(order,getApplication());
					break;

			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTilte.length;
		}
	}
}
