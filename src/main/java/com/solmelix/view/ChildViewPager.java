/*
 * Watches every touch before the pager handles it, and calls the listener when a press ends near
 * where it began without having drifted past the slop in between. Paging still works as normal,
 * since every event is passed on to super.
 */
package com.solmelix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** A ViewPager that reports a tap (down and up without moving past the touch slop). */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private boolean moved;
	private int touchSlop;

	public ChildViewPager(Context context) {
		super(context);
		// Scaled touch slop: the distance in pixels that counts as a drag.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Each new press clears the drift flag.
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once any move passes the slop, the press is no longer a tap even if the finger comes
			// back. E.g. with a slop of 16, a move of 20 px and back to 0 still counts as moved.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
				moved = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The release point is checked too, which catches a drift that shows up only in the UP
			// event.
			if (!moved && Math.abs(ev.getX() - downX) <= touchSlop && Math.abs(ev.getY() - downY) <= touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never counts as a tap.
			moved = true;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
