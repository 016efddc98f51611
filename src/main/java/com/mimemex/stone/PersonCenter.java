/*
 * Shows the signed-in user's name, their user code in the phone field, and their gender from
 * GlobalVars.sysUser, so a user must be signed in before this screen opens. Taps either log out,
 * by dropping the global session state and returning to login, or open other screens: password
 * change, two PDF documents in PDFWebView, or OverActivity.
 */
package com.mimemex.stone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.main.OverActivity;
import com.mimemex.stone.main.PDFWebView;
import com.mimemex.stone.util.GlobalVars;

public class PersonCenter extends AppCompatActivity implements
View.OnClickListener {

	TextView tv_userName, tv_gender, tv_phone;
	String gender;
	LinearLayout layout_password;// 密码修改

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personcenter);
		findViewById(R.id.backImBtn).setOnClickListener(this);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		findViewById(R.id.txt_exit).setOnClickListener(this);
		findViewById(R.id.layout_password).setOnClickListener(this);
		findViewById(R.id.btn_privacy).setOnClickListener(this);
		findViewById(R.id.btn_yonghu).setOnClickListener(this);
		findViewById(R.id.btn_over).setOnClickListener(this);
		getDate();
	}

	/**
	 * Gender is turned into text by appending "", so any value becomes a string. "1", "2" and "0"
	 * map to labels, and anything else, including a null Integer that becomes "null", shows "X".
	 */
	private void getDate() {
		tv_userName.setText(GlobalVars.sysUser.getUserName());
		tv_phone.setText(GlobalVars.sysUser.getUserCode());
		gender = GlobalVars.sysUser.getGender() + "";
		if ("1".equals(gender))
			tv_gender.setText("男");
		else if ("2".equals(gender))
			tv_gender.setText("女");
		else if ("0".equals(gender))
			tv_gender.setText("-");
		else
			tv_gender.setText("X");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The cookie store is cleared before its reference is dropped. Then the project and user
		// globals are nulled, so nothing from the old session stays behind.
		case R.id.txt_exit:
			GlobalVars.mCookie.clear();
			GlobalVars.mCookie = null;
			GlobalVars.myProject = null;
			GlobalVars.myProjects = null;
			GlobalVars.sysUser = null;
            finish();
            // A fresh LoginActivity is started from the application context after this screen
            // finishes.
            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_right_out);
			break;
		case R.id.backImBtn:
			onBackPressed();
			break;
		case R.id.layout_password:
			startActivity(new Intent(PersonCenter.this,
					ModifyPasswordActivity.class));
			break;
			case R.id.btn_yonghu:
			intent=new Intent();
			intent.setClass(getApplication(), PDFWebView.class);
			// The PDF address is ConnectionUrl plus a fixed relative path, and it is passed under
			// the "url" extra that PDFWebView receives.
			intent.putExtra("url",GlobalVars.ConnectionUrl+"App/SHBXHome/yonghuxieyi.pdf");
			startActivity(intent);
			break;
		case R.id.btn_privacy:
			intent=new Intent();
			intent.setClass(getApplication(), PDFWebView.class);
			intent.putExtra("url",GlobalVars.ConnectionUrl+"App/SHBXHome/yinsizhengce.pdf");
			startActivity(intent);
			break;

			case R.id.btn_over:
				intent=new Intent(PersonCenter.this,OverActivity.class);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
}
