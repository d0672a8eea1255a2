/* Stand-in for the SwipeListView library (package com.nineoldandroids.view as the app names it): a ListView whose row
 * (a FrameLayout: child 0 the back view with the remove button, the last child the front view) slides its front view
 * left by the back view's width on a left swipe; a right swipe or closeOpenedItems() slides open rows back. */
package com.nineoldandroids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SwipeListView extends ListView {

	private static final int NONE = 0, HORIZONTAL = 1, VERTICAL = 2;

	private final List<View> openedFronts = new ArrayList<View>();
	private int touchSlop;
	private float downX, downY;
	private int downPosition;
	private int direction;
	private boolean pressCancelled;

	public SwipeListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Slides every open row back. */
	public void closeOpenedItems() {
		for (View front : openedFronts) {
			front.setTranslationX(0);
		}
		openedFronts.clear();
	}

	/** Decides, on the first move past the touch slop, whether this gesture is a row swipe or a scroll. */
	private void track(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			direction = NONE;
			pressCancelled = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && direction == NONE) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy && downPosition != INVALID_POSITION) {
				direction = HORIZONTAL;
			} else if (dy > touchSlop) {
				direction = VERTICAL;
				// rows are recycled while scrolling, so open rows are closed first
				closeOpenedItems();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		if (direction == HORIZONTAL) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			track(ev);
			if (direction == HORIZONTAL) {
				if (!pressCancelled) {
					pressCancelled = true;
					// the list drops its own press on the row
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					swipe(ev.getX() - downX);
					direction = NONE;
				} else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
					direction = NONE;
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void swipe(float dx) {
		if (dx > 0) {
			closeOpenedItems();
			return;
		}
		View row = getChildAt(downPosition - getFirstVisiblePosition());
		if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
			return;
		}
		ViewGroup group = (ViewGroup) row;
		View back = group.getChildAt(0);
		View front = group.getChildAt(group.getChildCount() - 1);
		closeOpenedItems();
		front.setTranslationX(-back.getWidth());
		openedFronts.add(front);
	}
}
