/*
 * Lists the document attachments of the current project's contract and opens a tapped one in
 * PDFWebView. initDeta shows the empty view when there is no project or the contract id is 0.
 * Otherwise setStartGetValue shows a progress dialog and runs GetInfo on a worker thread. GetInfo
 * fetches the archive list, then the uploaders' user records, and builds an id-to-name map. It
 * then signals the handler with 1 (data), 2 (no documents) or 3 (request failed). The handler, on
 * the UI thread, sets the list or empty-view visibility, builds the adapter for case 1 and always
 * dismisses the dialog.
 */
package com.mimemex.stone.main;

import android.app.ProgressDialog;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.AttachmentsPO;
import com.mimemex.stone.PO.SysUserPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.MyAttachmentsAdapter;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachmentsActivity extends AppCompatActivity {
	ImageView backImBtn;
	/**
	 * Set only once both requests are done. Clicks index into this list, which is the same one the
	 * adapter was built from.
	 */
	private List<AttachmentsPO> attachments;
	private ApiResponse apiResponse;
	private List<AttachmentsPO> lists;
	private  MyAttachmentsAdapter adapter;
	private ListView mylist;
	private ProgressDialog dialog_p;
	LinearLayout layout_novalue;
	/**
	 * Maps an uploader id to a user name. A user missing from the response is simply absent.
	 */
	Map<Long, String> userMaps;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_docarchives);
		initView();
		initDeta();
	}

	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mylist.setVisibility(View.VISIBLE);
					layout_novalue.setVisibility(View.GONE);
					adapter=new MyAttachmentsAdapter(getApplication(),attachments,userMaps);
					mylist.setAdapter(adapter);
					break;
				case 2:
					mylist.setVisibility(View.GONE);
					layout_novalue.setVisibility(View.VISIBLE);
					break;
				case 3:
					mylist.setVisibility(View.GONE);
					layout_novalue.setVisibility(View.VISIBLE);
					break;
			}
			// Runs for every message, so dialog_p must already exist. setStartGetValue assigns it
			// before the worker starts.
			dialog_p.cancel();
		};
	};
	/**
	 * Runs on the worker thread. It touches no views and reports only through handler messages.
	 */
	public void GetInfo(boolean isRefresh)
	{
		//网络获取数据
		apiResponse= HttpURL.get(this,"Services/DocArchives?contractId="+(GlobalVars.myProject!=null?GlobalVars.myProject.getContractID():0L)+"&appCode=Syc.Stone.ChannelD&platform=Android");
		// 网络访问异常
		if(!apiResponse.isSuccess())
		{
			// 3 and 2 lead to the same screen: the list is hidden and the empty view is shown.
			handler.sendEmptyMessage(3);
			return;
		}
		Gson gson = new Gson();
		lists = gson.fromJson(apiResponse.getData(),
				new TypeToken<List<AttachmentsPO>>() {
				}.getType());
		if (lists == null || lists.size() == 0) {
			handler.sendEmptyMessage(2);
			return;
		}
		// Joins the uploader ids with commas, e.g. ids 5, 7, 5 give "5,7,5". Duplicates are kept,
		// and the result goes into the "t.userid in (...)" condition with %20 standing for spaces.
		String uploaderIds="";
		for (int i = 0; i < lists.size(); i++) {
			AttachmentsPO a= lists.get(i);
			if(i==(lists.size()-1)){
				uploaderIds+=a.getUploaderID();
			}else {
				uploaderIds+=a.getUploaderID()+",";
			}
		}

		ApiResponse usersResponse = HttpURL.get(this, "Services/SysUsers?condition=t.userid%20in%20("+uploaderIds+")");
		// Without the uploaders' names the documents are still listed.
		List<SysUserPO> users = usersResponse.isSuccess() ? gson.<List<SysUserPO>>fromJson(usersResponse.getData(),new TypeToken<List<SysUserPO>>(){}.getType()) : null;
		userMaps = new HashMap<>();
		if (users != null) {
			for (SysUserPO po : users) {
				userMaps.put(po.getUserID(), po.getUserName());
			}
		}
		// Assigned just before message 1, so the handler and the click listener only ever see a
		// fully loaded list.
		attachments = lists;
		handler.sendEmptyMessage(1);
	}
	private void initDeta() {

		// This path shows the empty view directly, with no dialog and no request.
		if(GlobalVars.myProject==null||GlobalVars.myProject.getContractID()==0)
		{
			layout_novalue.setVisibility(View.VISIBLE);
		}
		else
		{
			setStartGetValue(true, true);
		}

	}
	public void setStartGetValue(boolean getData, final boolean isRefresh) {
		// The dialog is shown before the thread starts, so the handler always has a dialog to
		// cancel.
		dialog_p = ProgressDialog.show(this,null, "拼命加载中...", true,true);//，挡住界面的可操作性
		dialog_p.setCanceledOnTouchOutside(false);
		if (getData) {
			// The try covers only creating and starting the thread. Errors inside GetInfo are not
			// caught here.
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
		backImBtn=(ImageView) findViewById(R.id.backImBtn);
		backImBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AttachmentsActivity.this.finish();
			}
		});
		layout_novalue=(LinearLayout) findViewById(R.id.novalue);
		mylist=(ListView)findViewById(R.id.mylist);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(getApplication(), PDFWebView.class);
				// The file URL is ConnectionUrl + "Upload/" + the attachment's file name, with the
				// row position used as the index into attachments.
				intent.putExtra("url", GlobalVars.ConnectionUrl+"Upload/"+attachments.get(position).getAttaFile());
				startActivity(intent);
				// Slides the new screen in from the right while this one stays in place.
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
	}
}
