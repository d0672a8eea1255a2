/* Stand-in for the Material Design library's ButtonFloat: a round button (a Button on an oval background whose colour setBackgroundColor sets). */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloat extends Button {

	private GradientDrawable oval;

	public ButtonFloat(Context context) {
		super(context);
		init();
	}

	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		oval = new GradientDrawable();
		oval.setShape(GradientDrawable.OVAL);
		oval.setColor(0xFF1E88E5);
		setBackgroundDrawable(oval);
	}

	@Override
	public void setBackgroundColor(int color) {
		if (oval == null) {
			super.setBackgroundColor(color);
			return;
		}
		oval.setColor(color);
		invalidate();
	}
}
