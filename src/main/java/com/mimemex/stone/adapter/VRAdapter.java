package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.VRPO;

import java.util.List;

/**
 * 全景列表：一行一个全景（名称、链接）。
 */
public class VRAdapter extends BaseAdapter {

	Context context;
	List<VRPO> lists;

	public VRAdapter(Context context, List<VRPO> lists) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		VRPO po = lists.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(po.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(po.getUrl());
		return convertView;
	}
}
