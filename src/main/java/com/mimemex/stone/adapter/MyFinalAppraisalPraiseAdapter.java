/*
 * Shows appraisal praise in Android's two-line row: a five-symbol star bar on top and the praise
 * text below.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.FinalAppraisalPraisePO;

import java.util.List;

/**
 * 已给出的项目评价：一行一条（满意度星级、评价内容）。
 */
public class MyFinalAppraisalPraiseAdapter extends ArrayAdapter<FinalAppraisalPraisePO> {

	public MyFinalAppraisalPraiseAdapter(Context context, List<FinalAppraisalPraisePO> lists) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		FinalAppraisalPraisePO po = getItem(position);
		// Builds exactly five symbols, filled while i is below the satisfaction: 3 gives ★★★☆☆, 0
		// or less gives five empty stars, 5 or more gives five filled.
		String stars = "";
		for (int i = 0; i < 5; i++) {
			stars += i < po.getSatisfaction() ? "★" : "☆";
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(stars);
		((TextView) view.findViewById(android.R.id.text2)).setText(po.getPraiseContent());
		return view;
	}
}
