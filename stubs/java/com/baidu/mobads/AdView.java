/* Stand-in for the Baidu ad SDK's banner: an empty view that shows no ad and fetches nothing;
 * a tap on it is a click on the ad. */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONObject;

public class AdView extends RelativeLayout {

	private AdViewListener listener;

	public AdView(Context context, String adPlaceId) {
		super(context);
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null)
					listener.onAdClick(new JSONObject());
			}
		});
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}
}
