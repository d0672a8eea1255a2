/*
 * Lists a caller-set number of numbered volume buttons and reports which one was tapped. The row
 * count comes from setCount rather than from the data list. Each button stores its one-based
 * number as a tag, which onClick parses back and passes to the callback set with setOnclickBack.
 */
package com.solmelix.adpter;

import android.view.View;
import android.view.ViewGroup;

import com.gc.materialdesign.views.ButtonFlat;
import com.solmelix.father.PAdapter;
import com.solmelix.util.OnclickBack;
import com.solmelix.wangwanshare.com.R;

public class ChapterAdapter  extends PAdapter implements View.OnClickListener{
	private CacheView cacheView;
	private OnclickBack onback;
	private int count=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=activity.getLayoutInflater().inflate(R.layout.chapter_item_ui, null);
			cacheView=new CacheView();
			cacheView.button=(ButtonFlat) convertView.findViewById(R.id.button_flo);
			
			convertView.setTag(cacheView);
		}else{
			cacheView=(CacheView) convertView.getTag();
		}
		
		// The label is di_str, then the one-based number, then juan_str, so position 0 shows 1.
		cacheView.button.setText(activity.getResources().getString(R.string.di_str)+(position+1)+activity.getResources().getString(R.string.juan_str));
		// The number is stored one-based, so onClick hands the callback 1 for the first row, not
		// 0.
		cacheView.button.setTag(position+1);
		cacheView.button.setOnClickListener(this);
		return convertView;
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * This only stores the value. The list shows zero rows until it is set.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_flo:
			int p=Integer.parseInt(v.getTag().toString());
			// With no callback set, the tap is ignored.
			if(onback!=null)onback.OnclickBackdo(p);
			break;

		default:
			break;
		}
		
	}
	
	class CacheView{
		ButtonFlat button;
	}

	public void setOnclickBack(OnclickBack onback) {
		this.onback = onback;
	}
}
