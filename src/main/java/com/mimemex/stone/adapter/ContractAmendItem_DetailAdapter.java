/*
 * Shows a list of ContractAmendItemPO records as rows built from the activity_myquote_item layout,
 * with eight text fields per row. Each row view is inflated once, and its text fields are looked
 * up and kept in a ViewHolder stored as the view's tag, so recycled rows are only refilled. Rows
 * are grouped by part name: a row hides its part name when it equals the previous row's, so only
 * adjacent equal names merge into one visible heading.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.ContractAmendItemPO;
import com.mimemex.stone.R;

import java.util.List;

public class ContractAmendItem_DetailAdapter extends BaseAdapter {
    Context context;
    List<ContractAmendItemPO> lists;
    public ContractAmendItem_DetailAdapter(Context context, List<ContractAmendItemPO> lists) {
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
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // attached. Otherwise the holder saved in the tag is reused and findViewById is not called
        // again.
        if(v==null){
            v= LayoutInflater.from(context).inflate(R.layout.activity_myquote_item,null);
            holder=new ViewHolder(v);
            v.setTag(holder);
        }else{
            holder=(ViewHolder)v.getTag();
        }
        // Show the part name only on the first row of each group of equal part names
        if(position!=0&&lists.get(position).getPartName().equals(lists.get(position-1).getPartName())){
            // For part names A, A, B, rows 0 and 2 show their name and row 1 hides it.
            holder.tv_partName.setVisibility(View.GONE);
        }else{
            // A recycled view may still be GONE from an earlier position, so visibility is set
            // back explicitly before the text is filled.
            holder.tv_partName.setVisibility(View.VISIBLE);
            holder.tv_partName.setText(lists.get(position).getPartName());
        }
        holder.tv_categoryName.setText(lists.get(position).getCategoryName());
        holder.tv_productCode.setText(lists.get(position).getProductCode());
        holder.tv_productFullName.setText(lists.get(position).getProductFullName());
        holder.tv_quantity.setText(lists.get(position).getQuantity());
        holder.tv_unit.setText(lists.get(position).getUnit());
        holder.tv_materialCode.setText(lists.get(position).getMaterialCode());
        holder.tv_materialFullName.setText(lists.get(position).getMaterialFullName());

        return v;
    }
    /**
     * Holds the row's text views, found once when the row is inflated, so getView can refill them
     * without searching again.
     */
    class ViewHolder{

        TextView tv_partName,tv_categoryName,tv_productCode,tv_productFullName,tv_quantity,tv_unit,tv_materialCode,tv_materialFullName;

        ViewHolder(View v){
            tv_partName=(TextView) v.findViewById(R.id.tv_partName);
            tv_categoryName=(TextView) v.findViewById(R.id.tv_categoryName);
            tv_productCode=(TextView) v.findViewById(R.id.tv_productCode);
            tv_productFullName=(TextView) v.findViewById(R.id.tv_productFullName);
            tv_quantity=(TextView) v.findViewById(R.id.tv_quantity);
            tv_unit=(TextView) v.findViewById(R.id.tv_unit);
            tv_materialCode=(TextView) v.findViewById(R.id.tv_materialCode);
            tv_materialFullName=(TextView) v.findViewById(R.id.tv_materialFullName);
        }
    }
}
