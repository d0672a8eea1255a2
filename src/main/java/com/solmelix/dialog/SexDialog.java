package com.solmelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solmelix.wangwanshare.com.R;

//list列表 dialog
public class SexDialog extends Dialog implements android.view.View.OnClickListener {
 
	private TextView textview;
	private Context context;
	private RadioButton BoyB;
	private RadioButton GrilB;
	 
	public SexDialog(Context context) {
		super(context);
	}

	 
	public SexDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_ui);
		BoyB=(RadioButton) findViewById(R.id.radioButton1);
		GrilB=(RadioButton) findViewById(R.id.radioButton2);
		BoyB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					textview.setText("\ufffd\ufffd");
				}
				cancel();
			}
		});
		GrilB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					textview.setText("\u016e");
				}
				cancel();
			}
		});
		
	}
	
	public void setstr(String str){
		 if (str.equals("\u016e")) {
			 GrilB.setSelected(true);
		}else
			BoyB.setSelected(true);
	}
    
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 
		}

	}
	public void settextView(TextView textview){
		 this.textview=textview;
		
	}
 
}
