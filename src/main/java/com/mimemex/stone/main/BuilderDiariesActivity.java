/*
 * Loads the current project's diaries on a worker thread and shows them in a two-line list once
 * they arrive. setStartGetValue shows a loading dialog and starts the thread, and GetInfo fetches
 * and parses the list, then sends code 1, 2 or 3 to the handler. The handler runs on the main
 * thread, builds the rows and always closes the dialog. The diaries list and apiResponse are
 * written on the worker and read on the main thread only after the message, and the click listener
 * relies on row order matching list order.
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
import com.mimemex.stone.PO.BuilderDiaryPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.util.TimeUtil;
import com.mimemex.stone.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 施工日志：当前项目施工合同的日志列表，点开看详情（BuilderDetailsActivity）。
 */
public class BuilderDiariesActivity extends AppCompatActivity {

	ListView mylist;
	LinearLayout layout_novalue;
	/**
	 * Created in setStartGetValue before the worker starts; handleMessage closes it for every
	 * code, so it depends on that order.
	 */
	LoadingDialog dialog;
	private ApiResponse apiResponse;
	/**
	 * Rows are built from this list in its own order, so a clicked position indexes it directly.
	 */
	private List<BuilderDiaryPO> diaries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contractamends);
		((TextView) findViewById(R.id.tv_title)).setText("施工日志");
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
				Intent intent = new Intent(BuilderDiariesActivity.this, BuilderDetailsActivity.class);
				// BuilderDetailsActivity has to read the ID under exactly the key "diariyID".
				intent.putExtra("diariyID", diaries.get(position).getDiaryID());
				startActivity(intent);
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});
		// Without a current project no request is made and no dialog is created; only the
		// empty-state view shows.
		if (GlobalVars.myProject != null) {
			setStartGetValue();
		} else {
			layout_novalue.setVisibility(View.VISIBLE);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 1 means a non-empty list, 2 an empty or null parse, and 3 a failed request whose
			// body text is shown as a toast.
			if (msg.what == 1) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (BuilderDiaryPO po : diaries) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("title", po.getDiaryTitle());
					// The second line is the formatted date, two spaces, then the weather text.
					row.put("date", TimeUtil.getTimeYMD(po.getDiaryDate()) + "  " + po.getWeather());
					rows.add(row);
				}
				mylist.setAdapter(new SimpleAdapter(BuilderDiariesActivity.this, rows, android.R.layout.simple_list_item_2,
						new String[] { "title", "date" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				layout_novalue.setVisibility(View.GONE);
			} else {
				if (msg.what == 3) {
					GlobalVars.ShowToast(getApplicationContext(), apiResponse.getData());
				}
				mylist.setVisibility(View.GONE);
				layout_novalue.setVisibility(View.VISIBLE);
			}
			// Reached for all three codes, so the dialog closes whether loading succeeded, was
			// empty or failed.
			dialog.close();
		}
	};

	public void GetInfo() {
		// Filters by getContractIDSG() of the current project, placed unencoded in the query
		// string.
		apiResponse = HttpURL.get(this, "Services/BuilderDiaries?condition=t.contractID=" + GlobalVars.myProject.getContractIDSG());
		if (apiResponse.isSuccess()) {
			diaries = new Gson().fromJson(apiResponse.getData(), new TypeToken<List<BuilderDiaryPO>>() {
			}.getType());
			// Gson returns null for an empty body, which is why null is checked as well as size.
			handler.sendEmptyMessage(diaries != null && diaries.size() > 0 ? 1 : 2);
		} else {
			handler.sendEmptyMessage(3);
		}
	}

	public void setStartGetValue() {
		dialog = new LoadingDialog(this, "正在加载");
		dialog.show();
		// HttpURL blocks, so the request runs off the main thread; the handler brings the result
		// back.
		new Thread(new Runnable() {
			public void run() {
				GetInfo();
			}
		}).start();
	}
}
