package com.solmelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.adpter.DialogAdpter;
import com.solmelix.wangwanshare.com.R;

//list列表 dialog
public class JclassListDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView Tview;
	private TextView textview;
	private Context context;
	private DialogAdpter adpter;
	private ListView Lview;
	private String title;
	String[] strs;
	 
	public JclassListDialog(Context context) {
		super(context);
		this.context=context;
	}

	 
	public JclassListDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dialog_ui);
		Tview=(TextView) findViewById(com.easemob.easeui.R.id.textView1);
	 
		Lview=(ListView) findViewById(R.id.listview);	
		Lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				textview.setTag(context.getResources().getStringArray(R.array.jclass_type)[p]);
				textview.setText(context.getResources().getStringArray(R.array.jclass_type)[p]);
				 cancel();
				 
			}
		});
	}
	public void setstr(String str){
		title=str;
		if (Tview != null) {
			Tview.setText("\ufffd\uaf36\u0461\ufffd\ufffd");
		}
	}
    
	public void type() {
 
		strs = context.getResources().getStringArray(R.array.jclass_type);

		adpter = new DialogAdpter((Activity) context, strs);
		if (Lview!=null) {
			
			Lview.setAdapter(adpter);
		}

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
