/*
 * Lets the user pick the current project. It lists only the entries of GlobalVars.myProjects that
 * have a project id, and a tap stores the chosen one in GlobalVars.myProject and closes the
 * screen. An empty-state layout is shown instead when myProjects is null or none of its entries
 * has an id.
 */
package com.mimemex.stone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mimemex.stone.PO.ProjectPO;
import com.mimemex.stone.adapter.MySelectProjectAdapter;
import com.mimemex.stone.util.GlobalVars;

import java.util.ArrayList;

public class SelectProjectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	ImageView backImBtn;
	ListView mylist;
	TextView tv_title;
	MySelectProjectAdapter adapter;
	LinearLayout layout_novalue;
	/**
	 * Holds only the filtered projects in adapter order, so a row's position indexes the same item
	 * here.
	 */
	ArrayList<ProjectPO> list=null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractamends);
        backImBtn=(ImageView) findViewById(R.id.backImBtn);
        backImBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				SelectProjectActivity.this.finish();
			}
		});
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择项目");
        mylist=(ListView) findViewById(R.id.mylist);
        layout_novalue=(LinearLayout) findViewById(R.id.novalue);
        // Handles taps through this anonymous listener. When myProjects is null the list stays
        // null, but the ListView is hidden, so no row can be tapped.
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		GlobalVars.myProject = list.get(position);
        		finish();
        	}
		});
        if(null == GlobalVars.myProjects){
        	layout_novalue.setVisibility(View.VISIBLE);
        	mylist.setVisibility(View.GONE);
        }else{
        	initDeta();
        }
	}
	
	/**
	 * Copies only projects with a non-null id; for example three projects with one null id give
	 * two rows.
	 */
	private void initDeta() {
		list = new ArrayList<ProjectPO>();
		for(int i = 0;i < GlobalVars.myProjects.size();i++){
			if(null != GlobalVars.myProjects.get(i).getProjID())
				list.add(GlobalVars.myProjects.get(i));
		}
		// If nothing survives the filter, the empty-state layout is shown instead of an empty
		// list.
		if(list.size() > 0){
			mylist.setVisibility(View.VISIBLE);
			layout_novalue.setVisibility(View.GONE);
			adapter = new MySelectProjectAdapter(getApplicationContext(), list);
			mylist.setAdapter(adapter);
		}else{
			mylist.setVisibility(View.GONE);
			layout_novalue.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Has an empty body; row taps are handled by the listener set in onCreate.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
