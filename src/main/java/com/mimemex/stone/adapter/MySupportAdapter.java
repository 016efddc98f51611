/*
 * Fills the rows of a work-order list from SupportPO records, reusing recycled rows through a
 * ViewHolder kept in each row's tag. For each position getView writes the status label chosen by
 * getStatus, the problem text, a type label, the customer's name and the create and deadline dates
 * formatted by TimeUtil.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.PO.SupportPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.TimeUtil;

import java.util.List;

public class MySupportAdapter extends BaseAdapter {

	Context context;
	/**
	 * Stored as given, not copied; getCount and getView read the caller's list directly.
	 */
	List<SupportPO> lists;

	public MySupportAdapter(Context context, List<SupportPO> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids do not distinguish items.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			/**
			 * 我的工单
			 */
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_supports_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SupportPO support = lists.get(position);
		
		viewHolder.tv_status.setText(getStatus(support.getStatus()));
		viewHolder.tv_problem.setText(support.getProblem());
		// Type 0 leaves the type text unchanged, so a recycled row keeps its previous label; 1
		// gives the complaint label and any other nonzero value the repair label.
		if(support.getSupportType() !=0){
			viewHolder.tv_supportType.setText(support.getSupportType()==1?"投诉":"报修");
		}
		// Each item must carry a customer, since its name is read without a check.
		viewHolder.tv_personName.setText(support.getCustomer().getPersonName());
		viewHolder.tv_createDate.setText(TimeUtil.getTimeYMD(support.getCreateDate()));
		viewHolder.tv_deadline.setText(TimeUtil.getTimeYMD(support.getDeadline()));

		return convertView;
	}
	/**
	 * 我的工单，类型
	 * @param status
	 * @return
	 */
	private String getStatus(int status){
		String type="";
		switch (status) {
		case -1:
			type = "已取消";
			break;
		case 0:
			type = "新服务";
			break;
		case 1:
			type ="受理中";
			break;
		case 2:
			type = "已完成";
			break;
		case 4:
			type = "已评价";
			break;
		}
		return type;
	}

	/**
	 * layout_item and img_type are looked up here, but getView sets nothing on them.
	 */
	class ViewHolder {
		/** 接收任务 */
		LinearLayout layout_item;
		ImageView img_type;
		TextView tv_problem;
		TextView tv_supportType;
		TextView tv_personName;
		TextView tv_createDate;
		TextView tv_status;
		TextView tv_deadline;

		ViewHolder(View view) {
			layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
			tv_problem = (TextView) view.findViewById(R.id.tv_problem);
			tv_supportType = (TextView) view.findViewById(R.id.tv_supportType);
			tv_personName = (TextView) view.findViewById(R.id.tv_personName);
			tv_createDate = (TextView) view.findViewById(R.id.tv_createDate);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_deadline = (TextView) view.findViewById(R.id.tv_deadline);
			/** 分类图片 */
			img_type = (ImageView) view.findViewById(R.id.img_type);
		}
	}
}
