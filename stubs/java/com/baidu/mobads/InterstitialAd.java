/* Stand-in for the Baidu ad SDK's interstitial ad: shows no ad and fetches nothing. It is ready
 * after loadAd(); showAd() presents it and dismisses it at once. */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

	private InterstitialAdListener listener;
	private boolean ready;

	public InterstitialAd(Context context, String adPlaceId) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = true;
		if (listener != null)
			listener.onAdReady();
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		if (!ready)
			return;
		ready = false;
		if (listener != null) {
			listener.onAdPresent();
			listener.onAdDismissed();
		}
	}
}
