/*
 * Builds a support case from the typed problem and the current project and user, and posts it as
 * JSON on a worker thread. Submission checks the trimmed text first, then that a project is
 * selected, showing a toast and stopping at the first that fails. The handler closes the loading
 * dialog, then either returns RESULT_OK and finishes or shows the server's message and keeps the
 * screen open.
 */
package com.mimemex.stone.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mimemex.stone.PO.SupportPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

/**
 * 新建报修：为当前项目填写问题并提交给后台，成功后返回列表。
 */
public class SupportCreateActivity extends AppCompatActivity implements View.OnClickListener {

	EditText et_problem;
	LoadingDialog dialog;
	private ApiResponse apiResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support_create);
		et_problem = (EditText) findViewById(R.id.et_problem);
		((ImageView) findViewById(R.id.go_back)).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			final SupportPO support = new SupportPO();
			// Trimmed first, so text of only spaces counts as empty.
			support.setProblem(et_problem.getText().toString().trim());
			if (support.getProblem().length() == 0) {
				GlobalVars.ShowToast(this, "请填写问题描述");
			} else if (GlobalVars.myProject == null) {
				GlobalVars.ShowToast(this, "请先选择项目");
			} else {
				support.setProjID(GlobalVars.myProject.getProjID());
				support.setContractID(GlobalVars.myProject.getContractID());
				// personID is a Long that may be null, and Gson leaves null fields out of the JSON
				// by default.
				support.setPersonID(GlobalVars.sysUser.getPersonID());
				// Every case created on this screen gets type 2.
				support.setSupportType(2);
				dialog = new LoadingDialog(this, "正在提交");
				dialog.show();
				new Thread(new Runnable() {
					public void run() {
						// HttpURL.post blocks, so it runs here; apiResponse is read by the handler
						// only after the message arrives.
						apiResponse = HttpURL.post(SupportCreateActivity.this, "Services/supports", new Gson().toJson(support), "POST");
						handler.sendEmptyMessage(apiResponse.isSuccess() ? 1 : 2);
					}
				}).start();
			}
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closed before branching, so the dialog goes away on success and on failure.
			dialog.close();
			if (msg.what == 1) {
				GlobalVars.ShowToast(getApplicationContext(), "提交成功");
				// RESULT_OK reaches an activity that started this one for a result; on failure the
				// typed text stays, so the user can submit again.
				setResult(RESULT_OK);
				finish();
			} else {
				GlobalVars.ShowToast(getApplicationContext(), apiResponse.getData());
			}
		}
	};
}
