/*
 * Draws a vertical strip of index entries ("热" then A to Z) and reports the entry under the finger
 * as it moves. All touch handling happens in dispatchTouchEvent. It tracks the highlighted slot in
 * choose, calls the listener, shows the entry in the optional TextView and redraws. Lifting or
 * cancelling the gesture clears the highlight and hides the TextView.
 */
package com.ixrotra.sportguru.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index on the right of the city list. Touching a letter reports it and shows it in the
 * given TextView while the finger is down.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Both onDraw and dispatchTouchEvent read this array's length on every call, so the slot size
	 * follows the number of entries.
	 */
	public static String[] b = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted entry, or -1 when no finger is down; onDraw paints that entry in
	 * the highlight color.
	 */
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slice height: a height of 540 with 27 entries gives 20 pixels per entry, and
		// each baseline sits at the bottom of its slice.
		int singleHeight = height / b.length;
		paint.setAntiAlias(true);
		paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.7f));
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#1E9E6A") : Color.parseColor("#666666"));
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		// Proportional mapping: y 45 on a height of 540 gives 45 / 540 * 27 = 2.25, so entry 2,
		// "B".
		final int c = (int) (y / getHeight() * b.length);

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (choose != c && c >= 0 && c < b.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Consumes every event, so this view keeps receiving the rest of the gesture.
		return true;
	}
}
