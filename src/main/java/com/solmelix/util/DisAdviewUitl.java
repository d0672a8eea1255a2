/*
 * Loads a Baidu interstitial ad for an activity and reports clicks, with code 1, to the
 * CustomAdviewOnclick given to the constructor. The ad is loaded during setup and reloaded after
 * each dismissal; no method here shows it, and the ad is reachable through the public interAd.
 */
package com.solmelix.util;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

public class DisAdviewUitl {

	
	public InterstitialAd interAd;
	
	private CustomAdviewOnclick adviewonclick;
	
	public void ChaSrceenUitl(final Activity act,String key){
		Sharedpreference.getinitstance(act).getint(key);
		interAd = new InterstitialAd(act, Constant.BADUISSP_CHASRCEENID);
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
				// Reloading after dismissal keeps an ad ready for the next showing.
				interAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
				// With a null listener, clicks do nothing.
				if (adviewonclick!=null) {
					adviewonclick.AdviewOnclick(1);
				}
			}
		});
		interAd.loadAd();
	}

	
	
	public DisAdviewUitl(CustomAdviewOnclick adviewonclick) {
		super();
		this.adviewonclick = adviewonclick;
	}
}
