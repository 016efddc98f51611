/*
 * Feeds a ListView with one row per QuoteChargePO showing code, name, value, rate and remark,
 * reusing recycled rows through a ViewHolder kept in each view's tag. Rows alternate between two
 * background colors by position. Value and rate are cut to two digits after their first dot.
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

import com.mimemex.stone.PO.QuoteChargePO;
import com.mimemex.stone.R;

import java.util.List;

public class ContractAmendItemQAdapter extends BaseAdapter
{
    Context context;
    List<QuoteChargePO> lists;

    public ContractAmendItemQAdapter(Context context, List<QuoteChargePO> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list throws here.
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null)
        {
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_myquote_charge,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        // Even positions, starting with row 0, get the first color and odd ones the second. Both
        // branches set a color, so a recycled row never keeps its previous one.
        if (position % 2 == 0) {
            holder.layout_item.setBackgroundColor(Color.parseColor("#FFC0CB"));
        } else {
            holder.layout_item.setBackgroundColor(Color.parseColor("#ffffcc"));
        }
        holder.tv_chargeCode.setText(lists.get(position).getChargeCode());
        holder.tv_chargeName.setText(lists.get(position).getChargeName());

        String chargeValue = lists.get(position).getChargeValue();
        // A null value skips the cut, and setText(null) leaves the field empty. Otherwise
        // "100.5000" has indexOf(".") at 3, giving end 6 and "100.50". A value with no dot keeps
        // its first two characters; fewer than two decimals throws
        // StringIndexOutOfBoundsException.
        if (chargeValue != null) {
            chargeValue = chargeValue.substring(0, chargeValue.indexOf(".") + 3);
        }
        holder.tv_chargeValue.setText(chargeValue);

        String chargeRate = lists.get(position).getChargeRate();
        // Rate goes through the same null check and two-decimal cut as the value above.
        if (chargeRate != null) {
            chargeRate = chargeRate.substring(0, chargeRate.indexOf(".") + 3);
        }
        holder.tv_chargeRate.setText(chargeRate);
        holder.tv_remark.setText(lists.get(position).getRemark());

        return convertView;

    }

    class ViewHolder
    {
        TextView tv_chargeCode,tv_chargeName,tv_chargeValue,tv_chargeRate,tv_remark;
        LinearLayout layout_item;
        ViewHolder(View v)
        {
            tv_chargeCode= (TextView) v.findViewById(R.id.tv_chargeCode);
            tv_chargeName= (TextView)v.findViewById(R.id.tv_chargeName);
            tv_chargeValue=(TextView)v.findViewById(R.id.tv_chargeValue);
            tv_chargeRate=(TextView)v.findViewById(R.id.tv_chargeRate);
            tv_remark=(TextView)v.findViewById(R.id.tv_remark);
            layout_item=(LinearLayout)v.findViewById(R.id.layout_item);

        }
    }

}
