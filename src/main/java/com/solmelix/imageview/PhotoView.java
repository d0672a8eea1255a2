/*
 * Keeps zoom state in two fields: zoom, the scale over the fitted picture, and matrix. Both
 * gestures change them only through zoomBy, and a double tap above 1 goes back through resetZoom.
 * Nothing reacts until enable() records the scale type to return to and creates the two detectors.
 * After that, onTouchEvent feeds every event to both detectors.
 */
package com.solmelix.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that, once enabled, zooms by pinching (1x to 4x of its fitted size) and toggles
 * between fitted and 2x by a double tap.
 */
public class PhotoView extends ImageView {

	/**
	 * Upper bound for zoom, as a multiple of the fitted size.
	 */
	private static final float MAX_ZOOM = 4f;

	private boolean enabled;
	/**
	 * Scale type at the time enable was called, which resetZoom puts back.
	 */
	private ScaleType fittedScaleType;
	private final Matrix matrix = new Matrix();
	/**
	 * 1 means fitted. zoomBy keeps this equal to the product of all factors applied since the last
	 * reset.
	 */
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void enable() {
		// A second call returns early, so the recorded scale type stays the fitted one and is
		// never replaced by MATRIX.
		if (enabled) {
			return;
		}
		enabled = true;
		fittedScaleType = getScaleType();
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The factor is clamped so zoom lands exactly on a bound. E.g. at zoom 3 a factor
				// of 1.5 becomes 4/3 and zoom ends at 4. At zoom 1.2 a factor of 0.5 becomes 1/1.2
				// and zoom ends at 1.
				if (zoom * factor > MAX_ZOOM) {
					factor = MAX_ZOOM / zoom;
				} else if (zoom * factor < 1f) {
					factor = 1f / zoom;
				}
				zoomBy(factor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Above 1 any double tap resets. At 1 it doubles the picture around the tapped
				// point.
				if (zoom > 1f) {
					resetZoom();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Without a picture there is nothing to scale, and zoom is left as it was.
		if (getDrawable() == null) {
			return;
		}
		if (getScaleType() != ScaleType.MATRIX) {
			// start from the fitted picture as it is drawn now
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		// postScale about the focus point keeps that point fixed on screen while the picture grows
		// or shrinks around it.
		matrix.postScale(factor, factor, focusX, focusY);
		zoom *= factor;
		setImageMatrix(matrix);
	}

	private void resetZoom() {
		// Restoring the old scale type makes the view fit the picture again. The next zoomBy then
		// starts afresh from the fitted image matrix.
		zoom = 1f;
		setScaleType(fittedScaleType);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enabled) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here. super never sees these events,
		// so click listeners don't fire once zoom is enabled.
		return true;
	}
}
