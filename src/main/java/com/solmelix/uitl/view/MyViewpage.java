/*
 * ViewPager that decides, per gesture, whether to let child views take horizontal drags. mDX/mDY
 * hold the summed movement since ACTION_DOWN and mLX/mLY the last position, while mIntercept and
 * mLastAct carry the decision across move events.
 */
package com.solmelix.uitl.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewpage extends ViewPager {

	private float mDX;
	private float mDY;

	private float mLX;
	private float mLY;
	
	private boolean mIntercept;
	private int mLastAct;


	public MyViewpage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewpage(Context context) {
		super(context);
	}

	// Once the accumulated horizontal movement exceeds the vertical one,
	// the move events are no longer intercepted and go to the child views.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDX = 0;
				mDY = 0;

				mLX = ev.getX();
				mLY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:
				float X = ev.getX();
				float Y = ev.getY();

				// Totals are path lengths since the last down, not net offsets: down at (0,0) then
				// a move to (10,3) gives mDX 10 and mDY 3, so that move goes to the children.
				mDX += Math.abs(X - mLX);
				mDY += Math.abs(Y - mLY);

				mLX = X;
				mLY = Y;

				// Once horizontal has won, later moves return false at once without comparing the
				// totals again, until an event that reaches the lines below resets mIntercept.
				if (mIntercept && mLastAct == MotionEvent.ACTION_MOVE) return false;

				if (mDX > mDY) {
					mIntercept = true;

					mLastAct=MotionEvent.ACTION_MOVE;
					return false;
				}
				break;
		}
		// Any event that reaches here clears mIntercept and leaves the decision to ViewPager's own
		// logic.
		mLastAct = ev.getAction();
		mIntercept = false;
		return super.onInterceptTouchEvent(ev);
	}
}
