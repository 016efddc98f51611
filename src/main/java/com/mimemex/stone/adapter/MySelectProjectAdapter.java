/*
 * Fills the rows of a project selection list from a list of ProjectPO records. getView inflates a
 * row only when there is no view to recycle, and keeps that row's child views in a ViewHolder
 * stored as the row's tag. update then writes the project's name, address, house type, quantity,
 * construction dates, total value and status icon and label into those cached views. Every
 * position reads the list the adapter was built with, so positions follow that list's current
 * order.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimemex.stone.PO.ProjectPO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.MoneyToChineseUtil;

import java.util.List;

public class MySelectProjectAdapter extends BaseAdapter {

	Context context;
	/**
	 * The list is stored as given, not copied, so getCount and getView read the caller's list on
	 * every call.
	 */
	List<ProjectPO> lists;

	public MySelectProjectAdapter(Context context, List<ProjectPO> lists) {
		this.context = context;
		this.lists = lists;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return lists.get(position);
	}

	/**
	 * Every row reports id 0, so item ids do not tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// With a null parent the inflater does not apply the layout root's layout parameters
			// from the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_selectproject_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its ViewHolder as tag, so the findViewById lookups
			// run once per inflated row rather than once per bind.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ProjectPO project = lists.get(position);
		viewHolder.update(project);
		return convertView;
	}

	class ViewHolder {
		private ImageView logo;
		private LinearLayout selectLayout;

		private TextView tv_projName;

		private TextView txt_houseTypeName;

		private TextView txt_constructAddr;

		private TextView txt_quantity;

		private TextView txt_dateSG;

		private TextView txt_totalValueSG;

		private TextView projecting;

		/**
		 * 初始化UI
		 * @param view
		 */
		ViewHolder(View view) {
			logo = (ImageView) view.findViewById(R.id.img_logo);
			selectLayout = (LinearLayout) view.findViewById(R.id.selectLayout);
			/**
			 * tv_projName 项目名称
			 */
			tv_projName = (TextView) view.findViewById(R.id.tv_projName);
			txt_constructAddr = (TextView) view.findViewById(R.id.txt_constructAddr);
			txt_houseTypeName = (TextView) view.findViewById(R.id.txt_houseTypeName);
			txt_quantity = (TextView) view.findViewById(R.id.txt_quantity);
			txt_dateSG = (TextView) view.findViewById(R.id.txt_dateSG);
			txt_totalValueSG = (TextView) view.findViewById(R.id.txt_totalValueSG);
			/**
			 * projecting 项目状态
			 */
			projecting = (TextView) view.findViewById(R.id.text_projecting);

		}

		/**
		 * 更新数据
		 * @param project
		 */
		private void update(final ProjectPO project) {
			tv_projName.setText(""+project.getProjName().trim());
			txt_constructAddr.setText(""+project.getConstructAddr());
			txt_houseTypeName.setText(""+project.getHouseTypeName());
			// A null unit falls back to the square-metre label, so a quantity of 120 with no unit
			// shows "120平方".
			txt_quantity.setText(project.getQuantity() + (project.getUnit() != null ? project.getUnit() : "平方"));
			// Keeps the first 10 characters of the date text, which must be at least that
			// long. A missing date leaves its side blank, so the text can read "至" plus the end
			// date alone.
			String begin = (project.getBeginDateSG() != null ? project.getBeginDateSG().substring(0,10) : "");// 施工日期
			String end = (project.getEndDateSG() != null? project.getEndDateSG().substring(0,10) : "");
			// With both dates known this reads begin date, the 至 separator, then end date; with
			// neither known it is just the separator.
			txt_dateSG.setText(begin + "至" + end);
			// The money text comes from MoneyToChineseUtil.moneyFormat and is shown after a yuan
			// sign.
			txt_totalValueSG.setText("￥"+MoneyToChineseUtil.moneyFormat(project.getTotalValueSG()));
			
			/**
			 * 施工状态 0.计划准备 1.施工中 2.竣工结算 3.维保中
			 */
			if (0 == project.getCaseStatus()) {
				logo.setImageResource(R.mipmap.task_gray);
				projecting.setText("计划准备");
			}else if (1 == project.getCaseStatus()) {
				logo.setImageResource(R.mipmap.task_blue);
				projecting.setText("施工中");
			}else if (2 == project.getCaseStatus()) {
				logo.setImageResource(R.mipmap.task_green);
				projecting.setText("竣工结算");
			}else if (3 == project.getCaseStatus()) {
				logo.setImageResource(R.mipmap.task_red);
				projecting.setText("维保中");
			}
		}
	}
}
