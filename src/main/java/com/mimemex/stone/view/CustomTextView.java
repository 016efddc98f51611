/*
 * A TextView whose setBackgroundColor paints the colour as an oval filling the view's bounds
 * instead of a flat rectangle, so a square view shows a round dot.
 */
package com.mimemex.stone.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A badge: a TextView whose background colour is drawn as a round dot. */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setBackgroundColor(int color) {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(color);
		// A new drawable is made on each call, so each colour change replaces the whole
		// background.
		setBackgroundDrawable(dot);
	}
}
