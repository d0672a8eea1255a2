/*
 * Drives one ShimmerTextView with a repeating 0-to-1 animator that feeds its gradient position.
 * start turns shimmering on, and cancel stops the animator and turns shimmering off on the last
 * view started.
 */
package com.solmelix.view.util;

import android.animation.ValueAnimator;

import com.solmelix.view.ShimmerTextView;

/** Moves a shine across a ShimmerTextView, over and over, until cancelled. */
public class Shimmer {

	private ValueAnimator animator;
	private ShimmerTextView view;

	public void start(final ShimmerTextView shimmerView) {
		// While an animation is running, start does nothing, even when it is passed a different
		// view.
		if (isAnimating()) {
			return;
		}
		view = shimmerView;
		view.setShimmering(true);
		animator = ValueAnimator.ofFloat(0f, 1f);
		// One sweep takes 1500 ms and then restarts at 0 with no end.
		animator.setDuration(1500);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shimmerView.setGradientX((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	public boolean isAnimating() {
		return animator != null && animator.isStarted();
	}

	public void cancel() {
		if (animator != null) {
			animator.cancel();
			// Nulling the animator makes isAnimating false, so a later start creates a new one.
			animator = null;
		}
		if (view != null) {
			view.setShimmering(false);
		}
	}
}
