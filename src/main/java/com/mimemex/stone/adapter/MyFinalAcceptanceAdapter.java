/*
 * Shows acceptance items in Android's two-line row, with the passed flag turned into a label after
 * the item name. One flag set at construction decides whether any row can be clicked.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.FinalAcceptanceItemPO;

import java.util.List;

/**
 * 竣工验收项：一行一项（名称、是否合格、备注）；isEdit 为 false 时各行不可点。
 */
public class MyFinalAcceptanceAdapter extends ArrayAdapter<FinalAcceptanceItemPO> {

	boolean isEdit;

	public MyFinalAcceptanceAdapter(Context context, List<FinalAcceptanceItemPO> lists, boolean isEdit) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, lists);
		this.isEdit = isEdit;
	}

	@Override
	public boolean isEnabled(int position) {
		// The same answer for every position, so in read-only mode no row fires item clicks.
		return isEdit;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView reuses or inflates the row and fills text1 with toString(), which the next
		// lines replace.
		View view = super.getView(position, convertView, parent);
		FinalAcceptanceItemPO po = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(po.getItemName() + "  " + (po.isPassed() ? "合格" : "不合格"));
		((TextView) view.findViewById(android.R.id.text2)).setText(po.getRemark());
		return view;
	}
}
