/*
 * Watches every touch event passing through this layout without consuming it. On DOWN it records
 * the start x and decides whether the gesture started on the touch view. On UP a tracked gesture
 * that has moved far enough to the right calls the listener. CANCEL drops the gesture.
 * setTouchView must be called before any swipe can be tracked.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen: a right swipe that starts on the touch view and moves right by more
 * than a third of this layout's width calls onSildingFinish. The events are only watched, never
 * consumed, so lists under it still scroll.
 */
public class SildingFinishLayout extends RelativeLayout {

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	private OnSildingFinishListener onSildingFinishListener;
	private View touchView;
	private float downX;
	private boolean tracking;

	public SildingFinishLayout(Context context) {
		super(context);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener listener) {
		onSildingFinishListener = listener;
	}

	/** The view a swipe must start on; it may be this layout itself. */
	public void setTouchView(View view) {
		touchView = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// The decision is made only at DOWN; a gesture that starts anywhere else is ignored
			// until the next DOWN.
			tracking = touchView != null && isOnTouchView(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_UP:
			// Only the net horizontal distance from DOWN to UP counts, and vertical travel is
			// never checked. On a 720 px wide layout, ending 241 px right of the start fires the
			// listener and 240 px does not.
			if (tracking && ev.getX() - downX > getWidth() / 3f && onSildingFinishListener != null) {
				onSildingFinishListener.onSildingFinish();
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
		// Every event still reaches the children, and the result is whatever normal dispatch
		// returns.
		return super.dispatchTouchEvent(ev);
	}

	// x, y are in this layout's coordinates
	private boolean isOnTouchView(float x, float y) {
		if (touchView == this) {
			return true;
		}
		int[] mine = new int[2];
		int[] its = new int[2];
		getLocationOnScreen(mine);
		touchView.getLocationOnScreen(its);
		// Both screen positions are subtracted so that the touch view's origin is in this layout's
		// coordinates, whatever its depth in the tree.
		float left = its[0] - mine[0];
		float top = its[1] - mine[1];
		// A touch view that is not shown never matches; the right and bottom edges are exclusive.
		return touchView.isShown() && x >= left && x < left + touchView.getWidth()
				&& y >= top && y < top + touchView.getHeight();
	}
}
