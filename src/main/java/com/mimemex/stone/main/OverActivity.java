/*
 * Lets a logged-in user deactivate their account: a tap on the confirm button checks login, then
 * the agreement checkbox, then network availability, and only then updates the server-side
 * Prospect record, clears the session held in GlobalVars and returns to the login screen. The back
 * arrow, the confirm button and the underlined link all go through one onClick switch, which tells
 * them apart by the clicked view's id.
 */
package com.mimemex.stone.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimemex.stone.LoginActivity;
import com.mimemex.stone.R;
import com.mimemex.stone.util.ContentSQL;
import com.mimemex.stone.util.GlobalVars;

public class OverActivity extends AppCompatActivity implements View.OnClickListener{
    Button btn_over;
    ImageView backImBtn;
    TextView tv_title;
    private TextView zhuxiao;
    /**
     * Agreement checkbox; deactivation is refused until it is checked.
     */
    private CheckBox rbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over);
        initView();
        initDate();
    }

    private void initView() {
        backImBtn= (ImageView) findViewById(R.id.go_back);
        backImBtn.setVisibility(View.VISIBLE);
        // This activity is the click listener for the back arrow, the confirm button and the
        // underlined link.
        backImBtn.setOnClickListener(this);
        tv_title= (TextView) findViewById(R.id.title_bar_name);
        tv_title.setText("注销账号");
        rbtn= (CheckBox) findViewById(R.id.rbtn);
        btn_over= (Button) findViewById(R.id.btn_over);
        btn_over.setOnClickListener(this);
        zhuxiao= (TextView) findViewById(R.id.zhuxiao);
        //下划线
        zhuxiao.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zhuxiao.setOnClickListener(this);
    }

    /**
     * Has no body; all setup happens in initView.
     */
    private void initDate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.btn_over:
                // A non-null GlobalVars.sysUser is what counts as logged in here. The checks run
                // in the order login, agreement, network, so an unchecked box shows its toast even
                // when the device is offline.
                if (GlobalVars.sysUser != null){
                        if(!rbtn.isChecked()){
                            GlobalVars.ShowToast(OverActivity.this,"请先勾选同意相关协议");
                        }else {
                            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();//判断网络连接
                            // getActiveNetworkInfo returns null when there is no active network,
                            // which is why null is tested first; a network that is still
                            // connecting also passes.
                            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                                // 单引号转义，防止拼接进SQL语句时被注入
                                String userId = ("" + GlobalVars.sysUserID).replace("'", "''");
                                // Sets status to '-1' on each Prospect row in the
                                // GlobalVars.Tab_NAME database whose mobile or tel equals the user
                                // id; the rows are updated, not deleted.
                                String sql = "UPDATE [" + GlobalVars.Tab_NAME + "].[dbo].[Prospect] set status='-1' WHERE ( mobile='"+userId+"' OR tel='"+userId+"' )";
                                ContentSQL contentSQL = new ContentSQL();
                                contentSQL.InUpDe(sql);
                                // The teardown below matches the logout in SettingActivity: the
                                // cookie store is emptied and then dropped, and the project,
                                // project list and user are nulled, so screens that test sysUser
                                // treat the user as logged out.
                                GlobalVars.ShowToast(OverActivity.this,"账号已注销！！！");
                                //清理系统数据
                                GlobalVars.mCookie.clear();
                                GlobalVars.mCookie = null;
                                GlobalVars.myProject = null;
                                GlobalVars.myProjects = null;
                                GlobalVars.sysUser = null;
                                //跳转登陆页面
                                finish();
                                // finish() above only schedules this activity to close, so this
                                // call still opens the login screen.
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            } else {
                                Toast.makeText(OverActivity.this, "请检查网络是否可用！", Toast.LENGTH_SHORT).show();
                            }
                        }
                }else {
                    // When not logged in, the login screen is opened without finishing this one,
                    // so pressing back there returns here.
                    GlobalVars.ShowToast(OverActivity.this,"请先登陆！！！");
                    //跳转登陆页面
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.zhuxiao:
                final Intent intent = new Intent();
                // The underlined link opens PDFWebView and passes the PDF location, built from
                // GlobalVars.ConnectionUrl, as the "url" extra.
                intent.setClass(getApplication(), PDFWebView.class);
                intent.putExtra("url", GlobalVars.ConnectionUrl+ "App/SHBXHome/zhuxiao.pdf");
                startActivity(intent);
                break;
        }
    }
}
