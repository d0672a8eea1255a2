/*
 * Shows each CityBean as a row whose title text is the city name, recycling the row view and its
 * holder when the list passes one back.
 */
package com.solmelix.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.bean.CityBean;
import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.wangwanshare.com.R;

public class CityAdpter extends PAdapter {

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CityBean mContent = (CityBean) data.get(position);
		CacheView viewHolder;
		// A null view means there is no recycled row, so one is inflated with its holder stored as
		// the tag. Otherwise the tag already holds the holder from that earlier inflation.
		if (view == null) {
			viewHolder = new CacheView();
			view = LayoutInflater.from(activity).inflate(R.layout.change_city_item, null);
			viewHolder.TOne = (TextView) view.findViewById(R.id.title);
			viewHolder.TTwo = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		}else{
			viewHolder = (CacheView) view.getTag();
		}
		
		viewHolder.TOne.setText(mContent.CityName);
		return view;
	}

}
