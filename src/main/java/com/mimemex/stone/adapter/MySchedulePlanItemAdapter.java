/*
 * Drives an expandable list of schedule plans: each plan is a group whose header row shows its
 * first item, and the plan's remaining items are its children. Group rows are numbered 1, 2, 3 and
 * children 1.1, 1.2 and so on. Both kinds of row are filled by the same holder class, which sets
 * the item name, four dates and a progress icon. Rows are freshly inflated on every call, and
 * children cannot be selected.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.PO.SchedulePlanItemPO;
import com.mimemex.stone.PO.SchedulePlanPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.TimeUtil;

import java.util.List;

public class MySchedulePlanItemAdapter extends BaseExpandableListAdapter
{
	private List<SchedulePlanPO> pos;
	private Context context;

	public MySchedulePlanItemAdapter(Context context,
			List<SchedulePlanPO> pos)
	{
		this.pos = pos;
		this.context = context;
	}

	@Override
	public int getGroupCount()
	{
		return pos != null ? pos.size() : 0;
	}

	/**
	 * Each plan needs at least one item; a plan with one item has no children, and one with four
	 * items has three.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		// The first item of a plan is the group row; the others are its children.
		return pos.get(groupPosition).getItems().size() - 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		View v=LayoutInflater.from(context).inflate(R.layout.activity_myscheduleplan_item, null);
		ViewHolderGroup holder=new ViewHolderGroup(v);
		// The group row shows item 0 and a 1-based number, e.g. group position 0 shows 1.
		holder.update(pos.get(groupPosition).getItems().get(0));
		holder.tv_index.setText(""+(groupPosition+1));
		// An expanded group puts the bottom border on its content block only, and a collapsed
		// group on the whole row.
		if(isExpanded){
			holder.tv_content.setBackgroundResource(R.drawable.border_bottom_ddd);
		}else{
			v.setBackgroundResource(R.drawable.border_bottom_ddd);
		}
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		View v=LayoutInflater.from(context).inflate(R.layout.activity_myscheduleplan_item_child, null);
		ViewHolderGroup holder=new ViewHolderGroup(v);
		// Child labels join both 1-based numbers: group 0, child 1 shows 1.2, and that child
		// displays item 2 of the plan.
		holder.tv_index.setText((groupPosition+1)+"."+(childPosition+1));
		// the first item of a plan is shown in the group row
		holder.update(pos.get(groupPosition).getItems().get(childPosition+1));
		// Only the last child draws the border across the whole row; earlier children draw it on
		// the content block.
		if(isLastChild){
			v.setBackgroundResource(R.drawable.border_bottom_ddd);
		}else{
			holder.tv_content.setBackgroundResource(R.drawable.border_bottom_ddd);
		}
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}


	class ViewHolderGroup{
		private TextView tv_index,tv_actualFinish,tv_actualStart,tv_planStart,tv_planFinish,tv_itemName;
		private ImageView imageView2;
		LinearLayout tv_content;
		
		ViewHolderGroup(View convertView){
			tv_index=(TextView) convertView.findViewById(R.id.tv_index);
			tv_actualFinish=(TextView) convertView.findViewById(R.id.tv_actualFinish);
			tv_actualStart=(TextView) convertView.findViewById(R.id.tv_actualStart);
			tv_planStart=(TextView) convertView.findViewById(R.id.tv_planStart);
			tv_planFinish=(TextView) convertView.findViewById(R.id.tv_planFinish);
			tv_itemName=(TextView) convertView.findViewById(R.id.tv_itemName);
			imageView2=(ImageView) convertView.findViewById(R.id.imageView2);
			tv_content=(LinearLayout) convertView.findViewById(R.id.tv_content);
		}
		
		/**
		 * A null date leaves its label as inflated, without a caption.
		 */
		private void update(SchedulePlanItemPO po){
			tv_itemName.setText(po.getItemName());
			
			if(po.getActualStart()!=null)
				tv_actualStart.setText("实际开始："+TimeUtil.getTimeYMD(po.getActualStart()));
			
			if(po.getActualFinish()!=null)
				tv_actualFinish.setText("实际完成："+TimeUtil.getTimeYMD(po.getActualFinish()));
			
			if(po.getPlanStart()!=null)
				tv_planStart.setText("计划开始："+TimeUtil.getTimeYMD(po.getPlanStart()));
			
			if(po.getPlanFinish()!=null)
				tv_planFinish.setText("计划完成："+TimeUtil.getTimeYMD(po.getPlanFinish()));
			
			// The icon marks three states: started and finished (index_s), started only (index_t),
			// and not started (index_f). A finish date without a start date counts as not started.
			if(po.getActualStart()!=null){
				if(po.getActualFinish()!=null){
					imageView2.setImageResource(R.mipmap.index_s);
				}else{
					imageView2.setImageResource(R.mipmap.index_t);
				}
			}else{
				imageView2.setImageResource(R.mipmap.index_f);
			}
		}
	}
}
