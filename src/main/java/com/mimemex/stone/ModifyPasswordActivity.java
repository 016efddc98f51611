/*
 * Lets the signed-in user change their password. The old, new and confirmation values are checked
 * on the main thread, then copied with the fields of GlobalVars.sysUser into a WfuserPO. That
 * object is sent as a PUT request on a worker thread. The result comes back through a Handler on
 * the main thread: success opens LoginActivity and ends this screen, and failure shows the
 * server's text. setStartGetValue opens a loading dialog before the request, and the handler
 * closes it once either result arrives.
 */
package com.mimemex.stone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mimemex.stone.PO.WfuserPO;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

/**
 * @category 修改
 * */
public class ModifyPasswordActivity extends AppCompatActivity implements View.OnClickListener {

	private EditText et_old, et_new, et_confirm;
	LoadingDialog dialog;
	/**
	 * GetInfo assigns this on the worker thread before it sends a message, so handler case 2 can
	 * read the response it describes.
	 */
	ApiResponse apiResponse;
	/**
	 * sendPW builds this before it starts the request, and GetInfo reads it for both the query
	 * string and the JSON body.
	 */
	WfuserPO wfuser;

	private String str_old;
	private String str_new;
	private String str_confirm;
	View focusView;
    boolean cancel;
    private EditText ed_old;
    private EditText ed_new;
    private EditText ed_confirm;
	private String pwMd5;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		initView();
	}

	/**
	 * Runs on the worker thread. The query carries the tenant, the person id and both passwords,
	 * and the whole user object is sent as JSON. The outcome is turned into message 1 or 2,
	 * because UI work must happen on the main thread.
	 */
	public void GetInfo(boolean isRefresh) {
		// Uri.encode keeps characters in a password from breaking the query string; for example
		// "a&b" is sent as "a%26b".
		if ((apiResponse = HttpURL
				.post(ModifyPasswordActivity.this,
						"Services/Account/Modify?tanantId="
								+ GlobalVars.tanantID
								+ "&personId="+wfuser.getPersonID()
								+ "&password="
								+ Uri.encode(wfuser.getPassword()) + "&oldPassWord="
								+ Uri.encode(wfuser.getOldpassword()), new Gson()
								.toJson(wfuser), "PUT")).isSuccess()) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Created while the activity is being built on the main thread, so handleMessage also runs on
	 * that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GlobalVars.ShowToast(ModifyPasswordActivity.this, "验证成功！");
				ModifyPasswordActivity.this.startActivity(new Intent(ModifyPasswordActivity.this, LoginActivity.class));
				finish();
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
				break;
			case 2:
				GlobalVars.ShowToast(ModifyPasswordActivity.this,
						apiResponse.getData());
				break;
			}
            // Closes the dialog on both outcomes; the dialog field is set in setStartGetValue
            // before the thread starts.
            dialog.close();
		}
	};

	/**
	 * Saves the user code and the new password under "userinfo"; commit writes them synchronously.
	 */
	private void loadSusess() {
		SharedPreferences settings = getSharedPreferences("userinfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("usercode", wfuser.getUserCode());
		editor.putString("userpassword", wfuser.getPassword());
		editor.commit();
	}

	public void initView() {
		findViewById(R.id.backImBtn).setOnClickListener(this);
		et_old = (EditText) findViewById(R.id.et_old);
		et_new = (EditText) findViewById(R.id.et_new);
		et_confirm = (EditText) findViewById(R.id.et_confirm);

		(findViewById(R.id.btn_confirm)).setOnClickListener(this);
	}

	/**
	 * Inputs are trimmed first, so " 123456 " matches "123456". The checks run in order and only
	 * the first failure marks its field. For example old "abc", new "123456", confirm "12345" puts
	 * the error on the confirm field.
	 */
	protected void sendPW(){
		str_old = et_old.getText().toString().trim();
		str_new = et_new.getText().toString().trim();
		str_confirm = et_confirm.getText().toString().trim();
		if (TextUtils.isEmpty(str_old)) {
			et_old.setError("原始密码不能为空！");
			focusView = et_old;
			cancel = true;
		}  else if (TextUtils.isEmpty(str_new)) {
			et_new.setError("新密码不能为空！");
			focusView = et_new;
			cancel = true;
		}else if (TextUtils.isEmpty(str_confirm)) {
			et_confirm.setError("确认密码不能为空！");
			focusView = et_confirm;
			cancel = true;
		} else if(!str_new.equals(str_confirm)){
			et_confirm.setError("两次输入密码要一致！");
			focusView = et_confirm;
			cancel = true;
		} else {
			wfuser = new WfuserPO();
			wfuser.setOldpassword(str_old);
			wfuser.setPassword(str_new);
			wfuser.setDefModuleCode(GlobalVars.sysUser.getDefModuleCode());
			wfuser.setLastModified(GlobalVars.sysUser.getLastModified());
			wfuser.setMailAccountPwd(GlobalVars.sysUser.getMailAccountPwd());
			// The mail server id is copied only when it is present and not -1; otherwise
			// WfuserPO's own value is kept.
			if(GlobalVars.sysUser.getMailServerID() != null && -1 != GlobalVars.sysUser.getMailServerID())
				wfuser.setMailServerID(GlobalVars.sysUser.getMailServerID());
			wfuser.setPersonID(GlobalVars.sysUser.getPersonID());
			wfuser.setStatus(GlobalVars.sysUser.getStatus());
			wfuser.setUserCode(GlobalVars.sysUser.getUserCode());
			wfuser.setUserID(GlobalVars.sysUser.getUserID());
			wfuser.setUserType(GlobalVars.sysUser.getUserType());
			setStartGetValue(true, true);
		}
	}

	/**
	 * The dialog is shown before the thread starts, so it exists when the handler closes it.
	 */
	public void setStartGetValue(boolean getData, final boolean isRefresh) {
		dialog = new LoadingDialog(this, "正在加载");
		dialog.show();
		Thread t;
		try {
			if (getData) {
				t = new Thread(new Runnable() {
					@Override
					public void run() {
						GetInfo(isRefresh);
					}
				});
				t.start();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImBtn:
			finish();
			break;
		case R.id.btn_confirm:
			sendPW();
			break;
		default:
			break;
		}
	}
}
