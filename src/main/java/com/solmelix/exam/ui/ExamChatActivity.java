/*
 * Shows one item passed as ContentValues under "intent_value": its title replaces the header
 * title, and its content text and an optional image fill the body. Tapping the play button passes
 * the trimmed "baidu" value to XUtil.callbrows and the "code" value to XUtil.copy, then shows a
 * toast. Back calls uifinish.
 */
package com.solmelix.exam.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

public class ExamChatActivity extends GestureActivity implements View.OnClickListener{
	private ImageView MasterView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		setContentView(R.layout.base_ui);
		ImageView back = (ImageView)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.back);
        back.setOnClickListener(this);
        
        TextView title = (TextView)findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.tip_str);
		View baseview = this.getLayoutInflater().inflate(R.layout.exam_info_ui, null);
		installNowView(baseview);
		
		// An empty default makes every getAsString return null when the extra is absent, so the
		// views show no text and the image is hidden.
		ContentValues values = new ContentValues();
		if (getIntent().hasExtra("intent_value")) {
			values = getIntent().getParcelableExtra("intent_value");
		}
		addveiw(values, baseview);
	}


	private void addveiw(ContentValues values,  View fview) {
		// Same header view as in onCreate, so the item title overwrites tip_str.
		TextView titleview = (TextView)findViewById(R.id.title);
		TextView contentview = (TextView)fview.findViewById(R.id.contentview);
		ImageView iamgeview = (ImageView)fview.findViewById(R.id.image);
		titleview.setText(values.getAsString("title"));
		contentview.setText(values.getAsString("content"));

		// The image view is removed from the layout when the item has no image value.
		if (isEmpty(values.getAsString("image"))) {
		    iamgeview.setVisibility(View.GONE);
		} else {
		    FinalBitmap.create(this).display(iamgeview, values.getAsString("image"));
		}
		
		MasterView = (ImageView)findViewById(R.id.play);
		MasterView.setImageResource(R.drawable.iconbofang);
		MasterView.setOnClickListener(this);
		// The values ride on the button's tag so onClick can read them without a field.
		MasterView.setTag(values);
		MasterView.setVisibility(View.VISIBLE);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.play:
		    try {
		        ContentValues infoBean = (ContentValues)v.getTag();
		        // A missing "baidu" value makes trim throw; the catch then skips the copy and the
		        // toast.
		        XUtil.callbrows(this, infoBean.getAsString("baidu").trim());
		        XUtil.copy(infoBean.getAsString("code"), this);
		        ToastUtil.showToast(this, "提取成功，剪贴到编辑框即可", 2000);
		    } catch(Exception e) {
		        e.printStackTrace();
		    }
			break;
		}
	}
}
