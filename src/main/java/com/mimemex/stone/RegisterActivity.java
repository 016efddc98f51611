/*
 * First registration step: it reads a phone number, checks that it is not empty and is a valid
 * mobile number, and hands it to RegisterNextActivity. It stores itself in a static field so the
 * next step can close it after a successful registration. The nested countdown timer turns the
 * remaining time into seconds on the resend button.
 */
package com.mimemex.stone;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;

public class RegisterActivity extends AppCompatActivity implements
		View.OnClickListener {
	private EditText et_forget_phone, et_forget_code;
	private TextView tv_forget_go, tv_modify_pw;
	private MyCount myCount;

	private String strphone;
	private String strverify;

	private String password = "";
	/**
	 * Set in initView; RegisterNextActivity calls finish on it after registration succeeds.
	 */
	public static RegisterActivity instance;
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
		instance = this;
		tv_modify_pw = (TextView) findViewById(R.id.tv_modify_pw);
		tv_forget_go = (TextView) findViewById(R.id.tv_forget_go);
		et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
		et_forget_code = (EditText) findViewById(R.id.et_forget_code);


		tv_forget_go.setOnClickListener(this);
		tv_modify_pw.setOnClickListener(this);
		// Read from the launching intent, with false when the extra is missing.
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		tv_modify_pw.setText("发送验证码");
		(findViewById(R.id.tv_login)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_right_out);
			}
		});
	}


	/**
	 * 倒计时
	 */
	class MyCount extends CountDownTimer {
		/**
		 * Counts down millisInFuture in steps of countDownInterval.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_forget_go.setText("再发一次("
					+ millisUntilFinished / 1000 + ")");
			tv_forget_go.setClickable(false);
			tv_forget_go.setTextColor(getResources().getColor(R.color.black));
		}

		@Override
		public void onFinish() {
			tv_forget_go.setText("重新获取");
			tv_forget_go.setClickable(true);
			tv_forget_go.setTextColor(getResources().getColor(R.color.color_0091ff));
		}
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, before the view id is checked.
		strphone = et_forget_phone.getText().toString();
		strverify = et_forget_code.getText().toString();
		switch (v.getId()) {
		case R.id.tv_modify_pw:
			// The empty check runs before the format check, so a blank field gets its own message.
			if (!"".equals(strphone)) {
				if (GlobalVars.isMobileNum(strphone)) {
					Intent intent=new Intent(RegisterActivity.this,RegisterNextActivity.class);
					intent.putExtra("rphone",strphone);
					// The number is passed under "rphone" with request code 18.
					startActivityForResult(intent, 18);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.base_slide_remain);
				} else {
					GlobalVars.ShowToast(this, "手机号码格式不正确！");
				}
			} else {
				GlobalVars.ShowToast(this, "手机号码不能为空！");
			}
			break;
		}
	}


}
