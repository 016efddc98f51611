/*
 * Lists the cameras of the current project's site and opens a live page for the one tapped. The
 * fetch runs on a worker thread that parses the reply as a list of string maps and then sends code
 * 1 or 2 to the handler. On a tap the camera's id, name and password are copied into SystemValue's
 * static fields and CampaignActivity is started with a live-page url and the camera name as title.
 * No loading dialog is shown.
 */
package com.mimemex.stone.main;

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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.CampaignActivity;
import com.mimemex.stone.R;
import com.mimemex.stone.ipeye.utils.SystemValue;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;

import java.util.List;
import java.util.Map;

/**
 * 直播间：当前项目工地的摄像头列表；点选的摄像头记入 SystemValue，并打开它的直播页面。
 */
public class CameraListActivity extends AppCompatActivity {

	ListView mylist;
	LinearLayout layout_novalue;
	private ApiResponse apiResponse;
	/**
	 * Each map is one camera parsed by Gson; the SimpleAdapter binds this same list, so a row
	 * position indexes it directly.
	 */
	private List<Map<String, String>> cameras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractamends);
		((TextView) findViewById(R.id.tv_title)).setText("直播间");
		((ImageView) findViewById(R.id.backImBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		layout_novalue = (LinearLayout) findViewById(R.id.novalue);
		mylist = (ListView) findViewById(R.id.mylist);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> camera = cameras.get(position);
				// SystemValue's fields are static and overwritten on each tap, so they describe
				// the last camera chosen.
				SystemValue.deviceId = camera.get("deviceId");
				SystemValue.deviceName = camera.get("deviceName");
				SystemValue.devicePass = camera.get("devicePass");
				Intent intent = new Intent(CameraListActivity.this, CampaignActivity.class);
				// deviceId is appended unencoded, and a null id becomes the text "null" in the
				// query.
				intent.putExtra("url", GlobalVars.ConnectionUrl + "m/view/live.html?deviceId=" + SystemValue.deviceId);
				intent.putExtra("title", SystemValue.deviceName);
				startActivity(intent);
			}
		});
		// Returns before the worker starts, so no message reaches the handler.
		if (GlobalVars.myProject == null) {
			layout_novalue.setVisibility(View.VISIBLE);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				apiResponse = HttpURL.get(CameraListActivity.this, "Services/Cameras?projId=" + GlobalVars.myProject.getProjID());
				if (apiResponse.isSuccess()) {
					cameras = new Gson().fromJson(apiResponse.getData(), new TypeToken<List<Map<String, String>>>() {
					}.getType());
				}
				// A failed request leaves cameras null and also sends 2; the handler tells failure
				// from an empty list by checking apiResponse.
				handler.sendEmptyMessage(cameras != null && cameras.size() > 0 ? 1 : 2);
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mylist.setAdapter(new SimpleAdapter(CameraListActivity.this, cameras, android.R.layout.simple_list_item_1,
						new String[] { "deviceName" }, new int[] { android.R.id.text1 }));
			} else {
				// Only a failed request shows its body as a toast; an empty list just shows the
				// empty-state view.
				if (!apiResponse.isSuccess()) {
					GlobalVars.ShowToast(getApplicationContext(), apiResponse.getData());
				}
				mylist.setVisibility(View.GONE);
				layout_novalue.setVisibility(View.VISIBLE);
			}
		}
	};
}
