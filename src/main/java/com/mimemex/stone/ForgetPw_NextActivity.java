/*
 * Sends the new password for the person ID handed over by ForgetPassword. A click on tv_modify_pw
 * with a non-empty password shows a loading dialog and starts a thread running GetInfo. GetInfo
 * issues a PUT request and signals handler with 1 for success or 2 for failure. On success,
 * handler opens LoginActivity and finishes this screen, and it closes the dialog for either
 * result.
 */
package com.mimemex.stone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class ForgetPw_NextActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_forget_pw;
    private TextView tv_forget_go;
    public static final String FORGETPWCOLSE = "com.forgetpw.colse";
    private String password = "";
    /**
     * Set on the worker thread before the message is sent, so handleMessage reads the matching
     * response.
     */
    private ApiResponse apiResponse;
    /**
     * Created in setStartGetValue before the thread starts, so it exists when handleMessage closes
     * it.
     */
    LoadingDialog dialog;
    Handler handler =new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==2){
                GlobalVars.ShowToast(ForgetPw_NextActivity.this, apiResponse.getData());
            }

            if(msg.what==1){
                GlobalVars.ShowToast(ForgetPw_NextActivity.this, "密码修改成功！");
                startActivity(new Intent(ForgetPw_NextActivity.this,LoginActivity.class));
                finish();
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
            // Runs for both result codes, so the loading dialog closes on success and on failure.
            dialog.close();
        }
    };



    ImageView go_back;
    TextView title_bar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw_next);
        initView();





    }

    public void GetInfo(boolean isRefresh) {


        // The person ID comes from the "personID" extra set by ForgetPassword and is trimmed
        // before use.
        String personId = getIntent().getStringExtra("personID").trim();
        // Only the password is passed through Uri.encode, e.g. "a b&c" becomes "a%20b%26c" so it
        // cannot split the query; the body is empty and the method is PUT.
        apiResponse = HttpURL.post(this, "Services/Account/Modify?tanantId=" + GlobalVars.tanantID + "&personId=" + personId + "&password=" + Uri.encode(password), "","PUT");
        if (apiResponse.isSuccess()) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    public void setStartGetValue(boolean getData, final boolean getRegisterCode) {
        // The dialog is shown before the request starts and is closed by handler when the result
        // arrives.
        dialog = new LoadingDialog(this,"正在加载" );
        dialog.show();

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    GetInfo(getRegisterCode);

                }
            }).start();
        } catch (Exception e) {

        }
    }

    public void initView() {
        title_bar_name=(TextView)findViewById(R.id.title_bar_name);
        title_bar_name.setText("修改密码");
        go_back = (ImageView) findViewById(R.id.go_back);
        go_back.setVisibility(View.VISIBLE);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPw_NextActivity.this.onBackPressed();
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
            }
        });
        tv_forget_go = (TextView) findViewById(R.id.tv_forget_go);
        et_forget_pw = (EditText) findViewById(R.id.et_forget_pw);
        tv_forget_go.setOnClickListener(this);
        // tv_forget_go also sends clicks to onClick, but only tv_modify_pw starts a request there.
        findViewById(R.id.tv_modify_pw).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Read on every click so GetInfo sends the current text.
        password = et_forget_pw.getText().toString();

        switch (v.getId()) {
            case R.id.tv_modify_pw:
                if (!"".equals(password)) {
                    setStartGetValue(true, false);
                } else {
                    GlobalVars.ShowToast(ForgetPw_NextActivity.this,
                            "密码不能为空！");
                }

                break;


        }
    }

    private void sendcolse(){

        // Reaches the first password screen through its static instance field.
        ForgetPassword.instance.finish();

    }
}
