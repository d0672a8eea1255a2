/*
 * The constructor styles the badge and rewires the view tree in one step, so the target must
 * already be attached to a parent when a BadgeView is made. setBadgePosition changes gravity
 * through the FrameLayout params added there. setBadgeBackgroundColor recolours the shared rounded
 * background, while show and hide only switch visibility. Text and count are set through the
 * normal TextView calls.
 */
package com.solmelix.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count badge over a target view. The target is wrapped in a FrameLayout that takes its
 * place (same index and LayoutParams) in its parent; the badge sits on top, hidden at first.
 */
public class BadgeView extends TextView {

	/**
	 * Codes for setBadgePosition. Any other value, this top-right one included, falls to the
	 * default branch and gives top right.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private GradientDrawable background;

	public BadgeView(Context context, View target) {
		super(context);
		// Sizes are dp scaled by density, e.g. at density 2 the side padding is 10 px and the
		// corner radius 16 px.
		float density = getResources().getDisplayMetrics().density;
		setTextColor(0xFFFFFFFF);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		int pad = (int) (5 * density);
		setPadding(pad, 0, pad, 0);
		background = new GradientDrawable();
		background.setCornerRadius(8 * density);
		background.setColor(0xFFFF0000);
		// The view keeps this exact drawable, so later setColor calls on it show on screen.
		setBackgroundDrawable(background);
		setVisibility(View.GONE);

		// A target with no parent makes parent null, and the next line throws.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// The target must leave its parent before the container can take it, since a view has only
		// one parent.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		// The target fills the container, so the container's size comes from the target's original
		// params.
		container.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
		// Reusing the index and the original LayoutParams puts the container exactly where the
		// target was, with the same size, weight or margins.
		parent.addView(container, index, lp);
	}

	/** 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
		case POSITION_TOP_LEFT:
			gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_LEFT:
			gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case POSITION_BOTTOM_RIGHT:
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case POSITION_CENTER:
			gravity = Gravity.CENTER;
			break;
		default:
			gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		}
		// The cast holds because the constructor placed this view in a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = gravity;
		setLayoutParams(lp);
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		// invalidate redraws the badge with the new colour.
		invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
