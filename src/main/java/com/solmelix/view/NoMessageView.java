/*
 * Builds a centred grey text view for an empty list and inserts it into the list's parent, right
 * after the list, with a copy of the list's layout params. It then registers the text as the
 * list's empty view, so ListView itself switches between the two as its adapter fills or empties.
 */
package com.solmelix.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The "no messages" view of a list: put in the list's parent with the list's layout, shown while the list is empty. */
public class NoMessageView {

	public android.view.View setview(Activity activity, ListView listview) {
		TextView empty = new TextView(activity);
		empty.setText("暂无消息");
		empty.setTextSize(16);
		empty.setTextColor(0xFF999999);
		empty.setGravity(Gravity.CENTER);

		ViewGroup parent = (ViewGroup) listview.getParent();
		ViewGroup.LayoutParams lp = listview.getLayoutParams();
		ViewGroup.LayoutParams copy;
		// The params are copied as their concrete subclass so RelativeLayout rules and
		// LinearLayout weights carry over; the plain copy keeps only width and height.
		if (lp instanceof RelativeLayout.LayoutParams) {
			copy = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
		} else if (lp instanceof LinearLayout.LayoutParams) {
			copy = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
		} else if (lp instanceof FrameLayout.LayoutParams) {
			copy = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
		} else {
			copy = new ViewGroup.LayoutParams(lp);
		}
		// The list must already have a parent. At index one past the list, in a LinearLayout the
		// hidden list leaves the text in the same slot.
		parent.addView(empty, parent.indexOfChild(listview) + 1, copy);
		// the list hides itself while its adapter is empty, so the text takes its place
		listview.setEmptyView(empty);
		return empty;
	}
}
