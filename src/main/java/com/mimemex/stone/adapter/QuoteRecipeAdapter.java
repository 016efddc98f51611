/*
 * Lists the material lines of a quote recipe, grouped under category headers, reusing recycled
 * rows through a ViewHolder kept in each row's tag. For each position getView shows the category
 * name only where a new category begins, then fills the part name, the quantity cut to two
 * decimals, the unit and the material code and full name.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.QuoteRecipePO;
import com.mimemex.stone.R;

import java.util.List;

public class QuoteRecipeAdapter extends BaseAdapter {

	Context context;
	List<QuoteRecipePO> lists;

	public QuoteRecipeAdapter(Context context, List<QuoteRecipePO> lists) {
		this.context = context;
		this.lists = lists;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_myquoterecipe_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The header shows on the first row or when the category differs from the row above, so
		// lines of one category must be adjacent. Testing position 0 first keeps position - 1 from
		// reaching index -1.
		if (0 ==position || !lists.get(position).getCategoryName().equals(lists.get(position - 1).getCategoryName())) {
			viewHolder.tv_categoryName.setVisibility(View.VISIBLE);
			viewHolder.tv_categoryName.setText(lists.get(position).getCategoryName());
		} else {
			// GONE removes the header's space, so rows that continue a category sit directly under
			// the one above.
			viewHolder.tv_categoryName.setVisibility(View.GONE);
		}


		viewHolder.tv_partName.setText(lists.get(position).getPartName());
		String quantity = lists.get(position).getQuantity();
		// The cut is taken at the first dot, keeping two digits: "3.5000" has its dot at 1, so the
		// end index is 4 and "3.50" is shown. The quantity needs at least two characters after
		// that dot.
		viewHolder.tv_quantity.setText(quantity.substring(0, quantity.indexOf('.')+3));
		viewHolder.tv_unit.setText(lists.get(position).getUnit());
		viewHolder.tv_materialCode.setText(lists.get(position).getMaterialCode());
		viewHolder.tv_materialFullName.setText(lists.get(position).getMaterialFullName());
		return convertView;
	}

	class ViewHolder {
		TextView tv_partName;
		TextView tv_categoryName;
		TextView tv_quantity;
		TextView tv_unit;
		TextView tv_materialCode;
		TextView tv_materialFullName;

		ViewHolder(View view) {
			tv_partName = (TextView) view.findViewById(R.id.tv_partName);
			tv_categoryName = (TextView) view.findViewById(R.id.tv_categoryName);
			tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
			tv_unit = (TextView) view.findViewById(R.id.tv_unit);
			tv_materialCode = (TextView) view.findViewById(R.id.tv_materialCode);
			tv_materialFullName = (TextView) view.findViewById(R.id.tv_materialFullName);
		}
	}
}
