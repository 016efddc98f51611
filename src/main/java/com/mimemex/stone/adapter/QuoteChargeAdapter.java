/*
 * Shows a list of QuoteChargePO records as rows built from the activity_myquote_charge layout,
 * reusing row views through a ViewHolder kept in each view's tag. The charge value and charge rate
 * strings are cut to at most two digits after their first dot before display, with no rounding.
 * Null or dot-free strings are shown as they are.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.QuoteChargePO;
import com.mimemex.stone.R;

import java.util.List;

public class QuoteChargeAdapter extends BaseAdapter {
    Context context;
    List<QuoteChargePO> lists;
    public QuoteChargeAdapter(Context context, List<QuoteChargePO> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, a row is inflated and its holder stored in the tag. Otherwise the
        // stored holder is reused.
        if(v==null){
            v= LayoutInflater.from(context).inflate(R.layout.activity_myquote_charge,null);
            holder=new ViewHolder(v);
            v.setTag(holder);
        }else{
            holder=(ViewHolder)v.getTag();
        }
        holder.tv_chargeCode.setText(lists.get(position).getChargeCode());
        holder.tv_chargeName.setText(lists.get(position).getChargeName());

        // Truncate to two decimal places
        String str_value=lists.get(position).getChargeValue();
        if(str_value!=null){
            // The cut keeps everything up to the dot plus two characters, capped at the string's
            // length. "12.3456" has its dot at 2, min(5, 7) = 5, giving "12.34". "12.3" gives
            // min(5, 4) = 4 and is unchanged. "1.999" becomes "1.99".
            int valueDot=str_value.indexOf(".");
            if(valueDot>=0){
                str_value=str_value.substring(0, Math.min(valueDot+3, str_value.length()));
            }
        }
        holder.tv_chargeValue.setText(str_value);

        String str_Rate=lists.get(position).getChargeRate();
        if(str_Rate!=null){
            // Same two-digit cut as the value. For example, "0.125" becomes "0.12", and a rate
            // without a dot is left whole.
            int rateDot=str_Rate.indexOf(".");
            if(rateDot>=0){
                str_Rate=str_Rate.substring(0, Math.min(rateDot+3, str_Rate.length()));
            }
        }
        holder.tv_chargeRate.setText(str_Rate);
        holder.tv_remark.setText(lists.get(position).getRemark());
        return v;
    }
    class ViewHolder{

        TextView tv_chargeCode,tv_chargeName,tv_chargeValue,tv_chargeRate,tv_remark;

        ViewHolder(View v){
            tv_chargeCode=(TextView) v.findViewById(R.id.tv_chargeCode);
            tv_chargeName=(TextView) v.findViewById(R.id.tv_chargeName);
            tv_chargeValue=(TextView) v.findViewById(R.id.tv_chargeValue);
            tv_chargeRate=(TextView) v.findViewById(R.id.tv_chargeRate);
            tv_remark=(TextView) v.findViewById(R.id.tv_remark);
        }
    }
}
