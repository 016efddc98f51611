package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.FinalAppraisalPraisePO;

import java.util.List;

/**
 * 已给出的项目评价：一行一条（满意度星级、评价内容）。
 */
public class MyFinalAppraisalPraiseAdapter extends BaseAdapter {

	Context context;
	List<FinalAppraisalPraisePO> lists;

	public MyFinalAppraisalPraiseAdapter(Context context, List<FinalAppraisalPraisePO> lists) {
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
		FinalAppraisalPraisePO po = lists.get(position);
		String stars = "";
		for (int i = 0; i < 5; i++) {
			stars += i < po.getSatisfaction() ? "★" : "☆";
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(stars);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(po.getPraiseContent());
		return convertView;
	}
}
