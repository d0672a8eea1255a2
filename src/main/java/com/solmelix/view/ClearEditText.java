/*
 * Keeps a clear icon in the right compound-drawable slot whenever the field has text. init sizes
 * the icon, and a text watcher checks again after every change. A touch released inside that
 * slot's horizontal span empties the field, which fires the watcher and so removes the icon.
 */
package com.solmelix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText that shows a clear icon at its right end while it has text; touching it clears the text. */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// 24 dp in pixels, e.g. 48 px at density 2. setCompoundDrawables needs bounds set
		// beforehand, which is why they are set here.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		clearDrawable.setBounds(0, 0, size, size);
		updateClearIcon();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
	}

	private void updateClearIcon() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept. Only the right slot changes.
		setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right slot is filled only while there is text, so an empty field never clears on
		// touch.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			float x = event.getX();
			// The icon's span runs from the start of the total right padding to the start of the
			// plain padding. E.g. width 300, total right padding 60 and padding 10 accept x from
			// 240 to 290.
			if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
