/*
 * Draws a light horizontal band over the text when shimmering is on. setGradientX moves the band
 * and setShimmering turns it on or off; each calls invalidate, so onDraw rebuilds the shader from
 * the current width and position.
 */
package com.solmelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that, while shimmering, draws a light band across its text at the given position (0..1). */
public class ShimmerTextView extends TextView {

	private boolean shimmering;
	private float gradientX;

	public ShimmerTextView(Context context) {
		super(context);
	}

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShimmerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShimmering(boolean shimmering) {
		this.shimmering = shimmering;
		invalidate();
	}

	public boolean isShimmering() {
		return shimmering;
	}

	public void setGradientX(float gradientX) {
		this.gradientX = gradientX;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shimmering && getWidth() > 0) {
			float band = getWidth() / 3f;
			// The centre runs from one band left of the view to one band right of it. For example,
			// width 300 gives band 100, so x=0 puts the centre at -100, x=0.5 at 150 and x=1 at
			// 400. The band is off-screen at both ends.
			float centre = -band + gradientX * (getWidth() + 2 * band);
			int base = getCurrentTextColor();
			// The text colour sits on both sides, and CLAMP extends it past the gradient, so only
			// the band is lightened.
			getPaint().setShader(new LinearGradient(centre - band, 0, centre + band, 0,
					new int[] { base, 0xFFFFFFFF, base }, null, Shader.TileMode.CLAMP));
		} else {
			// The paint keeps its shader between draws, so it has to be cleared here or the last
			// band would stay after shimmering stops.
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
