/*
 * Appends one input filter after whatever filters the view already has, so limits such as a
 * maximum length keep working alongside it.
 */
package com.solmelix.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that drops emoji (surrogate pairs and other-symbol characters) from what is typed or set. */
public class NoEmojiEditText extends EditText {

	public NoEmojiEditText(Context context) {
		super(context);
		init();
	}

	public NoEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		// Copying the old array keeps filters set earlier, e.g. from a maxLength attribute.
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				boolean dropped = false;
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					// Each char is tested alone. Any surrogate half is dropped whether or not it
					// belongs to an emoji, and so are single chars of type OTHER_SYMBOL.
					if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
						dropped = true;
					} else {
						kept.append(c);
					}
				}
				// null tells the platform to accept the input unchanged. Otherwise the kept plain
				// text, without spans, replaces it, e.g. "a😀b" becomes "ab".
				return dropped ? kept.toString() : null;
			}
		};
		setFilters(filters);
	}
}
