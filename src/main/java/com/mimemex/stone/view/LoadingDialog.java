/*
 * Builds the dialog's content in code: a white rounded card holding a spinner above the message,
 * set on a transparent window so only the card shows. Back and outside touches cannot cancel it,
 * so it stays until close or dismiss is called.
 */
package com.mimemex.stone.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small modal dialog with a spinner and a message, shown while a request runs. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		// 20 dp in pixels, truncated; at density 1.5 this is 30.
		int pad = (int) (20 * dp);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(8 * dp);
		layout.setBackgroundDrawable(bg);

		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(0, (int) (10 * dp), 0, 0);
		layout.addView(text);

		setContentView(layout);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/** Dismisses the dialog if it is showing. */
	public void close() {
		// Checking isShowing lets close be called on a dialog that is already gone.
		if (isShowing()) {
			dismiss();
		}
	}
}
