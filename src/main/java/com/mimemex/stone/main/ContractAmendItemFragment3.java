/*
 * Shows a list of QuoteChargePO items in a ListView through ContractAmendItemQAdapter, or an
 * empty-state panel when the list is empty. The list is stored both in a field and in the
 * arguments Bundle, so a fragment recreated through the no-argument constructor can read it back
 * in onCreateView. After inflating the layout, initView chooses between the list and the empty
 * panel by the list's size.
 */
package com.mimemex.stone.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mimemex.stone.PO.QuoteChargePO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.ContractAmendItemQAdapter;

import java.util.ArrayList;

public class ContractAmendItemFragment3 extends Fragment {

		ArrayList<QuoteChargePO> myList = null;
		View view;
		Context context;
		LinearLayout layout_novalue, show_main;
		ContractAmendItemQAdapter myAdapter;
		ListView myLV;

		public ContractAmendItemFragment3() {
		}

		public ContractAmendItemFragment3(Context context, ArrayList<QuoteChargePO> myList) {
            this.myList = myList;
			this.context = context;
			Bundle args = new Bundle();
			// ArrayList is itself Serializable, so unlike the List-typed fragment no cast is
			// needed.
			args.putSerializable("myList", myList);
			setArguments(args);
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Null here means the fragment was rebuilt by the framework, so both the list and the
			// context are restored.
			if (myList == null) {
				myList = (ArrayList<QuoteChargePO>) getArguments().getSerializable("myList");
				context = getActivity();
			}
			view = inflater.inflate(R.layout.activity_contractamenditem_fragment3, container, false);
			initView();
			return view;
		}

		private void initView(){

			layout_novalue = (LinearLayout) view.findViewById(R.id.novalue);
			show_main = (LinearLayout) view.findViewById(R.id.show_main);
			myLV = (ListView) view.findViewById(R.id.mylist);
			// A size above zero shows the list and hides the empty panel; zero does the reverse
			// and creates no adapter.
			if (myList.size()>0)
			{
				show_main.setVisibility(View.VISIBLE);
				layout_novalue.setVisibility(View.GONE);
				myAdapter = new ContractAmendItemQAdapter(context,myList);
				myLV.setAdapter(myAdapter);
			}
			else
			{
				show_main.setVisibility(View.GONE);
				layout_novalue.setVisibility(View.VISIBLE);
			}
		}
	}
