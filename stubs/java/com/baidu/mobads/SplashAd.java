/* Stand-in for the Baidu ad SDK's splash ad: shows no ad and fetches nothing; it puts an empty
 * view over the given container, and a tap on that view is a click on the ad. */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {

	public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId,
			final boolean canClick) {
		if (container == null)
			return;
		View area = new View(context);
		area.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null && canClick)
					listener.onAdClick();
			}
		});
		container.addView(area, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
