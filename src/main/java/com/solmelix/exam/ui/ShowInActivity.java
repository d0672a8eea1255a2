/*
 * Score screen that puts showin_ui into the base layout, labels the header with the score title
 * and wires the back arrow to close the screen. fview and ScoreView are looked up here, but this
 * class writes nothing into them.
 */
package com.solmelix.exam.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelix.wangwanshare.com.R;

public class ShowInActivity extends GestureActivity implements View.OnClickListener {
	TextView ScoreView;
	private LinearLayout fview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		View baseview = getLayoutInflater().inflate(R.layout.showin_ui, null);
		installNowView(baseview);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.score_number);
		// Both lookups go through baseview, not the activity, because these ids belong to the
		// inflated content layout.
		fview = (LinearLayout) baseview.findViewById(R.id.fview);
		ScoreView = (TextView) baseview.findViewById(R.id.score);
		OnGestureFinshiActivity(this, null);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled, and any other id falls through to the empty default.
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;

		default:
			break;
		}

	}

}
