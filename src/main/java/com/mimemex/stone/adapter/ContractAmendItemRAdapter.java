/*
 * Feeds a ListView with one row per ContractAmendDetailPO, showing part name, category, quantity
 * with unit, material name, labor value and remark. Rows are recycled through a ViewHolder in the
 * view's tag and tinted by amend type. The part name is blanked when it repeats the row above.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.PO.ContractAmendDetailPO;
import com.mimemex.stone.R;

import java.util.List;

public class ContractAmendItemRAdapter extends BaseAdapter
{
    Context context;
    List<ContractAmendDetailPO> lists;

    public ContractAmendItemRAdapter(Context context,List<ContractAmendDetailPO> lists)
    {
        this.context=context;
        this.lists=lists;
    }

    @Override
    public int getCount()
    {
        // The list must be non-null; a null list throws here.
        return lists.size();
    }

    @Override
    public Object getItem(int position)
    {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if(convertView==null)
        {
            // Inflated without a parent, so the layout attributes on the XML root are not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_contractamend_itemr,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }

        // Types "2" and "1" set a background; other types have none.
        if ("2".equals(lists.get(position).getAmendType())) {
            holder.layout_item.setBackgroundColor(Color.parseColor("#FFC0CB"));
        } else if ("1".equals(lists.get(position).getAmendType())) {
            holder.layout_item.setBackgroundColor(Color.parseColor("#ffffcc"));
        } else {
            // Every branch sets a background, so a recycled row never keeps the previous item's
            // tint.
            holder.layout_item.setBackgroundColor(Color.TRANSPARENT);
        }

        // A repeated part name is blanked: parts A, A, B show A, blank, B, so rows for one part
        // must sit next to each other. A null part name after row 0 throws NullPointerException.
        if(position != 0 && lists.get(position).getPartName().equals(lists.get(position - 1).getPartName())){
            holder.tv_partName.setText("");
        } else{
            holder.tv_partName.setVisibility(View.VISIBLE);
            holder.tv_partName.setText(lists.get(position).getPartName());
        }

        holder.tv_categoryName.setText(lists.get(position).getCategoryName());
        // "12.345" has lastIndexOf(".") at 2, giving end index 5, so it shows "12.34", then a line
        // break and the unit. Fewer than two decimals throws StringIndexOutOfBoundsException.
        holder.tv_unit.setText(lists.get(position).getQuantity().substring(0, lists.get(position).getQuantity().lastIndexOf(".") + 3) + "\n" + lists.get(position).getUnit());
        holder.tv_materialFullName.setText(lists.get(position).getMaterialFullName());
        // The labor value gets the same two-digit cut, with no null check.
        holder.tv_laborvalue.setText(lists.get(position).getLaborvalue().substring(0,lists.get(position).getLaborvalue().lastIndexOf(".")+3));
        holder.tv_remark.setText(lists.get(position).getRemark());

        return convertView;
    }

    class ViewHolder
    {
        TextView tv_partName,tv_categoryName,tv_unit,tv_materialFullName,tv_laborvalue,tv_remark;
        LinearLayout layout_item;

        ViewHolder(View v)
        {
            tv_partName= (TextView)v.findViewById(R.id.tv_partName);
            tv_categoryName = (TextView)v.findViewById(R.id.tv_categoryName);
            tv_unit=(TextView)v.findViewById(R.id.tv_unit);
            tv_materialFullName=(TextView)v.findViewById(R.id.tv_materialFullName);
            tv_laborvalue=(TextView)v.findViewById(R.id.tv_laborvalue);
            tv_remark=(TextView)v.findViewById(R.id.tv_remark);
            layout_item=(LinearLayout)v.findViewById(R.id.layout_item);
        }
    }
}
