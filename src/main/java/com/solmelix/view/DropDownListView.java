/*
 * Drives two loads through flags. A footer load starts from the button click or, when
 * autoLoadOnBottom is on, from scrolling the last row into view. A top load starts when a press
 * that began at the top is released after pulling down far enough. Each flag stops its own load
 * from starting again until the caller reports the end through onBottomComplete or
 * onDropDownComplete, so one of those calls must follow every load, even a failed one. The footer
 * exists from construction, and the header is built only when drop-down style is first turned on.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a footer button that loads the next page (by a click, or by itself when the last
 * row shows) and an optional pull-down at the top. Each load runs once until its complete call.
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private LinearLayout footerLayout;
	private Button footerButton;
	private LinearLayout headerLayout;
	private TextView headerText;

	/**
	 * Footer loading is on by default. setOnBottomStyle turns it off together with the button.
	 */
	private boolean bottomStyle = true;
	private boolean autoLoadOnBottom = false;
	private boolean dropDownStyle = false;
	/**
	 * Set when a footer load starts and cleared only by onBottomComplete.
	 */
	private boolean bottomLoading = false;
	/**
	 * Set when a pull starts a load and cleared only by onDropDownComplete.
	 */
	private boolean dropDownLoading = false;
	private String headerDefaultText = "加载中...";
	private View.OnClickListener onBottomListener;
	private OnDropDownListener onDropDownListener;
	private float downY;
	/**
	 * Whether the press began with the list at its top. Only such presses can start a pull.
	 */
	private boolean downAtTop;

	public DropDownListView(Context context) {
		super(context);
		init(context);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The button sits in a container so that hiding it leaves a footer of no height.
		footerLayout = new LinearLayout(context);
		footerLayout.setGravity(Gravity.CENTER);
		footerButton = new Button(context);
		footerButton.setText("加载更多");
		footerButton.setBackgroundColor(0x00000000);
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBottom();
			}
		});
		footerLayout.addView(footerButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Null data and false keep the footer out of item clicks and row selection.
		addFooterView(footerLayout, null, false);

		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Counts only data rows, so an adapter with no rows never starts a load. E.g. 1
				// header, 10 rows and 1 footer give a total of 12 and 10 rows.
				int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
				// Holds once the last data row is in view. E.g. first 5 and 6 visible out of 12
				// with one footer gives 11 >= 11.
				if (autoLoadOnBottom && rows > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
					// posted, so the listener does not run inside a layout pass
					post(new Runnable() {
						@Override
						public void run() {
							// onScroll fires again and again while the bottom stays in view.
							// bottomLoading in loadBottom turns the repeats into no-ops.
							loadBottom();
						}
					});
				}
			}
		});
	}

	private void loadBottom() {
		// All three must hold: footer style on, no load running, and a listener set. The flag goes
		// up before calling out, so a call made from inside the listener is ignored.
		if (bottomStyle && !bottomLoading && onBottomListener != null) {
			bottomLoading = true;
			// The listener receives the footer button as its view.
			onBottomListener.onClick(footerButton);
		}
	}

	public void setOnBottomStyle(boolean isOnBottomStyle) {
		bottomStyle = isOnBottomStyle;
		// GONE on the button leaves its container with no height, so the footer takes no space
		// while it stays in the list.
		footerButton.setVisibility(isOnBottomStyle ? View.VISIBLE : View.GONE);
	}

	public void setAutoLoadOnBottom(boolean isAutoLoadOnBottom) {
		autoLoadOnBottom = isAutoLoadOnBottom;
	}

	public void setDropDownStyle(boolean isDropDownStyle) {
		dropDownStyle = isDropDownStyle;
		// The null check builds the header once. Turning the style off later keeps the header view
		// but stops new pulls.
		if (isDropDownStyle && headerLayout == null) {
			headerLayout = new LinearLayout(getContext());
			headerLayout.setGravity(Gravity.CENTER);
			headerText = new TextView(getContext());
			headerText.setGravity(Gravity.CENTER);
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			headerText.setPadding(pad, pad, pad, pad);
			// Uses any text already given through setHeaderDefaultText, which may be called before
			// this.
			headerText.setText(headerDefaultText);
			// Hidden until a pull starts a load, and GONE leaves the container with no height.
			headerText.setVisibility(View.GONE);
			headerLayout.addView(headerText, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Before KitKat, ListView throws if a header is added after setAdapter, so on those
			// versions drop-down style must be set before the adapter.
			addHeaderView(headerLayout, null, false);
		}
	}

	public void setHeaderDefaultText(String text) {
		headerDefaultText = text;
		// headerText is null until drop-down style is on. The text is still kept for when the
		// header is made.
		if (headerText != null) {
			headerText.setText(text);
		}
	}

	public void setFooterDefaultText(String text) {
		footerButton.setText(text);
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		onBottomListener = listener;
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
	}

	public void onDropDownComplete() {
		dropDownLoading = false;
		if (headerText != null) {
			// Hides the loading text. Without a header only the flag changes.
			headerText.setVisibility(View.GONE);
		}
	}

	public void onBottomComplete() {
		// Only clears the flag. Any change to the footer text is up to the caller.
		bottomLoading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// At the top means position 0 is showing and its top is not scrolled above the list
			// padding. An empty list counts as at the top.
			downAtTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
			break;
		case MotionEvent.ACTION_UP:
			float pull = ev.getY() - downY;
			// The pull is the finger's vertical travel from press to release in pixels. The
			// threshold is 60 dp, e.g. 120 px at density 2.
			if (dropDownStyle && downAtTop && !dropDownLoading && onDropDownListener != null
					&& pull > 60 * getResources().getDisplayMetrics().density) {
				// The flag goes up before the listener is called, so another release during the
				// load does nothing.
				dropDownLoading = true;
				if (headerText != null) {
					headerText.setVisibility(View.VISIBLE);
				}
				onDropDownListener.onDropDown();
			}
			break;
		}
		// Every event still reaches the list, so scrolling and clicks work as usual around the
		// pull check.
		return super.dispatchTouchEvent(ev);
	}
}
