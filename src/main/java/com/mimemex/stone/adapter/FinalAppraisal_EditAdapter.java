/*
 * Shows one editable row per party, each with the party name and role, a five-star rating bar and
 * a comment field, and writes every edit straight back into the shared party list. getView ties
 * the rating listener and a text watcher to the row's position, so the list always holds the
 * latest input. getPraises is called afterwards to turn every party rated above zero into a praise
 * record for the signed-in user, and it also marks those parties as praised.
 */
package com.mimemex.stone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mimemex.stone.PO.FinalAppraisalPartyPO;
import com.mimemex.stone.PO.FinalAppraisalPraisePO;
import com.mimemex.stone.R;
import com.mimemex.stone.util.GlobalVars;
import com.mimemex.stone.util.XLHRatingBar;

import java.util.ArrayList;
import java.util.List;

public class FinalAppraisal_EditAdapter extends BaseAdapter
{
	private List<FinalAppraisalPartyPO> parties;
	private Context context;

	public FinalAppraisal_EditAdapter(Context context,
			List<FinalAppraisalPartyPO> parties)
	{
		this.parties = parties;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return parties != null ? parties.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return parties.get(position);
	}

	/**
	 * Builds one praise per party whose satisfaction is above zero; parties left at zero are
	 * skipped. Each praise gets entity state 2, praise ID 0 and the user from GlobalVars.sysUser
	 * as praiser, so sysUser must be set before this is called.
	 */
	public List<FinalAppraisalPraisePO> getPraises()
	{
		List<FinalAppraisalPraisePO> list = new ArrayList<FinalAppraisalPraisePO>();
		for (int i = 0; i < parties.size(); i++)
		{
			FinalAppraisalPartyPO party = parties.get(i);
			if (party.getSatisfaction() > 0)
			{
				party.setPraised(true);

				FinalAppraisalPraisePO praisePo = new FinalAppraisalPraisePO();

				praisePo.setEntityState(2);
				praisePo.setContractID(party.getContractID());
				praisePo.setPraiseContent(party.getPraiseContent());
				praisePo.setSatisfaction(party.getSatisfaction());
				praisePo.setPraiseID(0L);
				praisePo.setPraiseeID(party.getPraiseeID());
				praisePo.setPraiserID(GlobalVars.sysUser.getUserID());

				list.add(praisePo);
			}
		}
		return list;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View v = LayoutInflater.from(context).inflate(
				R.layout.activity_myfinal_edit_item, null);
		ViewHolder holder = new ViewHolder(v);

		// The comment field carries its row position as a tag, which the watcher below reads to
		// find the party to update.
		holder.praiseContent.setTag(position);// 第一步：添加标签

		// Fields are filled before either listener is attached, so setting the stored rating and
		// text here is not sent back into the list.
		holder.update(parties.get(position));

		holder.bar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener()
		{
			@Override
			public void onChange(int countSelected)
			{
				// Rating changes go straight into the party list, which getPraises later reads.
				parties.get(position).setSatisfaction(countSelected);
			}
		});

		class MyTextWatcher implements TextWatcher
		{
			private ViewHolder mHolder;

			public MyTextWatcher(ViewHolder holder)
			{
				mHolder = holder;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Empty text is written back too, so clearing the field clears the party's content.
				if (s != null)
				{// 第二步：获取标签中的值
					int taggedPosition = (Integer) mHolder.praiseContent.getTag();
					parties.get(taggedPosition).setPraiseContent(s.toString());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}
		};

		// 第三步：进行监听
		holder.praiseContent.addTextChangedListener(new MyTextWatcher(holder));

		return v;
	}

	class ViewHolder
	{
		TextView txt_payeeName;
		XLHRatingBar bar;
		EditText praiseContent;

		ViewHolder(View v)
		{
			txt_payeeName = (TextView) v.findViewById(R.id.txt_payeeName);
			bar = (XLHRatingBar) v.findViewById(R.id.ratingBar);
			praiseContent = (EditText) v.findViewById(R.id.praiseContent);
		}

		/**
		 * Shows the name as "payee - role" when a role exists, else just the payee name; a null
		 * comment leaves the field blank.
		 */
		private void update(FinalAppraisalPartyPO po)
		{
			String role = "";
			if (po.getPraiseeRole() != null)
				role = " - " + po.getPraiseeRole();
			txt_payeeName.setText(po.getPraisee().getPayeeName() + role);
			bar.setCountNum(5);
			bar.setCountSelected(po.getSatisfaction());
			if (po.getPraiseContent() != null)
				praiseContent.setText(po.getPraiseContent());
		}
	}

}
