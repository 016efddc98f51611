/*
 * Decides each cell's badge in getView. It first uses mapQ, keyed by the 1-based grid position,
 * together with the message store checked for the signed-in user. Once taskRefresh has been called
 * with true, the refresh index replaces that choice entirely.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimemex.stone.R;
import com.mimemex.stone.sql.DataHelper;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.view.CustomTextView;

import java.util.Map;

/**
 * Grid of icons, each with its name under it and a badge whose visibility comes from mapQ, the
 * stored messages and the last taskRefresh call.
 */
public class MineGridAdapter extends BaseAdapter
{
	private Context context;
	private String[] names;
	private int[] icons;

	Map<Integer, String> mapQ;
	DataHelper helper;

	public MineGridAdapter(Context context, String[] names, int[] icons,
			Map<Integer, String> mapQ)
	{
		this.context = context;
		this.names = names;
		this.icons = icons;
		this.mapQ = mapQ;
		// The DataHelper is created once here and queried for every cell on each redraw.
		this.helper = new DataHelper(context);
	}

	int index;
	boolean isrefrsh = false;

	/**
	 * Stores the 1-based index to highlight and redraws. While isrefrsh is true only that cell
	 * shows its badge, e.g. index 3 shows it at position 2; passing false returns to the mapQ
	 * rule.
	 */
	public void taskRefresh(int index, boolean isrefrsh)
	{
		this.index = index;
		this.isrefrsh = isrefrsh;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return names != null ? names.length : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = LayoutInflater.from(context).inflate(
				R.layout.mine_grid_item, null);
		ImageView icon = (ImageView) v.findViewById(R.id.imageView1);
		icon.setImageResource(icons[position]);
		((TextView) v.findViewById(R.id.tv_name)).setText(names[position]);

		CustomTextView badge = (CustomTextView) v
				.findViewById(R.id.tv_count);
		badge.setBackgroundColor(Color.RED);

		// The badge shows only when mapQ has an entry for position + 1 and findAppMessage is true
		// for it and the current user. With no entry, no map or no signed-in user it stays hidden.
		if (mapQ != null && mapQ.get(position + 1) != null)
		{
			if (GlobalVars.sysUser != null
					&& helper.findAppMessage(mapQ.get(position + 1),
							GlobalVars.sysUser.getUserID()))
			{
				badge.setVisibility(View.VISIBLE);
			} else
			{
				badge.setVisibility(View.INVISIBLE);
			}
		} else if (mapQ != null && mapQ.get(position + 1) == null)
		{
			badge.setVisibility(View.INVISIBLE);
		} else if (mapQ == null)
		{
			badge.setVisibility(View.INVISIBLE);
		}
		if (isrefrsh)
		{
			if (index - 1 == position)
			{
				badge.setVisibility(View.VISIBLE);
			} else
			{
				badge.setVisibility(View.INVISIBLE);
			}
		}
		return v;
	}
}
