/*
 * Lists the lines of a quote, grouped under part-name headers, reusing recycled rows through a
 * ViewHolder kept in each row's tag. For each position getView shows the part name only where a
 * new part begins, fills the category, product and material text, and shows the labour and two
 * material cost values, cut to two decimals, only when the display mode is "2". In any other mode
 * the cost line is hidden but keeps its space.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.PO.QuoteItemPO;
import com.mimemex.stone.R;

import java.util.List;

public class QuoteItemAdapter extends BaseAdapter {

	Context context;
	List<QuoteItemPO> lists;
	/**
	 * Only the exact text "2" shows the cost line; any other value, null included, hides it.
	 */
	String showOnMode;	//款式显示模式编号

	public QuoteItemAdapter(Context context, List<QuoteItemPO> lists, String showOnMode) {
		this.context = context;
		this.lists = lists;
		this.showOnMode = showOnMode;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_myquote_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The header shows on the first row or when the part name differs from the row above, so
		// items of one part must sit next to each other; parts A, A, B put headers on rows 0 and
		// 2. Testing position 0 first keeps the lookup of position - 1 from reaching index -1.
		if (0 ==position || !lists.get(position).getPartName().equals(lists.get(position - 1).getPartName())) {
			viewHolder.tv_partName.setVisibility(View.VISIBLE);
			viewHolder.tv_partName.setText(lists.get(position).getPartName());
		} else {
			viewHolder.tv_partName.setVisibility(View.GONE);
		}
		viewHolder.tv_categoryName.setText(lists.get(position).getCategoryName());
		viewHolder.tv_productCode.setText(lists.get(position).getProductCode());
		viewHolder.tv_productFullName.setText(lists.get(position).getProductFullName());
		if ("2".equals(showOnMode)){
			viewHolder.layout_showOnMode.setVisibility(View.VISIBLE);
			String value = lists.get(position).getLaborValue();
			// The value is truncated, not rounded, after its last dot: "12.3456" has its last dot
			// at 2, so the end index is 5 and "12.34" is shown. Each value needs at least two
			// characters after that dot.
			viewHolder.tv_laborValue.setText(value.substring(0, value.lastIndexOf(".")+3));
			value = lists.get(position).getMaterialBValue();
			viewHolder.tv_materialBValue.setText(value.substring(0, value.lastIndexOf(".")+3));
			value = lists.get(position).getMaterialAValue();
			viewHolder.tv_materialAValue.setText(value.substring(0, value.lastIndexOf(".")+3));

		}else{
			// INVISIBLE rather than GONE keeps the cost line's space in the row.
			viewHolder.layout_showOnMode.setVisibility(View.INVISIBLE);
		}
		viewHolder.tv_materialCode.setText(lists.get(position).getMaterialCode());
		viewHolder.tv_materialFullName.setText(lists.get(position).getMaterialFullName());
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_showOnMode;
		TextView tv_partName;
		TextView tv_categoryName;
		TextView tv_productCode;
		TextView tv_productFullName;
		TextView tv_laborValue;		//劳务费类型
		TextView tv_materialBValue;	//半包-辅材报价
		TextView tv_materialAValue;	//全包-辅材用量
		TextView tv_materialCode;
		TextView tv_materialFullName;

		ViewHolder(View view) {
			layout_showOnMode = (LinearLayout)view.findViewById(R.id.layout_showOnMode);
			tv_partName = (TextView) view.findViewById(R.id.tv_partName);
			tv_categoryName = (TextView) view.findViewById(R.id.tv_categoryName);
			tv_productCode = (TextView) view.findViewById(R.id.tv_productCode);
			tv_productFullName = (TextView) view.findViewById(R.id.tv_productFullName);
			tv_laborValue = (TextView) view.findViewById(R.id.tv_laborValue);
			tv_materialBValue = (TextView) view.findViewById(R.id.tv_materialBValue);
			tv_materialAValue = (TextView) view.findViewById(R.id.tv_materialAValue);
			tv_materialCode = (TextView) view.findViewById(R.id.tv_materialCode);
			tv_materialFullName = (TextView) view.findViewById(R.id.tv_materialFullName);
		}
	}
}
