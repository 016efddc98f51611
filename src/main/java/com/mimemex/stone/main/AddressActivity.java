/*
 * Shows a list of department names, phone numbers and addresses read straight from a database.
 * onCreate builds the title bar and the list adapter, then initDate starts a worker thread that
 * opens a JDBC connection from the GlobalVars settings and runs one query. The query turns each
 * row into a DepartmentPO and posts the filled list to the main thread through handler message 1.
 * The handler swaps the list field and tells the adapter to redraw. The adapter reads that same
 * field and treats null as an empty list.
 */
package com.mimemex.stone.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.stone.PO.DepartmentPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.MyListView;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class AddressActivity  extends AppCompatActivity {

	TextView title_bar_name;
	ImageView go_back,go_near;
	MyAdapter adapter;
	MyListView myList;
	/**
	 * Opened and closed only inside the worker thread in initDate.
	 */
	Connection dbConn = null;
	/**
	 * Stays null until the handler delivers a result. It is replaced as a whole and never changed
	 * in place, so the adapter sees it only after notifyDataSetChanged.
	 */
	private List<DepartmentPO> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// initView must run first, because the handler calls adapter.notifyDataSetChanged and the
		// adapter is created there.
		initView();
		initDate();
	}

	public void initView() {
		title_bar_name=(TextView) findViewById(R.id.title_bar_name);
		title_bar_name.setText("公司地址");
		go_back=(ImageView) findViewById(R.id.go_back);
		go_back.setVisibility(View.VISIBLE);
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddressActivity.this.finish();

			}
		});
		go_near=(ImageView) findViewById(R.id.go_near);
		go_near.setVisibility(View.GONE);
		myList=(MyListView)findViewById(R.id.myList);
		adapter=new MyAdapter();
		myList.setAdapter(adapter);

		
	}
	/**
	 * Built during activity construction on the main thread, so its messages run on the UI thread
	 * where the adapter may be touched.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The cast holds because message 1 is only sent from initDate with a
					// List<DepartmentPO>.
					list = (List<DepartmentPO>) msg.obj;
					adapter.notifyDataSetChanged();
					break;
			}
		};
	};
	private void initDate() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 注册数据库驱动
					Class.forName(GlobalVars.driverName).newInstance();
					dbConn = DriverManager.getConnection(GlobalVars.dbURL, GlobalVars.Name, GlobalVars.Pwd);
					System.out.println("Connection Successful!");

						Statement stmt = dbConn.createStatement();
						// Keeps only rows with status 1, a parent department and a non-null
						// address.
						ResultSet rs = stmt.executeQuery("SELECT * FROM dbo.Department WHERE status=1 AND  parentDeptID IS NOT NULL AND addr IS NOT NULL");
						// Filled here and handed to the list on the UI thread.
						List<DepartmentPO> list=new ArrayList<DepartmentPO>();
						if (rs!=null) {


						while (rs.next()) {
								DepartmentPO po = new DepartmentPO();
							po.setDeptID(rs.getString("deptID"));
							po.setDeptCode(rs.getString("deptCode"));
							po.setDeptName(rs.getString("deptName"));
							po.setAddr(rs.getString("addr"));
							po.setTel(rs.getString("tel"));
							list.add(po);
						}
						}
						rs.close();
					// An empty result sends no message, so list stays null and the screen shows no
					// rows.
					if(list.size()>0){
						handler.obtainMessage(1, list).sendToTarget();
						}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dbConn != null) {
						try {
							dbConn.close();
						} catch (Exception e) {
							// ignored
						}
					}
				}

			}
		}).start();
	}
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			
			// Reports 0 until the handler has set list.
			return list!=null?list.size():0;
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates only when no recycled view is given, and caches the three TextViews in the
			// view's tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_address_item, null);
				holder.tv_deptName=(TextView) convertView.findViewById(R.id.tv_deptName);
				holder.tv_tel=(TextView) convertView.findViewById(R.id.tv_tel);
				holder.tv_addr=(TextView) convertView.findViewById(R.id.tv_addr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_deptName.setText(list.get(position).getDeptName());
			// Adds a fixed label in front of the raw value; a null phone number shows as the text
			// "null".
			holder.tv_tel.setText("总机："+list.get(position).getTel());
			holder.tv_addr.setText("地址："+list.get(position).getAddr());
			return convertView;
		}
		class ViewHolder {
			TextView tv_addr;
			TextView tv_deptName;
			TextView tv_tel;
			}
		}
	}
