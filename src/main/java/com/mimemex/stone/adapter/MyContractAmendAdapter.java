package com.mimemex.stone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.ContractAmendPO;
import com.mimemex.stone.util.TimeUtil;

import java.util.List;

/**
 * 合同变更列表：一行一个变更（编号、日期、内容、金额），getItemId 给出变更ID；
 * refreshView 标出指定的变更，addData 追加下一页。
 */
public class MyContractAmendAdapter extends BaseAdapter {

	Context context;
	List<ContractAmendPO> lists;
	Long objID;

	public MyContractAmendAdapter(Context context, List<ContractAmendPO> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void refreshView(Long objID) {
		this.objID = objID;
		notifyDataSetChanged();
	}

	public void addData(List<ContractAmendPO> list) {
		lists.addAll(list);
		notifyDataSetChanged();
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
		return lists.get(position).getAmendID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ContractAmendPO po = lists.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(po.getAmendNo() + "  " + TimeUtil.getTimeYMD(po.getAmendDate()));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(po.getAmendContent() + "  ￥" + po.getTotalValue());
		convertView.setBackgroundColor(po.getAmendID().equals(objID) ? Color.parseColor("#e6f4ff") : Color.TRANSPARENT);
		return convertView;
	}
}
