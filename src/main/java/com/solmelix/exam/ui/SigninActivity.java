/*
 * Daily sign-in screen that checks the network first. Offline it shows the no_net layout; online
 * it shows signin_ui with a floating button and starts loading an interstitial ad. Tapping the
 * button shows the ad if it is ready, stores the current date string under DATAKEY and hides the
 * button. If the ad is not ready, the tap only asks for another load. Dismissing the ad starts a
 * fresh load.
 */
package com.solmelix.exam.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.gc.materialdesign.views.ButtonFloat;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.util.XUtil;
import com.solmelix.wangwanshare.com.R;

public class SigninActivity extends GestureActivity implements View.OnClickListener {

	TextView ScoreView;
	private LinearLayout fview;
	private ButtonFloat floatview;
	private InterstitialAd interAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.sign_everyday);
		// initadview runs only in the online branch, so interAd is set only when signin_ui and its
		// button are shown.
		if (!isnet(this)) {
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
			OnGestureFinshiActivity(this, null);
		} else {
			View baseview = getLayoutInflater().inflate(R.layout.signin_ui,
					null);
			installNowView(baseview);
			floatview = (ButtonFloat) baseview.findViewById(R.id.buttonFloat);
			floatview.setOnClickListener(this);
			ScoreView = (TextView) baseview.findViewById(R.id.score);
			OnGestureFinshiActivity(this, null);
			initadview();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.buttonFloat:
			// A tap while the ad is still loading records nothing. The user has to tap again once
			// an ad is ready.
			if (interAd.isAdReady()) {
				interAd.showAd(this);
				ToastUtil.showToast(this, "", 2000);
				// The stored value comes from XUtil.GetNowdata. It is written in the same tap that
				// shows the ad, before the button is hidden.
				Sharedpreference.getinitstance(this).setstring("DATAKEY",
						XUtil.GetNowdata());
				floatview.setVisibility(View.GONE);
			} else {
				interAd.loadAd();
			}

			break;

		default:
			break;
		}

	}

	private void initadview() {
		interAd = new InterstitialAd(this, "");
		interAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {

			}

			@Override
			public void onAdPresent() {

			}

			@Override
			public void onAdFailed(String arg0) {

			}

			@Override
			public void onAdDismissed() {
				// Reloading here means the next showAd call can find an ad ready again.
				interAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd interstitialAd) {
				ToastUtil.showToast(SigninActivity.this, "",
						2000);
			}
		});
		interAd.loadAd();
	}

}
