/*
 * Shows a contract amendment's detail items in a ListView, or an empty-state layout when there are
 * none. The two-argument constructor keeps the list in a field and also stores it, as a
 * Serializable, in the fragment arguments. When the fragment is recreated through the empty
 * constructor, onCreateView restores the list from those arguments and takes the context from the
 * host activity. The cast requires the passed list to implement Serializable.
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

import com.mimemex.stone.PO.ContractAmendDetailPO;
import com.mimemex.stone.R;
import com.mimemex.stone.adapter.ContractAmendDetailAdapter;

import java.io.Serializable;
import java.util.List;

public class ContractAmendItemFragment1 extends Fragment {
    String showBtn, ownerID;
    Context context;
    LinearLayout layout_novalue, show_main;
    ListView myLV;
    ContractAmendDetailAdapter myAdapter;
    private List<ContractAmendDetailPO> myList;
    public ContractAmendItemFragment1() {
    }

    public ContractAmendItemFragment1(Context context,
                                      List<ContractAmendDetailPO> mylist) {
        this.context = context;
        this.myList = mylist;
        Bundle args = new Bundle();
        args.putSerializable("myList", (Serializable) mylist);
        setArguments(args);
    }

    private View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null field means the two-argument constructor ran on this instance; otherwise the
        // list and the context are rebuilt.
        if (myList == null) {
            myList = (List<ContractAmendDetailPO>) getArguments().getSerializable("myList");
            context = getActivity();
        }
        parentView = inflater.inflate(R.layout.activity_contractamenditem_fragment1, container, false);
        initView();
        return parentView;
    }

    private void initView() {
        layout_novalue = (LinearLayout) parentView.findViewById(R.id.novalue);
        show_main = (LinearLayout) parentView.findViewById(R.id.show_main);
        myLV = (ListView) parentView.findViewById(R.id.mylist);
        // Requires myList to be non-null. An empty list hides the list area and shows the empty
        // layout instead.
        if (myList.size() > 0) {
            show_main.setVisibility(View.VISIBLE);
            layout_novalue.setVisibility(View.GONE);
            myAdapter = new ContractAmendDetailAdapter(context, myList);
            myLV.setAdapter(myAdapter);
        } else {
            show_main.setVisibility(View.GONE);
            layout_novalue.setVisibility(View.VISIBLE);
        }
    }
}
