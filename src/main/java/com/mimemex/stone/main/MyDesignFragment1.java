/*
 * Shows the summary tab of a design order: designer, design text, house type, areas, estimated
 * cost and a numbered room list. The order arrives through the constructor and is also saved in
 * the arguments bundle. That lets onCreateView restore it when the fragment is rebuilt with the
 * no-argument constructor. onCreateView binds the views and then initData fills them, with
 * RoomAdapter and ViewHolder rendering one row per room.
 */
package com.mimemex.stone.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimemex.stone.PO.DesignOrderPO;
import com.mimemex.stone.PO.DesignOrderRoomPO;
import com.mimemex.stone.PO.HouseType;
import com.mimemex.stone.R;
import com.mimemex.stone.util.MyListView;

import java.util.List;

public class MyDesignFragment1 extends Fragment {

	private TextView empName,designContent;
	private TextView houseTypeID;
	private TextView buildingArea;
	private TextView insideArea;
	private TextView estimatedValue;
	private DesignOrderPO order;
	private List<DesignOrderPO> designOrders;
	private List<DesignOrderRoomPO> designOrderRooms;
	private MyListView mylist;

	/**
	 * Used when the system recreates the fragment; the order then comes from the arguments in
	 * onCreateView.
	 */
	public MyDesignFragment1() {
	}

	public MyDesignFragment1(DesignOrderPO order) {
		this.order = order;
		Bundle args = new Bundle();
		// Saving the order in the arguments is what lets it survive recreation.
		args.putSerializable("order", order);
		setArguments(args);
	}

	public MyDesignFragment1(List<DesignOrderPO> designOrders,List<DesignOrderRoomPO> designOrderRooms) {
		this.designOrders = designOrders;
		this.designOrderRooms = designOrderRooms;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.activity_mydesign_fragment1,container,false);
		// Prefers the order handed to the constructor and falls back to the saved argument.
		if (order == null && getArguments() != null) {
			order = (DesignOrderPO) getArguments().getSerializable("order");
		}

		empName = (TextView) view.findViewById(R.id.empName);
		designContent = (TextView) view.findViewById(R.id.designContent);
		houseTypeID = (TextView) view.findViewById(R.id.houseTypeID);
		buildingArea = (TextView) view.findViewById(R.id.buildingArea);
		insideArea = (TextView) view.findViewById(R.id.insideArea);
		estimatedValue = (TextView) view.findViewById(R.id.estimatedValue);
		mylist = (MyListView) view.findViewById(R.id.mylist);

		initData();

		return view;
	}

	private void initData() {

		// 处理order
		if(order != null) {
			// Design text is set only when present, so a null leaves the layout's own text.
			if(order.getDesignContent() != null){
				designContent.setText(this.order.getDesignContent());
			}
			// Expects the order to carry a designer, since its name is read without a null check.
			empName.setText(this.order.getDesigner().getEmpName());
			// 户型
			houseTypeID.setText(HouseType.getHouseType(this.order.getHouseTypeID()));
			// 建筑面积
			buildingArea.setText(this.order.getBuildingArea() + "平方");
			// 套内面积
			insideArea.setText(this.order.getInsideArea() + "平方");
			// 空间 listview
			if (this.order.getRooms() != null) {
				// The room list gets an adapter only when the order has rooms; otherwise the list
				// stays empty.
				RoomAdapter adapter = new RoomAdapter(this.order.getRooms());
				mylist.setAdapter(adapter);
			}
			// 预估造价
			estimatedValue.setText(this.order.getEstimatedValue());
		}



	}

	/**
	 * ViewHolder View
	 */
	private class ViewHolder {

		private TextView roomName,floorArea,floorCirc,levelHeight;
		public ViewHolder(View view) {
			roomName = (TextView) view.findViewById(R.id.roomName);
			floorArea = (TextView) view.findViewById(R.id.floorArea);
			floorCirc = (TextView) view.findViewById(R.id.floorCirc);
			levelHeight = (TextView) view.findViewById(R.id.levelHeight);
		}

		/**
		 * Fills the area, perimeter and height lines. getView sets the numbered room name
		 * separately, because only it knows the position.
		 */
		void update(DesignOrderRoomPO po) {
			floorArea.setText("地面面积" + "  " + po.getFloorArea() + " 平方");
			floorCirc.setText("地面周长" + "  " + po.getFloorCirc() + " 米");
			levelHeight.setText("层高" + "  " + po.getLevelHeight() + " 米");
		}
	}

	public class RoomAdapter extends BaseAdapter {

		private List<DesignOrderRoomPO> rooms;

		public RoomAdapter(List<DesignOrderRoomPO> rooms) {
			this.rooms = rooms;
		}

		@Override
		public int getCount() {
			// Null-safe, so an adapter over no rooms reports zero rows.
			return rooms != null ? rooms.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return rooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are not told apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder = null;
			// Inflates a row and tags it with its holder only when no recycled view is given. A
			// recycled view brings its holder back through the tag.
			if (convertView == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.activity_mydesign_fragment1_item, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			DesignOrderRoomPO po = rooms.get(position);
			holder.update(po);
			// Numbers rooms from 1: position 0 with room name Kitchen shows "1、Kitchen".
			holder.roomName.setText((position+1) + "、" + po.getRoomName());

			return view;
		}

	}

}
