/*
 * Second registration step. It takes the phone number from the "rphone" extra, asks the server for
 * a verification code with GET, and then registers with the password and code using POST. Both
 * requests run on a worker thread, and GetInfo picks one by its status flag. It reports back
 * through a handler: message 1 starts a 60-second resend countdown, 2 shows the server's text, and
 * 3 closes this step and the first one. After a successful registration a notice is written
 * through ContentSQL before the success message is sent.
 */
package com.mimemex.stone;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.ContentSQL;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

public class RegisterNextActivity extends AppCompatActivity implements
		View.OnClickListener {
	private EditText et_forget_pw,et_forget_confirm_pw, et_forget_code;
	/**
	 * Static so that the static MyCount can update it; each new instance of this activity replaces
	 * it in initView.
	 */
	private static TextView tv_forget_go;
	private TextView tv_modify_pw;
	/**
	 * Holds the shared timer from MyCount.getInstance; onDestroy cancels it so it stops ticking.
	 */
	private MyCount myCount;
	LoadingDialog dialog;

	private String strphone;
	private String strverify;
	private String password, passwordConfrim;
	TextView title_bar_name;
	ImageView go_back;
	private boolean isRegister;
	private ApiResponse apiResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myCount != null) {
			myCount.cancel();
		}
	}
	/**
	 * true asks for a verification code for strphone; false registers with the URL-encoded
	 * password and the entered code, using an empty POST body. Each result becomes a handler
	 * message.
	 */
	public void GetInfo(boolean status) {
		if (status) {
			if ((apiResponse = HttpURL
					.get(RegisterNextActivity.this,
							"Services/Account?tanantId="
							+ GlobalVars.tanantID
							+ "&phoneNum="+strphone
							+"&isLogin=false")
							).isSuccess()) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}

		} else {
			if ((apiResponse = HttpURL
					.post(RegisterNextActivity.this,
							 "Services/Account/Register?tanantId="+ GlobalVars.tanantID
							+ "&mobile="+strphone
							 +"&name=wo&password=" + Uri.encode(password)+"&verifyCode="+strverify,"","POST")
							).isSuccess()) {
				// Runs on the worker thread before message 3, so the notice is written before the
				// success toast appears.
				goRegister();
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}
	/**
	 * 发送一条注册成功的短消息通知
	 */
	private void goRegister() {
		ContentSQL cSql = new ContentSQL();
		// 转义单引号，防止号码拼接进语句时被注入
		String phone = strphone == null ? null : strphone.replace("'", "''");
		// The statement calls AddShortMessage with a fixed first argument, the notice text holding
		// the escaped phone, and a fixed last argument. A null phone appears as "null".
		String sql = "AddShortMessage 281474976712411"
				+ ",'您有新的待办， "+phone+" 已在安卓手机注册成功，请尽快联系。','13500000000'";
		cSql.InUpDe(sql);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GlobalVars.ShowToast(RegisterNextActivity.this, "发送成功！");
				// getInstance returns the same timer every time, so start restarts that one
				// countdown from 60 seconds.
				myCount = MyCount.getInstance();
				myCount.start();

				break;
			case 2:
				GlobalVars.ShowToast(RegisterNextActivity.this,
						apiResponse.getData());
				break;
			case 3:
				GlobalVars.ShowToast(RegisterNextActivity.this, "注册成功！");
                // Ends the first registration step, so going back from login does not reach it.
                RegisterActivity.instance.finish();
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
				finish();
				break;
			}
			// Closes the dialog for every message; setStartGetValue creates it before each
			// request.
			dialog.close();
		}
	};

	public void initView() {
		title_bar_name=(TextView) findViewById(R.id.title_bar_name);
		title_bar_name.setText("注册");
		go_back=(ImageView)findViewById(R.id.go_back);
		go_back.setVisibility(View.VISIBLE);
		go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_right_out);
			}
		});

		tv_modify_pw = (TextView) findViewById(R.id.tv_modify_pw);
		tv_forget_go = (TextView) findViewById(R.id.tv_forget_go);
		et_forget_pw = (EditText) findViewById(R.id.et_forget_pw);
		et_forget_code = (EditText) findViewById(R.id.et_forget_code);
		et_forget_confirm_pw = (EditText) findViewById(R.id.et_forget_confirm_pw);


		tv_forget_go.setOnClickListener(this);
		tv_modify_pw.setOnClickListener(this);
		isRegister = getIntent().getBooleanExtra("isRegister", false);

		tv_modify_pw.setText("注册");
		(findViewById(R.id.fc_layout)).setVisibility(View.VISIBLE);
		(findViewById(R.id.red)).setVisibility(View.GONE);

		strphone=getIntent().getStringExtra("rphone");
		TextView tv_forget_content=(TextView) findViewById(R.id.tv_forget_content);
		tv_forget_content.setVisibility(View.VISIBLE);
		tv_forget_content.setText("您的手机号是： "+strphone);
	}
	/**
	 * Starts a code request and blocks the resend button until the handler starts the countdown.
	 */
	public void initData() {
		setStartGetValue(true,true);
		tv_forget_go.setClickable(false);
	}

	/**
	 * The thread always starts, and status alone decides which request GetInfo sends.
	 */
	public void setStartGetValue(final boolean getData,final boolean status) {
		dialog = new LoadingDialog(this, "正在加载");
		dialog.show();
		try {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					GetInfo(status);
				}
			});
			t.start();
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_go:
			if (!"".equals(strphone)) {
				if (GlobalVars.isMobileNum(strphone)) {
					setStartGetValue(true,true);
				} else {
					GlobalVars.ShowToast(this, "手机号码格式不正确！");
				}
			} else {
				GlobalVars.ShowToast(this, "手机号码不能为空！");
			}
			break;
		case R.id.tv_modify_pw:
			strverify = et_forget_code.getText().toString().trim();
			password = et_forget_pw.getText().toString().trim();
			passwordConfrim = et_forget_confirm_pw.getText().toString().trim();
			// The password must have at least 6 characters after trimming and match the
			// confirmation, and this is checked before the code. For example "abc12" has 5
			// characters and shows the format toast.
			if(password.length() < 6 || !password.equals(passwordConfrim)){
				GlobalVars.ShowToast(this, "密码格式不正确！");
			}else if (!"".equals(strverify)) {
				setStartGetValue(true,false);
			} else {
				GlobalVars.ShowToast(this, "验证码不能为空！");
			}
			break;
		}

	}

	/**
	 * One 60000 ms timer with 1000 ms ticks, created lazily and shared through the static
	 * instance. For example 59000 ms remaining shows "再发一次(59)".
	 */
	private static class MyCount extends CountDownTimer {
		public static MyCount instance ;
		public static MyCount getInstance(){
			if (instance == null) {
				instance =  new MyCount(60000, 1000);
			}
			return instance;
		}
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_forget_go.setText("再发一次("
					+ millisUntilFinished / 1000 + ")");
			tv_forget_go.setClickable(false);
			tv_forget_go.setTextColor(Color.BLACK);
		}

		@Override
		public void onFinish() {
			tv_forget_go.setText("重新获取");
			tv_forget_go.setClickable(true);
			tv_forget_go.setTextColor(Color.parseColor("#0091ff"));
		}
	}
}
