/*
 * Shows a full-width photo-source picker with camera, album and cancel entries, inflated from a
 * layout and animated with the platform input-method style. The constructor binds all three
 * entries to a single click listener from the caller, then sets size, focus and a white
 * background. It also installs a touch listener on the root view that dismisses the window when a
 * touch ends above the picker's content block.
 */
package com.ixrotra.sportguru.support.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotra.sportguru.R;

public class ChooseImagePopupWindow extends PopupWindow {

	private View view;

	private TextView text_pop_choose_camera;
	private TextView text_pop_choose_album;
	private TextView text_pop_choose_cancle;

	@SuppressLint("InflateParams")
	public ChooseImagePopupWindow(Activity context,
			View.OnClickListener onItemClickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		view = inflater.inflate(R.layout.pop_select_photo, null);
		
		text_pop_choose_camera = (TextView) view.findViewById(R.id.text_pop_choose_camera);
		text_pop_choose_album = (TextView) view.findViewById(R.id.text_pop_choose_album);
		text_pop_choose_cancle = (TextView) view.findViewById(R.id.text_pop_choose_cancle);
		
		// The three entries share this listener, so the caller picks the action from the clicked
		// view's id.
		text_pop_choose_camera.setOnClickListener(onItemClickListener);
		text_pop_choose_album.setOnClickListener(onItemClickListener);
		text_pop_choose_cancle.setOnClickListener(onItemClickListener);

		this.setContentView(view);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation_InputMethod);
		Drawable dw = view.getResources().getDrawable(R.color.white);
		this.setBackgroundDrawable(dw);

		// Dismiss when the touch is released above the content area
		view.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				int height = view.findViewById(R.id.relative_pop_choose_image)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The release y, in the root view's coordinates, is compared with the content
					// block's top. For example, with the top at 300, a release at 120 closes the
					// picker and a release at 350 does not.
					if (y < height) {
						ChooseImagePopupWindow.this.dismiss();
					}
				}
				// Returning true makes the root view consume every touch, including the ones it
				// ignores.
				return true;
			}
		});

	}
}
