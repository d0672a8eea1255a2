package com.solmelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solmelix.view.ClearEditText;
import com.solmelix.wangwanshare.com.R;

//list列表 dialog
public class SignDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView textview;
	private Context context;
	private ClearEditText signView;
	 
	public SignDialog(Context context) {
		super(context);
	}

	 
	public SignDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updata_sign_ui);
		signView=(ClearEditText) findViewById(R.id.editText1);
		findViewById(com.easemob.easeui.R.id.but_1).setOnClickListener(this);
		findViewById(com.easemob.easeui.R.id.but_2).setOnClickListener(this);
		
	}
	public void setstr(String str){
		if (signView!=null) {
			signView.setText(str);
		}
	}
    
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.easemob.easeui.R.id.but_1:
			cancel();
			break;
		case com.easemob.easeui.R.id.but_2:
			if (textview!=null) {
				textview.setText(signView.getText().toString());
			}
			cancel();
			break;
		}

	}
	public void settextView(TextView textview){
		 this.textview=textview;
		
	}
 
}
