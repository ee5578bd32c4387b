/*
 * Presents a full-width share sheet with four targets, each shown as an icon and a label, inflated
 * from a layout and animated with the app's slide style. The constructor looks up the views and
 * wires every icon and label to one click listener from the caller. It then sets size, focus and a
 * white background. Last, it adds a touch listener on the root view that dismisses the sheet when
 * a touch ends above its content layout.
 */
package com.ixrotra.sportguru.support.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrotra.sportguru.R;

public class SocialSharePopupWindow extends PopupWindow {

	private ImageView imageViewWeixin;
	private ImageView imageViewWeixinCircle;
	private ImageView imageViewWeibo;
	private ImageView imageViewQQ;

	private TextView textViewWeixin;
	private TextView textViewWeixinCircle;
	private TextView textViewWeibo;
	private TextView textViewQQ;
	
	private ImageView imageViewQQZone;
	private TextView textViewQQZone;

	private View mainView;
	

	public SocialSharePopupWindow(Activity context,
			View.OnClickListener onItemClickListener) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		mainView = inflater.inflate(R.layout.popup_window_social_share, null);

		imageViewWeixin = (ImageView) mainView.findViewById(R.id.image_share_weixin);
		imageViewWeixinCircle = (ImageView) mainView.findViewById(R.id.image_share_weixin_circle);
		imageViewWeibo = (ImageView) mainView.findViewById(R.id.image_share_weibo);
		imageViewQQ = (ImageView) mainView.findViewById(R.id.image_share_qq);
		
		textViewWeixin  = (TextView) mainView.findViewById(R.id.text_share_weixin);
		textViewWeixinCircle  = (TextView) mainView.findViewById(R.id.text_share_weixin_circle);
		textViewWeibo  = (TextView) mainView.findViewById(R.id.text_share_weibo);
		textViewQQ  = (TextView) mainView.findViewById(R.id.text_share_qq);
		

		
		
		// A target's icon and label are separate views with their own ids, so the listener must
		// map both ids to the same share action.
		imageViewWeixin.setOnClickListener(onItemClickListener);
		imageViewWeixinCircle.setOnClickListener(onItemClickListener);
		imageViewWeibo.setOnClickListener(onItemClickListener);
		imageViewQQ.setOnClickListener(onItemClickListener);
		
		textViewWeixin.setOnClickListener(onItemClickListener);
		textViewWeixinCircle.setOnClickListener(onItemClickListener);
		textViewWeibo.setOnClickListener(onItemClickListener);
		textViewQQ.setOnClickListener(onItemClickListener);
		

		this.setContentView(mainView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes focus and key input while it is shown.
		this.setFocusable(true);
		this.setAnimationStyle(R.style.DialogSlideAnim);
		Drawable dw = mainView.getResources().getDrawable(R.color.white);
		this.setBackgroundDrawable(dw);

		// Dismiss when the touch is released above the content area
		mainView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// This is the top of the content layout relative to its parent; touches above it
				// land on the empty area of the root view.
				int height = mainView.findViewById(R.id.layout_popup_window_social_share)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						SocialSharePopupWindow.this.dismiss();
					}
				}
				// Consumes every touch on the root, whether or not it dismisses the sheet.
				return true;
			}
		});

	}
}
