package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.FinalAcceptanceItemPO;

import java.util.List;

/**
 * 竣工验收项：一行一项（名称、是否合格、备注）；isEdit 为 false 时各行不可点。
 */
public class MyFinalAcceptanceAdapter extends BaseAdapter {

	Context context;
	List<FinalAcceptanceItemPO> lists;
	boolean isEdit;

	public MyFinalAcceptanceAdapter(Context context, List<FinalAcceptanceItemPO> lists, boolean isEdit) {
		this.context = context;
		this.lists = lists;
		this.isEdit = isEdit;
	}

	@Override
	public boolean isEnabled(int position) {
		return isEdit;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		FinalAcceptanceItemPO po = lists.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(po.getItemName() + "  " + (po.isPassed() ? "合格" : "不合格"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(po.getRemark());
		return convertView;
	}
}
