/*
 * Shows VR scenes in Android's two-line row, replacing the default toString() text with the scene
 * name and its url.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.VRPO;

import java.util.List;

/**
 * 全景列表：一行一个全景（名称、链接）。
 */
public class VRAdapter extends ArrayAdapter<VRPO> {

	public VRAdapter(Context context, List<VRPO> lists) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses or inflates the row through the base adapter before both texts are set.
		View view = super.getView(position, convertView, parent);
		VRPO po = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(po.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(po.getUrl());
		return view;
	}
}
