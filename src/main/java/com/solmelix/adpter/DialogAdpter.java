/*
 * Shows an array of strings as one-line rows in the platform's simple_list_item_1 layout. PAdapter
 * supplies the count and item lookup from the list built here.
 */
package com.solmelix.adpter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.father.PAdapter;

import java.util.Arrays;

/**
 * 列表对话框的选项
 */
public class DialogAdpter extends PAdapter {

	public DialogAdpter(Activity activity, String[] strs) {
		setactivity(activity);
		// Arrays.asList wraps the array without copying it, so later changes to its elements show
		// in the rows.
		setdata(Arrays.asList(strs));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText((String) data.get(position));
		return convertView;
	}
}
