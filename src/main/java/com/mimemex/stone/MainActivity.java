/*
 * Hosts four tab pages and switches among them when a bottom tab is clicked, starting with the
 * first. Fragments and tab ids sit in two parallel arrays matched by index, and showTab hides
 * every other added fragment, shows or adds the chosen one, and colors the chosen tab label.
 */
package com.mimemex.stone;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.mimemex.stone.fragment.ArticleFragment;
import com.mimemex.stone.fragment.ExpoFragment;
import com.mimemex.stone.fragment.HomeFragment;
import com.mimemex.stone.fragment.MyFragment;

/**
 * 主界面：底部四个标签（首页、文章、3D案例、我的），一次显示一个页面，先显示首页。
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * fragments[i] belongs to tabs[i]; both arrays must keep the same length and order.
     */
    private Fragment[] fragments = { new HomeFragment(), new ArticleFragment(), new ExpoFragment(), new MyFragment() };
    private int[] tabs = { R.id.tab_home, R.id.tab_article, R.id.tab_expo, R.id.tab_my };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // The clicked view's id is matched against tabs; a click on R.id.tab_expo, for
            // example, gives index 2.
            if (tabs[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /** 页面第一次显示时加入，以后只隐藏和显示，各页在后台加载的数据不会落空 */
    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            ((TextView) findViewById(tabs[i])).setTextColor(ContextCompat.getColor(this, i == index ? R.color.color_0091ff : R.color.black));
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.content, fragments[index]);
        }
        transaction.commit();
    }
}
