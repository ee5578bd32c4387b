/*
 * Draws a fixed column of 27 labels, A to Z then "#", and turns touches on it into jumps in a
 * ListView. Until setListView is called, touches are consumed and do nothing. A touch picks a
 * label by its height on the bar. The label is matched against the section names of the list's
 * adapter, unwrapped from a header wrapper if needed, and the list moves to that section's first
 * position.
 */
package com.ixrotra.sportguru.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Letter index beside a ListView whose adapter is a SectionIndexer: touching a letter scrolls the
 * list to that letter's section.
 */
public class OrganizerListSidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private ListView list;
	private Paint paint = new Paint();

	public OrganizerListSidebar(Context context) {
		super(context);
	}

	public OrganizerListSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrganizerListSidebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Maps the touch to a label by proportion. With a height of 540 and y of 100, 100 / 540 *
		// 27 = 5, which is "F". A touch at or below the bottom edge gives 27 or more and is
		// ignored.
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		if (i < 0 || i >= LETTERS.length || list == null) {
			return true;
		}
		ListAdapter adapter = list.getAdapter();
		// ListView wraps its adapter when headers or footers are added, so the SectionIndexer is
		// looked for on the wrapped adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			SectionIndexer indexer = (SectionIndexer) adapter;
			Object[] sections = indexer.getSections();
			if (sections != null) {
				for (int s = 0; s < sections.length; s++) {
					if (LETTERS[i].equals(String.valueOf(sections[s]))) {
						// Passes the index in the sections array, not the letter. A negative
						// position leaves the list where it is.
						int position = indexer.getPositionForSection(s);
						if (position >= 0) {
							list.setSelection(position);
						}
						break;
					}
				}
			}
		}
		// Returning true for every event keeps the following move events coming, so dragging along
		// the bar keeps jumping.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slice of the height, and its baseline sits at the bottom of
		// that slice. The text size is the smaller of 80% of a slice and 70% of the width: a slice
		// of 20 and a width of 30 give 16.
		float singleHeight = getHeight() / (float) LETTERS.length;
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.7f));
		for (int i = 0; i < LETTERS.length; i++) {
			float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2f;
			canvas.drawText(LETTERS[i], x, singleHeight * (i + 1), paint);
		}
	}
}
