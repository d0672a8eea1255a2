/* Stand-in for the Material Design library's ButtonFlat: a flat text button (a Button on a transparent background). */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {

	public ButtonFlat(Context context) {
		super(context);
		setBackgroundColor(0x00000000);
	}

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0x00000000);
	}
}
