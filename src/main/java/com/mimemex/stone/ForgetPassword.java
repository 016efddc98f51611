/*
 * Collects a phone number and a verification code, and opens the next password screen once the
 * server accepts them. Button clicks in onClick validate input and call setStartGetValue. That
 * starts a thread running GetInfo, which stores the HTTP result in apiResponse and signals handler
 * with a code. handler on the main thread either starts the 60-second resend countdown in MyCount,
 * opens ForgetPw_NextActivity with the returned person ID, or shows the server's message. The
 * static instance lets the next screen finish this one.
 */
package com.mimemex.stone;

import android.content.Intent;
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
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.view.LoadingDialog;

/**
 * (修改密码)忘记密码
 */
public class ForgetPassword extends AppCompatActivity implements View.OnClickListener {

    private EditText et_forget_phone;

    private EditText et_forget_code;
    private TextView tv_forget_go, tv_modify_pw;

    /**
     * Read from the Intent extra "isRegister"; it only changes the label of tv_modify_pw.
     */
    private boolean isRegister;
    private String password = "";
    /**
     * Written on the worker thread before the handler message is sent, so handleMessage reads the
     * response that triggered it.
     */
    private ApiResponse apiResponse;
    private String strphone, strverify;

    /**
     * Set in initView so ForgetPw_NextActivity can finish this screen directly.
     */
    public static ForgetPassword instance;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    GlobalVars.ShowToast(ForgetPassword.this, "发送成功！");
                    // 60000 ms total with a tick every 1000 ms; the send button stays disabled
                    // until onFinish.
                    myCount = new MyCount(60000, 1000);
                    myCount.start();
                    break;
                case 3:
                    GlobalVars.ShowToast(ForgetPassword.this, "验证成功！");
                    Intent it = new Intent(ForgetPassword.this, ForgetPw_NextActivity.class);
                    // The response data from a successful check is passed on as the person ID that
                    // the next screen sends with its password update.
                    it.putExtra("personID", apiResponse.getData());
                    startActivityForResult(it, 18);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    break;
                // Codes 2 and 4 both show the server's data text as the error message.
                case 2:
                case 4:
                    GlobalVars.ShowToast(ForgetPassword.this, apiResponse.getData());
                    break;

            }
        }

        ;
    };
    private MyCount myCount;
    LoadingDialog dialog;

    ImageView go_back;
    TextView title_bar_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not update views after the activity is gone.
        if (myCount != null) {
            myCount.cancel();
        }
    }

    /**
     *
     * @param getRegisterCode 是否获取验证码
     */
    public void GetInfo(boolean getRegisterCode) {
        if(getRegisterCode){
            // Request for a code: the phone number and isLogin=true go in the query string. A
            // successful response leads to message 1, and any other response to message 2.
            apiResponse = HttpURL.get(this, "Services/Account?tanantId=" + GlobalVars.tanantID + "&phoneNum=" + strphone + "&isLogin=true");
            if (apiResponse.isSuccess()) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }else{
            // Verification: the phone, the password field (still its initial value in this class)
            // and the entered code are sent. Success leads to message 3 and opens the next screen.
            apiResponse = HttpURL.get(this, "Services/Account?tanantId=" + GlobalVars.tanantID + "&phoneNum=" + strphone + "&password=" + password + "&verifyCode=" + strverify);
            if (apiResponse.isSuccess()) {
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    public void initView() {
        instance = this;
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText("修改密码");
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPassword.this.onBackPressed();
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
            }
        });
        tv_modify_pw=(TextView)findViewById(R.id.tv_modify_pw);
        tv_forget_go = (TextView) findViewById(R.id.tv_forget_go);
        et_forget_phone = (EditText) findViewById(R.id.et_forget_phone);
        et_forget_code = (EditText) findViewById(R.id.et_forget_code);
        tv_forget_go.setOnClickListener(this);
        tv_modify_pw.setOnClickListener(this);
        // Defaults to false when the extra is absent, giving the "下一步" label.
        isRegister = this.getIntent().getBooleanExtra("isRegister", false);
        if (isRegister) {
            tv_modify_pw.setText("注册");
        } else {
            tv_modify_pw.setText("下一步");
        }
        findViewById(R.id.tv_forget_content).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, so GetInfo always uses the latest text, including
        // the phone when only the code button is pressed.
        strphone = et_forget_phone.getText().toString();
        strverify = et_forget_code.getText().toString();
        switch (v.getId()) {
            case R.id.tv_forget_go:
                if (!"".equals(strphone)) {
                    // The format check only runs for a non-empty number; empty input gets its own
                    // toast.
                    if (GlobalVars.isMobileNum(strphone)) {
                        setStartGetValue(true, true);
                    } else {
                        GlobalVars.ShowToast(ForgetPassword.this,
                                "手机号码格式不正确！");
                    }
                } else {
                    GlobalVars.ShowToast(ForgetPassword.this,
                            "手机号码不能为空！");
                }
                break;
            case R.id.tv_modify_pw:
                // Only emptiness of the code is checked here; the phone is not validated on this
                // path.
                if (!"".equals(strverify)) {
                    setStartGetValue(true, false);
                } else {
                    GlobalVars.ShowToast(ForgetPassword.this,
                            "验证码不能为空！");
                }
                break;
        }
    }

    /**
     * 开启线程
     *
     * @param getData    是否获取数据
     * @param getRegisterCode 是否获取验证码
     */
    public void setStartGetValue(boolean getData, final boolean getRegisterCode) {
        // With getData false nothing happens.
        if (getData) {
            // The try only covers creating and starting the thread; exceptions thrown inside
            // GetInfo happen on the worker thread and are not caught here.
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetInfo(getRegisterCode);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    总的时间
         * @param countDownInterval 隔一段时间毫秒数
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 计时完毕的方法
            tv_forget_go.setText("重新获取");
            tv_forget_go.setClickable(true);
            tv_forget_go.setTextColor(getResources().getColor(
                    R.color.color_0091ff));
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // Shows whole seconds left, e.g. millisUntilFinished 45300 gives 45300 / 1000 = 45, so
            // "再发一次(45)".
            tv_forget_go.setText("再发一次(" + millisUntilFinished / 1000 + ")");
            // Repeated on every tick so the button stays disabled for the whole countdown.
            tv_forget_go.setClickable(false);
            tv_forget_go.setTextColor(getResources().getColor(R.color.black));
        }

    }

}
