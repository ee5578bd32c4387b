/*
 * Draws a ruled-paper background under editable text: it fills the canvas, draws horizontal lines
 * one text line apart, then lets EditText draw the text on top.
 */
package com.ixrotra.sportguru.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixrotra.sportguru.R;

public class LineEditText extends EditText {

	private Paint linePaint;
	private Paint paint = new Paint();

	private float margin;
	private int paperColor;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);


		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.white));
		paint.setAntiAlias(true);

		linePaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(paperColor);

		int count = getLineCount();
		int height_control = getHeight();
		int line_height = getLineHeight();
		// Draw at least enough lines to fill the visible height
		int min_count = height_control / line_height + 1;
		if (count < min_count) {
			count = min_count;
		}

		int baseline = getCompoundPaddingTop();
		canvas.drawLine(0, baseline, getRight(), baseline, linePaint);
		for (int i = 0; i < count; i++) {
			baseline += line_height;
			canvas.drawLine(0, baseline, getRight(), baseline, linePaint);
			canvas.save();
		}
		// The left padding becomes margin plus 10 px and the other sides are set to zero, applied
		// just before the text is drawn.
		setPadding((int) margin + 10, 0, 0, 0);
		super.onDraw(canvas);

		canvas.restore();
	}

}
