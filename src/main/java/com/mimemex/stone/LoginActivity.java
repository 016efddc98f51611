/*
 * Signs a user in against the remote account service and then hands off to a background service.
 * onCreate wires the views and refills the fields from the "userInfo" preferences; the login
 * button validates input, shows a loading dialog and runs GetInfo on a worker thread. GetInfo
 * stores the user in GlobalVars and posts a result code to the handler, which runs on the UI
 * thread. The str_usercode and str_password fields are shared by the prefill, the validation, the
 * request and the save step, and apiResponse is written off the UI thread and read by the handler.
 */
package com.mimemex.stone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimemex.stone.PO.SysUserPO;
import com.mimemex.stone.main.PDFWebView;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.update.utils.Tools;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.util.KeyboardUtil;
import com.mimemex.stone.view.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登入ui
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_usercode;
    private EditText et_password;
    private ApiResponse apiResponse;
    /**
     * Trimmed text from the last login attempt, or the saved values after prefill; both GetInfo
     * and loadSusess read these rather than the fields.
     */
    String str_usercode, str_password;
    private CheckBox rbtn;
    private TextView yonghu, yinsi;
    //初始化SharedPreferences对象,偏好设置
    SharedPreferences preferences;
    //创建SharedPreferences.Editor接口对象,获取编辑器
    SharedPreferences.Editor editor;
    /**
     * Created only in btn_denglu, so it is null until the first valid login attempt; the handler
     * closes it.
     */
    LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        //自动填充
        EtAuto();
    }

    /**
     * Runs on the worker thread started by btn_denglu, so it must not touch views directly and
     * reports back through handler instead.
     */
    public void GetInfo() {
        // The user code and password are URL-encoded so characters such as '&' or '=' cannot split
        // the query string.
        apiResponse = HttpURL.postLogin(LoginActivity.this, "Services/Account/Login?tanantId=" + GlobalVars.tanantID +
                "&userCode=" + encodeParam(str_usercode) + "&password=" + encodeParam(str_password) + "&appCode=Syc.Stone.ChannelD");
        if (apiResponse.isSuccess()) {
            GlobalVars.sysUser = new Gson().fromJson(apiResponse.getData(), new TypeToken<SysUserPO>() {
            }.getType());
            // A network fetch done here on the worker thread, before the success message is sent,
            // so the photo is ready when the next screen opens.
            GlobalVars.myHeadPhoto= TodoService.returnBitMap(GlobalVars.ConnectionUrl + "upload/" + GlobalVars.sysUser.getHeadPortrait());
            GlobalVars.myProject = null;
            // 16 equals 0x10, the success case in the handler.
            handler.sendEmptyMessage(16);
            /**
             * 开启服务
             */
            Intent intent = new Intent(this, TodoService.class);
            intent.setAction(TodoService.TODO_SELECTPRO);
            startService(intent);
        } else {
            // 32 equals 0x20; the handler then shows the response data as the failure text.
            handler.sendEmptyMessage(32);
        }
    }

    /**
     * UTF-8 is always supported by the platform, so the checked exception is rethrown unchecked
     * instead of being declared.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Processes the codes sent by GetInfo on the UI thread, where toasts, the broadcast and
     * finish() are allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Credentials are saved only here, after a successful login, so a failed attempt
                // never overwrites the stored pair.
                case 0x10:
                    GlobalVars.ShowToast(LoginActivity.this, "登录成功");
                    Intent closeI = new Intent("com.register.colse");
                    sendBroadcast(closeI);
                    //保存登入信息
                    loadSusess();
                    finish();
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
                    break;
                // Relies on apiResponse having been assigned by GetInfo before it sent this
                // message.
                case 0x20:
                    GlobalVars.ShowToast(LoginActivity.this, apiResponse.getData());
                    break;
            }
            // Runs for every message code, so the dialog is dismissed on both success and failure.
            dialog.close();
        }

        ;
    };

    private void btn_denglu() {
        str_usercode = et_usercode.getText().toString().trim();
        str_password = et_password.getText().toString().trim();
        // Each value needs at least two characters after trimming, so "a" is rejected, and the
        // privacy checkbox must be ticked.
        if (str_usercode.length() > 1 && str_password.length()> 1 && rbtn.isChecked()) {
            dialog = new LoadingDialog(this, "正在加载");
            dialog.show();
            try {
                // The request blocks, so it runs off the UI thread; any result comes back later
                // through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GetInfo();
                    }
                }).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            GlobalVars.ShowToast(this, "用户名/密码/为空，或未勾选隐私政策！");
        }
    }

    /**
     * Called after init because it writes into the EditText fields that init looks up.
     */
    private void EtAuto() {
        //获取偏好设置
        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);//存放数据
        editor = preferences.edit();//获取编辑器
        // A null default marks a missing entry, so the fields are filled only when both values
        // were saved before.
        str_usercode = preferences.getString("usercode", null);
        str_password = preferences.getString("password", null);
        if (str_usercode != null && str_password != null) {
            et_usercode.setText(str_usercode);
            et_password.setText(str_password);
            Toast.makeText(getApplicationContext(), "已经帮您自动填充登录信息！", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * commit() writes synchronously, which finishes before finish() is called in the handler.
     */
    private void loadSusess() {
        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);//存放数据
        editor = preferences.edit();//获取编辑器
        editor.putString("usercode", str_usercode);
        editor.putString("password", str_password);
        editor.commit();//提交修改
    }

    /**
     * The two agreement links are underlined, and every clickable view routes to onClick.
     */
    private void init() {
        et_usercode = (EditText) findViewById(R.id.et_usercode);
        et_password = (EditText) findViewById(R.id.et_password);
        rbtn = (CheckBox) findViewById(R.id.rbtn);
        yonghu = (TextView) findViewById(R.id.yonghu);
        yinsi = (TextView) findViewById(R.id.yinsi);
        // setFlags replaces all paint flags with the underline flag alone instead of adding it to
        // them.
        yonghu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yinsi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yonghu.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);
        findViewById(R.id.btn_regist).setOnClickListener(this);
        findViewById(R.id.backImBtn).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.txt_versionName);
        tv.setText("—— 版本号：V" + Tools.getVersionName(this) + " ——");
    }


    //监听隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, so the keyboard closes once per touch rather than on
        // every move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    KeyboardUtil.closeKeyboard(v);
                    if (et_password != null) {
                        et_password.clearFocus();
                    }
                    if (et_usercode != null) {
                        et_usercode.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions bypass the keyboard check and go to the window first, falling back to
        // onTouchEvent when it does not consume them.
        return getWindow().superDispatchTouchEvent(ev) ||
                onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lands outside its
     * bounds.
     */
    public boolean isShouldHideInput(View view, MotionEvent event) {

        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Strict comparisons mean a touch exactly on the border counts as outside. For
            // example, a field at left 40 and top 300 that is 200 by 50 spans 40 to 240 and 300 to
            // 350, so a touch at (100, 320) keeps the keyboard and one at (100, 400) hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The register and forgot-password screens each get an "isRegister" extra that tells them
        // which mode to show.
        switch (v.getId()) {
            case R.id.btn_login:
                btn_denglu();
                break;
            case R.id.btn_regist:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("isRegister", true);//注册
                startActivity(intent);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.btn_forget:
                Intent intent2 = new Intent(this, ForgetPassword.class);
                intent2.putExtra("isRegister", false);//忘记密码
                startActivity(intent2);
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.backImBtn:
                finish();
                break;
            case R.id.yonghu:
                Intent yonghu = new Intent();
                yonghu.setClass(getApplication(), PDFWebView.class);
                yonghu.putExtra("url", GlobalVars.ConnectionUrl + "App/SHBXHome/yonghuxieyi.pdf");
                startActivity(yonghu);
                break;
            case R.id.yinsi:
                Intent yinsi = new Intent();
                yinsi.setClass(getApplication(), PDFWebView.class);
                // Both agreement links open the same PDF viewer, each with a URL built on
                // GlobalVars.ConnectionUrl.
                yinsi.putExtra("url", GlobalVars.ConnectionUrl + "/App/SHBXHome/yinsizhengce.pdf");
                startActivity(yinsi);
                break;
        }
    }


}
