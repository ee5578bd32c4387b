/*
 * Wraps a title-less Dialog that shows a spinner layout with one message line. With a null context
 * the dialog stays unset; show and dismiss then do nothing and isShowing reports false, instead of
 * failing.
 */
package com.ixrotra.sportguru.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrotra.sportguru.R;

/**
 * 等待进度框：转圈加一行提示文字。
 * Fragments may build it before they are attached (getActivity() is null then); such a bar shows
 * nothing.
 */
public class MyProgressBar {

	private Dialog dialog;

	public MyProgressBar(Context context, String message) {
		if (context == null) {
			return;
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.my_progress_bar, null);
		((TextView) view.findViewById(R.id.text_progress_message)).setText(message);
		dialog.setContentView(view);
		// Taps outside the dialog do not close it; whether the back key does is left to the Dialog
		// default.
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
