/*
 * Stacks a ViewPager and a centred row of dot indicators in one frame and turns the pages on a
 * timer. setViewPageViews is the entry point: it wires each view's click to report its position,
 * installs an adapter over the views field, rebuilds one dot per page and restarts the timer. The
 * pager's page-selected callback repaints the dots, so automatic turns and swipes both move the
 * highlight. The timer runs on this view's message queue and is removed when the view leaves its
 * window.
 */
package com.mimemex.stone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of views that turn by themselves every few seconds, with dots showing the
 * current page. Tapping a page tells the OnPagerItemClick its position.
 */
public class CustomerViewPage extends FrameLayout {
	/**
	 * Delay in milliseconds between automatic page turns, and before the first one.
	 */
	private static final long INTERVAL = 4000;

	public interface OnPagerItemClick {
		void OnPagerItemClickListener(int position);
	}

	private final ViewPager pager;
	private final LinearLayout dots;
	private List<View> views = new ArrayList<View>();
	private OnPagerItemClick onPagerItemClick;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// With zero or one page nothing turns; the modulo wraps the last page back to the
			// first, e.g. page 2 of 3 goes to (2 + 1) % 3 = 0.
			if (views.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size(), true);
			}
			postDelayed(this, INTERVAL);
		}
	};

	public CustomerViewPage(Context context) {
		this(context, null);
	}

	public CustomerViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		dots.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = dp(8);
		addView(dots, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setOnPagerItemClick(OnPagerItemClick onPagerItemClick) {
		this.onPagerItemClick = onPagerItemClick;
	}

	public void setViewPageViews(List<View> list) {
		// A null list becomes empty, giving zero pages and zero dots.
		views = list != null ? list : new ArrayList<View>();
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onPagerItemClick != null) {
						onPagerItemClick.OnPagerItemClickListener(position);
					}
				}
			});
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		dots.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			dots.addView(dot, lp);
		}
		showDot(0);
		// Removing before posting keeps a single pending turn when the list is set again.
		removeCallbacks(turn);
		postDelayed(turn, INTERVAL);
	}

	private void showDot(int current) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
			dots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting timer so it does not keep posting after the view is detached.
		removeCallbacks(turn);
		super.onDetachedFromWindow();
	}

	private int dp(int value) {
		// Converts dp to pixels, rounded to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
