/*
 * Shows a horizontal row of countNum stars and lights the first countSelected of them. Tapping a
 * star sets the selection to its one-based number through setCountSelected, then reports that
 * number to the listener if one is set.
 */
package com.mimemex.stone.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of stars; tapping star n selects n stars and tells the listener. */
public class XLHRatingBar extends LinearLayout {

	public interface OnRatingChangeListener {
		void onChange(int countSelected);
	}

	private int countNum = 5;
	private int countSelected;
	private OnRatingChangeListener listener;

	public XLHRatingBar(Context context) {
		this(context, null);
	}

	public XLHRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		build();
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
		build();
	}

	public void setCountSelected(int countSelected) {
		// Clamped to 0..countNum: on five stars, 9 lights all five and -2 lights none.
		this.countSelected = Math.max(0, Math.min(countSelected, countNum));
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < this.countSelected
					? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		this.listener = listener;
	}

	private void build() {
		// Rebuilding drops the old stars, so setCountNum can shrink or grow the row.
		removeAllViews();
		for (int i = 0; i < countNum; i++) {
			final int count = i + 1;
			ImageView star = new ImageView(getContext());
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCountSelected(count);
					if (listener != null) {
						listener.onChange(count);
					}
				}
			});
			addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		// Reapplies the kept selection, clamped again to the new count, and gives each new star
		// its drawable.
		setCountSelected(countSelected);
	}
}
