/*
 * Shows one image per row. Each data item is a string path that is appended to a fixed image base
 * address and loaded by FinalBitmap. No holder is reused, since rows are rebuilt on each call.
 */
package com.solmelix.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmelix.cache.CacheView;
import com.solmelix.father.PAdapter;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

public class ContentImageAdapter extends PAdapter implements View.OnClickListener{
	private CacheView cacheview;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call.
		View item = activity.getLayoutInflater().inflate(R.layout.j_image_item_ui, null);
		cacheview = new CacheView();
		cacheview.Image1=(ImageView)item.findViewById(R.id.imageView1);
		item.setTag(cacheview);
		// Data items must be Strings, and any other type fails this cast.
		String path = (String) data.get(position);
		FinalBitmap.create(activity).display( cacheview.Image1, "http://voice-image.example/"+path);
		return item;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		
	}

}
