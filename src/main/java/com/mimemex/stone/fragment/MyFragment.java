/*
 * Builds the "mine" tab: a header with the user's name and code, the current project's name, and
 * three grids of shortcuts that open other screens, or the login screen when no user is logged in.
 * onCreateView binds the views, builds the grid adapters, fills the header and registers a
 * broadcast receiver. The header and the receiver share state through the static fields of
 * GlobalVars. When a user is logged in but has no current project, showHeadResume runs getProject
 * on a new thread. getProject fills GlobalVars and posts a message to the handler, which updates
 * the views. The receiver redraws the header on login or project broadcasts, and sets or clears
 * task marks on the grids on MQTT broadcasts.
 */
package com.mimemex.stone.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimemex.stone.LoginActivity;
import com.mimemex.stone.PO.ContractPO;
import com.mimemex.stone.PO.ProjectPO;
import com.mimemex.stone.PersonCenter;
import com.mimemex.stone.R;
import com.mimemex.stone.SelectProjectActivity;
import com.mimemex.stone.adapter.MineGridAdapter;
import com.mimemex.stone.main.AttachmentsActivity;
import com.mimemex.stone.main.BuilderDiariesActivity;
import com.mimemex.stone.main.BuildingActivity;
import com.mimemex.stone.main.CameraListActivity;
import com.mimemex.stone.main.ConstructContract;
import com.mimemex.stone.main.ContactActivity;
import com.mimemex.stone.main.ContractAmendsActivity;
import com.mimemex.stone.main.DesignContract;
import com.mimemex.stone.main.FinalAcceptanceActivity;
import com.mimemex.stone.main.FinalAppraisalPraiseActivity;
import com.mimemex.stone.main.MyDesignActivity;
import com.mimemex.stone.main.MyPaysActivity;
import com.mimemex.stone.main.QuotesActivity;
import com.mimemex.stone.main.SchedulePlansActivity;
import com.mimemex.stone.main.SettingActivity;
import com.mimemex.stone.main.SupportsActivity;
import com.mimemex.stone.service.MqttService;
import com.mimemex.stone.service.TodoService;
import com.mimemex.stone.util.ApiResponse;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.HttpURL;
import com.mimemex.stone.util.TimeUtil;
import com.mimemex.stone.view.MyGridView;
import com.mimemex.stone.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends Fragment implements View.OnClickListener {
	View view;

	private RoundImageView iv_user_head;
	private TextView tv_user_name, tv_user_id, content_project;
	private LinearLayout layout_content_project, head_layout_img;
	private MyGridView gridViewQ, gridViewZ;
	private GridView gridViewH;
	private ImageView img_select1, img_contact;
	private List<ContractPO> list;

	private ApiResponse apiResponse;
	MineGridAdapter adapterQ;
	MineGridAdapter adapterZ;
	MineGridAdapter adapterH;
	/**
	 * The icon, name and class arrays of each grid are parallel: a tapped position indexes all
	 * three, so they must keep the same length and order.
	 */
	private int[] iconQ = { R.mipmap.my_1, R.mipmap.my_2, R.mipmap.my_3, R.mipmap.my_4, R.mipmap.my_5, R.mipmap.my_6 };
	private int[] iconZ = { R.mipmap.my_11, R.mipmap.my_12, R.mipmap.my_13, R.mipmap.my_14, R.mipmap.my_15, R.mipmap.my_16 };
	private int[] iconH = { R.mipmap.my_21, R.mipmap.my_22, R.mipmap.my_23 };
	private String[] nameQ = { "我的设计", "我的预算", "设计合同", "施工合同", "付款明细", "客户支持" };
	private String[] nameZ = { "合同变更", "施工图档", "施工日志", "进度计划", "竣工交付", "直播间" };
	private String[] nameH = { "保修维修", "项目评价", "生活指南" };
	private Class<?>[] clsQ = { MyDesignActivity.class, QuotesActivity.class, DesignContract.class, ConstructContract.class, MyPaysActivity.class, SupportsActivity.class };
	private Class<?>[] clsZ = { ContractAmendsActivity.class, AttachmentsActivity.class, BuilderDiariesActivity.class, SchedulePlansActivity.class, FinalAcceptanceActivity.class, CameraListActivity.class };
	private Class<?>[] clsH = { SupportsActivity.class, FinalAppraisalPraiseActivity.class, BuildingActivity.class };
	protected ImageLoader imageLoader;
	protected DisplayImageOptions AvarOptions;
	/**
	 * Holds the list from the most recent successful fetch; it stays unchanged when a fetch
	 * returns nothing.
	 */
	private List<ProjectPO> myProjects;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my, container, false);
		initView(view);
		initData();
		showHeadResume();
		// Covers login, project selection, and the two MQTT messages that set or clear task marks
		// on the grids. Registered once, it also hears them while another screen is in front.
		IntentFilter filter = new IntentFilter(TodoService.TODO_LOGIN);
		filter.addAction(TodoService.TODO_SELECTPRO);
		filter.addAction(MqttService.MYQTT_REFRESH_MINE_VIEW);
		filter.addAction(MqttService.MYQTT_REFRESH_MINE_DEL_VIEW);
		// 注册receiver
		getActivity().registerReceiver(receiver, filter);
		return view;
	}

	/**
	 * Created with no explicit looper, so it is bound to the looper of the thread that builds the
	 * fragment. getProject posts here so that its results reach the views from that thread rather
	 * than from the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent when the fetch succeeds but the project list is null or empty.
			case 1:
				GlobalVars.ShowToast(getActivity(), "数据获取成功");
				break;
			case 2:
				// apiResponse was assigned by the worker before it sent message 2, so this shows
				// the data of that same failed response.
				GlobalVars.ShowToast(getActivity(), apiResponse.getData());
				break;
			case 3:
				// Makes the first fetched project the current one. The selector arrow is hidden
				// when there is exactly one project to choose from.
				GlobalVars.myProject = GlobalVars.myProjects.get(0);
				content_project.setText(GlobalVars.myProjects.get(0).getProjName());
				if (GlobalVars.myProjects != null && GlobalVars.myProjects.size() == 1) {
					img_select1.setVisibility(View.GONE);
				} else {
					img_select1.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};

	// 获取项目
	public void getProject() {
		// Runs on the worker thread started by showHeadResume, so it touches no views and passes
		// its outcome to the handler as message 1, 2 or 3.
		apiResponse = HttpURL.get(getActivity(), "services/MyProjects");
		if (apiResponse.isSuccess()) {
			myProjects = new Gson().fromJson(apiResponse.getData(), new TypeToken<List<ProjectPO>>() {
			}.getType());
			if (myProjects == null || myProjects.size() <= 0) {
				handler.sendEmptyMessage(1);
				return;
			}
			// Both global lists are replaced on every non-empty fetch. For each project, planStart
			// becomes beginDate, planFinish becomes endDate and totalValue becomes amount, and all
			// three dates are formatted with TimeUtil.getTimeYMD.
			GlobalVars.myProjects = myProjects;
			GlobalVars.myContracts = new ArrayList<ContractPO>();
			for (ProjectPO projectPO : myProjects) {
				ContractPO contractPO = new ContractPO();
				contractPO.setCaseStatus(projectPO.getCaseStatus());
				contractPO.setContractID(projectPO.getContractID());
				contractPO.setCreateDate(TimeUtil.getTimeYMD(projectPO.getCreateDate()));
				contractPO.setBeginDate(TimeUtil.getTimeYMD(projectPO.getPlanStart()));
				contractPO.setEndDate(TimeUtil.getTimeYMD(projectPO.getPlanFinish()));
				contractPO.setContactorID(projectPO.getContactorID());
				contractPO.setCreatorID(projectPO.getCreatorID());
				contractPO.setDeptID(projectPO.getDeptID());
				contractPO.setProjID(projectPO.getProjID());
				contractPO.setProjName(projectPO.getProjName());
				contractPO.setAmount(projectPO.getTotalValue());
				contractPO.setHouseTypeID(projectPO.getHouseTypeID());
				contractPO.setUnit(projectPO.getUnit());
				contractPO.setConstructAddr(projectPO.getConstructAddr());
				contractPO.setProgress(projectPO.getProgress());
				GlobalVars.myContracts.add(contractPO);
			}
			handler.sendEmptyMessage(3);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads GlobalVars each time the fragment returns to the front, so changes made on
		// other screens appear here.
		showHeadResume();
	}

	// 处理用户资料
	private void showHeadResume() {
		// There are three states: logged out, logged in with a current project, and logged in
		// without one (as after a new login), which starts a fetch.
		if (GlobalVars.sysUser != null) {
			tv_user_name.setText(GlobalVars.sysUser.getUserName());
			tv_user_id.setText(GlobalVars.sysUser.getUserCode());
			tv_user_id.setVisibility(View.VISIBLE);
			// The avatar image is set only in the logged-out branch, which resets it to the
			// default head image.
			if (GlobalVars.myProject != null) {
				content_project.setText(GlobalVars.myProject.getProjName());
				if (GlobalVars.myProjects != null && GlobalVars.myProjects.size() == 1) {
					img_select1.setVisibility(View.GONE);
				} else {
					img_select1.setVisibility(View.VISIBLE);
				}
			} else {
				content_project.setText("");
				try {
					// A new thread is started on every call while a user is logged in without a
					// current project. Once message 3 sets GlobalVars.myProject, later calls take
					// the branch above instead.
					new Thread(new Runnable() {
						@Override
						public void run() {
							getProject();
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			tv_user_name.setText("点击登陆");
			tv_user_id.setVisibility(View.GONE);
			iv_user_head.setImageResource(R.mipmap.head_man);
			content_project.setText("");
		}
		// Redraws the grid items after the login state has changed.
		if (adapterQ != null)
			adapterQ.notifyDataSetChanged();
		if (adapterZ != null)
			adapterZ.notifyDataSetChanged();
		if (adapterH != null)
			adapterH.notifyDataSetChanged();
	}

	public void initView(View view) {
		img_select1 = (ImageView) view.findViewById(R.id.img_select1);
		img_contact = (ImageView) view.findViewById(R.id.img_contact);
		head_layout_img = (LinearLayout) view.findViewById(R.id.head_layout_img);
		// Clicks on the settings icon, header, avatar, name, project row and contact icon all go
		// to onClick.
		view.findViewById(R.id.go_near).setOnClickListener(this);
		iv_user_head = (RoundImageView) view.findViewById(R.id.iv_user_head);
		iv_user_head.setOnClickListener(this);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_user_id = (TextView) view.findViewById(R.id.tv_user_id);
		tv_user_name.setOnClickListener(this);
		gridViewQ = (MyGridView) view.findViewById(R.id.gridViewQ);
		gridViewZ = (MyGridView) view.findViewById(R.id.gridViewZ);
		gridViewH = (GridView) view.findViewById(R.id.gridViewH);
		content_project = (TextView) view.findViewById(R.id.content_project);
		layout_content_project = (LinearLayout) view.findViewById(R.id.layout_content_project);
		layout_content_project.setOnClickListener(this);
		img_contact.setOnClickListener(this);
		view.findViewById(R.id.head_layout).setOnClickListener(this);
	}

	public void initData() {
		// The keys are the same indexes that mqttRefreshView passes to taskRefresh: 2–4 on the
		// first grid, 1 and 5 on the second and 1 on the third. Changing a key here requires
		// changing the matching case there.
		Map<Integer, String> mapQ = new HashMap<Integer, String>();
		mapQ.put(2, GlobalVars.objList.objQuote);
		mapQ.put(3, GlobalVars.objList.objDesignContract);
		mapQ.put(4, GlobalVars.objList.objConstructContract);
		Map<Integer, String> mapZ = new HashMap<Integer, String>();
		mapZ.put(1, GlobalVars.objList.objContractAmend);
		mapZ.put(5, GlobalVars.objList.objFinalAcceptance);
		Map<Integer, String> mapH = new HashMap<Integer, String>();
		mapH.put(1, GlobalVars.objList.objFinalAppraisal);
		adapterQ = new MineGridAdapter(getActivity(), nameQ, iconQ, mapQ);
		gridViewQ.setAdapter(adapterQ);
		adapterZ = new MineGridAdapter(getActivity(), nameZ, iconZ, mapZ);
		gridViewZ.setAdapter(adapterZ);
		adapterH = new MineGridAdapter(getActivity(), nameH, iconH, mapH);
		gridViewH.setAdapter(adapterH);

		// 我的设计、预算、设计合同、施工合同、付款明细、客户支持
		gridViewQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (GlobalVars.sysUser != null) {
					// Position indexes clsQ directly. A grid with more items than clsQ has entries
					// would throw ArrayIndexOutOfBoundsException.
					startActivity(new Intent(getActivity(), clsQ[position]));
					startAm();
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					startAm();
				}
			}
		});

		// 合同变更、施工图档、施工日志、进度计划、竣工交付、直播间
		gridViewZ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (GlobalVars.sysUser != null) {
					startActivity(new Intent(getActivity(), clsZ[position]));
					startAm();
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					startAm();
				}
			}
		});

		// 保修维修、项目评价、生活指南
		gridViewH.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (GlobalVars.sysUser != null) {
					Intent intent = new Intent(getActivity(), clsH[position]);
					// Every entry of this grid gets the "support" extra, and the first and last
					// entries open the same activity.
					intent.putExtra("support", true);
					startActivity(intent);
					startAm();
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					startAm();
				}
			}
		});
	}

	private void mqttRefreshView(int mqttmsgindex) {
		// Quote 2
		// DesignContract 3
		// ConstructContract 4
		// ContractAmend 5
		// FinalAppraisal 11
		switch (mqttmsgindex) {
		case 2:
		case 3:
		case 4:
			adapterQ.taskRefresh(mqttmsgindex, true);
			break;
		case 5:
		case 9:
			adapterZ.taskRefresh(mqttmsgindex - 4, true);
			break;
		case 11:
			adapterH.taskRefresh(mqttmsgindex - 10, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_layout:
			if (GlobalVars.sysUser != null) {
				// This branch opens the person center without calling startAm.
				startActivity(new Intent(getActivity(), PersonCenter.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				startAm();
			}
			break;
		case R.id.iv_user_head:
			if (GlobalVars.sysUser != null) {
				Intent intent = new Intent(getActivity(), PersonCenter.class);
				startActivity(intent);
				startAm();
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				startAm();
			}
			break;
		case R.id.tv_user_name:
			// When a user is logged in, tapping the name does nothing.
			if (GlobalVars.sysUser == null) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				startAm();
			}
			break;
		case R.id.img_contact:
			// Opens whether or not a user is logged in. The "id" extra is the current project's
			// contract ID as a string, or null when there is no current project.
			startActivity(new Intent(getActivity(), ContactActivity.class).putExtra("id", GlobalVars.myProject != null ? String.valueOf(GlobalVars.myProject.getContractID()) : null));
			startAm();
			break;
		case R.id.layout_content_project:
			if (GlobalVars.sysUser != null) {
				startActivity(new Intent(getActivity(), SelectProjectActivity.class));
				startAm();
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				startAm();
			}
			break;
		case R.id.go_near:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			startAm();
			break;
		default:
			break;
		}
	}

	private void startAm() {
		// overridePendingTransition affects the activity start that was just requested, so this
		// has to run right after startActivity.
		getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新用户信息和当前项目
			if (TodoService.TODO_LOGIN.equals(intent.getAction()) || TodoService.TODO_SELECTPRO.equals(intent.getAction())) {
				showHeadResume();
			}

			if (MqttService.MYQTT_REFRESH_MINE_VIEW.equals(intent.getAction())) {
				// The extra defaults to 0 when it is missing, and values of 0 or less change no
				// mark.
				int mqttmsgindex = intent.getIntExtra(MqttService.MYQTT_REFRESH_MSG_INDEX, 0);
				if (mqttmsgindex > 0)
					mqttRefreshView(mqttmsgindex);
			}
			if (MqttService.MYQTT_REFRESH_MINE_DEL_VIEW.equals(intent.getAction())) {
				// Clears the task marks on all three grids at once by passing index 0 with false.
				adapterQ.taskRefresh(0, false);
				adapterZ.taskRefresh(0, false);
				adapterH.taskRefresh(0, false);
			}
		}
	};
}
