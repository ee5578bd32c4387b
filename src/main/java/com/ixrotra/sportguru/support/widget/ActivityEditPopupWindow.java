/*
 * Builds a wrap-content popup with two clickable rows, cancel and edit, from an inflated layout
 * and sends both rows to one click listener supplied by the caller. The constructor does all of
 * the setup. It inflates the layout, binds the rows, then sets size, focus, animation and a white
 * background. Last, it puts a touch listener on the root view that closes the popup when a touch
 * is released above the content block.
 */
package com.ixrotra.sportguru.support.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixrotra.sportguru.R;

public class ActivityEditPopupWindow extends PopupWindow {

	private View view;

	private LinearLayout linear_dialog_activity_cancle;

	private LinearLayout linear_dialog_activity_edit;

	public ActivityEditPopupWindow(Activity context,
			View.OnClickListener onItemClickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		view = inflater.inflate(R.layout.dialog_edit_activity, null);

		linear_dialog_activity_cancle = (LinearLayout) view
				.findViewById(R.id.linear_dialog_activity_cancle);
		linear_dialog_activity_edit = (LinearLayout) view
				.findViewById(R.id.linear_dialog_activity_edit);

		// Both rows share one listener, so the caller must tell them apart by the clicked view's
		// id.
		linear_dialog_activity_cancle.setOnClickListener(onItemClickListener);
		linear_dialog_activity_edit.setOnClickListener(onItemClickListener);

		this.setContentView(view);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.DialogSlideAnim);
		Drawable dw = view.getResources().getDrawable(R.color.white);
		this.setBackgroundDrawable(dw);

		// Dismiss when the touch is released above the content area
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = view.findViewById(R.id.linear_dialog_activity_edit_content)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Example: with the content top at 200 px, a release at y 150 dismisses, and a
					// release at 250 leaves the popup open.
					if (y < height) {
						ActivityEditPopupWindow.this.dismiss();
					}
				}
				return true;
			}
		});

	}
}
