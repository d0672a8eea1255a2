/*
 * Base for list adapters that hold one activity and one raw list. Subclasses supply getView and
 * read rows from data.
 */
package com.solmelix.father;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表Adapter的基类：行数和每行的数据来自data
 */
@SuppressWarnings("rawtypes")
public abstract class PAdapter extends BaseAdapter {

	protected Activity activity;
	protected List data;

	public void setactivity(Activity activity) {
		this.activity = activity;
	}

	public void setdata(List data) {
		this.data = data;
	}

	public List getdata() {
		return data;
	}

	public boolean isEmpty(String value) {
		return (value == null || value.trim().equals(""));
	}

	@Override
	public int getCount() {
		// Before setdata the list is null, and the view shows zero rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this needs data to be set, and the list view asks only for positions
		// below the count.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id moves with the row's index when rows are
		// inserted or removed.
		return position;
	}
}
