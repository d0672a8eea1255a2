/*
 * Settings screen that puts its set_ui content into the shared base layout, shows a back arrow and
 * a title in the header, and sends taps on three rows to separate screens for version info, apps
 * and suggestions. The back arrow closes the screen through the base class's uifinish. The base
 * class's gesture and view hooks are called once at the end of onCreate.
 */
package com.solmelix.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.wangwanshare.com.R;

public class SetAcitivity extends GestureActivity implements View.OnClickListener {
	TextView ScoreView;
	private LinearLayout fview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		// The content is inflated with no parent and passed to installNowView. Header views are
		// found on the activity, from base_ui, while the rows are found on baseview itself.
		View baseview = getLayoutInflater().inflate(R.layout.set_ui, null);
		installNowView(baseview);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.set_str);
		baseview.findViewById(R.id.r1).setOnClickListener(this);
		baseview.findViewById(R.id.r2).setOnClickListener(this);
		baseview.findViewById(R.id.r3).setOnClickListener(this);
		OnGestureFinshiActivity(this, null);
		// The key is built from HomeActivity's class name, so any caller that builds the same
		// string gets the same key.
		conctorladview(HomeActivity.class.getName() + "_key");
	}

	@Override
	public void onClick(View v) {
		// One Intent is made per click, but only the row cases give it a target class. The back
		// case leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.r1:
			intent.setClass(this, VersionActivity.class);
			startActivity(intent);
			break;
		case R.id.r2:
			intent.setClass(this, AppActivity.class);
			startActivity(intent);
			break;
		case R.id.r3:
			intent.setClass(this, SuggestActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
