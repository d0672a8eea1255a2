package com.solmelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.solmelix.imageview.PhotoView;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

public class ImageScaleDilog extends Dialog {
	private Context context;
	private PhotoView photoView;
	 
	public ImageScaleDilog(Context context) {
		super(context);
		this.context=context;
	}

	 
	public ImageScaleDilog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pop_ui);
		photoView=(PhotoView) findViewById(R.id.image);
		photoView.enable();
	}
	
	public void setimagepath(String path){
	try {
		FinalBitmap.create(context).display(photoView,path);
	} catch (Exception e) {
		e.printStackTrace();
	}
 
	}
}
