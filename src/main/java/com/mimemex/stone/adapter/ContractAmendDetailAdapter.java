/*
 * Feeds a ListView with one row per ContractAmendDetailPO, showing part name, product and material
 * names, quantity with unit, remark and three cost values. getView reuses a recycled row through
 * the ViewHolder stored in its tag. It then colors the row by amend type and blanks the part name
 * when it repeats the row above. Numeric strings are cut to two digits after their last dot by
 * substring, not by rounding.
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

public class ContractAmendDetailAdapter extends BaseAdapter
{
    Context context;
    List<ContractAmendDetailPO> lists;

    public ContractAmendDetailAdapter(Context context,List<ContractAmendDetailPO> lists)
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
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_myamend_detail,null);
            holder=new ViewHolder(convertView);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        // Types "2" and "1" each get a background; any other type has none.
        if ("2".equals(lists.get(position).getAmendType())) {
            holder.layout_item.setBackgroundColor(Color.parseColor("#FFC0CB"));
        } else if ("1".equals(lists.get(position).getAmendType())) {
            holder.layout_item.setBackgroundColor(Color.parseColor("#ffffcc"));
        } else {
            // Clearing here matters because a recycled convertView may still carry the color of
            // the item it last showed.
            holder.layout_item.setBackgroundColor(Color.TRANSPARENT);
        }

        // Shows the part name only on the first row of a run of equal names: parts A, A, B display
        // as A, blank, B. So rows for one part must be adjacent, and getPartName() must be
        // non-null for every row after the first.
        if(position != 0 && lists.get(position).getPartName().equals(lists.get(position - 1).getPartName()) ){
            holder.tv_partName.setText("");
        } else{
            holder.tv_partName.setVisibility(View.VISIBLE);
            holder.tv_partName.setText(lists.get(position).getPartName());
        }

        holder.tv_productCode.setText(lists.get(position).getProductCode());
        holder.tv_productFullName.setText(lists.get(position).getProductFullName());
        // Quantity keeps two digits after its last dot, and the unit goes on a second line:
        // "3.5000" with unit "m2" gives "3.50\nm2". Fewer than two decimals throws
        // StringIndexOutOfBoundsException, and a value with no dot keeps its first two characters.
        holder.tv_unit.setText(lists.get(position).getQuantity().substring(0, lists.get(position).getQuantity().lastIndexOf(".") + 3) + "\n" + lists.get(position).getUnit());
        holder.tv_materialFullName.setText(lists.get(position).getMaterialFullName());
        holder.tv_remark.setText(lists.get(position).getRemark());
        // Labor and both material values use the same two-decimal cut: "120.000" becomes "120.00".
        holder.tv_laborvalue.setText(lists.get(position).getLaborvalue().substring(0,lists.get(position).getLaborvalue().lastIndexOf(".")+3));
        holder.tv_materialavalue.setText(lists.get(position).getMaterialavalue().substring(0,lists.get(position).getMaterialavalue().lastIndexOf(".")+3));
        holder.tv_materialbvalue.setText(lists.get(position).getMaterialbvalue().substring(0,lists.get(position).getMaterialbvalue().lastIndexOf(".")+3));


        return convertView;
    }

    class ViewHolder
    {
        TextView tv_partName,tv_productCode,tv_productFullName,tv_unit,tv_materialFullName,tv_laborvalue,tv_materialavalue,tv_materialbvalue,tv_remark;
        LinearLayout layout_item;
        ViewHolder(View v)
        {
            tv_partName= (TextView) v.findViewById(R.id.tv_partName);
            tv_productCode= (TextView)v.findViewById(R.id.tv_productCode);
            tv_productFullName=(TextView)v.findViewById(R.id.tv_productFullName);
            tv_unit=(TextView)v.findViewById(R.id.tv_unit);
            tv_materialFullName=(TextView)v.findViewById(R.id.tv_materialFullName);
            tv_laborvalue=(TextView)v.findViewById(R.id.tv_laborvalue);
            tv_materialavalue=(TextView)v.findViewById(R.id.tv_materialavalue);
            tv_materialbvalue=(TextView)v.findViewById(R.id.tv_materialbvalue);
            tv_remark=(TextView)v.findViewById(R.id.tv_remark);
            layout_item=(LinearLayout)v.findViewById(R.id.layout_item);
        }
    }
}
