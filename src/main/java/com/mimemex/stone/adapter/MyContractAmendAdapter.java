/*
 * Shows contract amends in Android's two-line list row, overwriting both texts for each position.
 * The one highlighted amend is chosen by ID, not by position, so it stays marked after addData
 * appends more rows.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.ContractAmendPO;
import com.mimemex.stone.util.TimeUtil;

import java.util.List;

/**
 * 合同变更列表：一行一个变更（编号、日期、内容、金额），getItemId 给出变更ID；
 * refreshView 标出指定的变更，addData 追加下一页。
 */
public class MyContractAmendAdapter extends ArrayAdapter<ContractAmendPO> {

	/**
	 * Null until refreshView runs, so at first no row is highlighted.
	 */
	Long objID;

	public MyContractAmendAdapter(Context context, List<ContractAmendPO> lists) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, lists);
	}

	public void refreshView(Long objID) {
		this.objID = objID;
		// Needed because only getView reads objID; without it the highlight changes only when a
		// row happens to be redrawn.
		notifyDataSetChanged();
	}

	public void addData(List<ContractAmendPO> list) {
		addAll(list);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getAmendID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row and puts the item's toString() in text1; both
		// texts are overwritten right after.
		View view = super.getView(position, convertView, parent);
		ContractAmendPO po = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(po.getAmendNo() + "  " + TimeUtil.getTimeYMD(po.getAmendDate()));
		((TextView) view.findViewById(android.R.id.text2)).setText(po.getAmendContent() + "  ￥" + po.getTotalValue());
		// Non-matching rows are set to transparent explicitly so a recycled view does not keep an
		// earlier highlight.
		view.setBackgroundColor(po.getAmendID().equals(objID) ? Color.parseColor("#e6f4ff") : Color.TRANSPARENT);
		return view;
	}
}
