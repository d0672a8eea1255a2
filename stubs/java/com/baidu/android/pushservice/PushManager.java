/* Stand-in for the Baidu push SDK's PushManager: there is no push server here, so starting the
 * work only records the API key it was started with. Messages arrive as broadcasts to the
 * app's PushMessageReceiver. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	static String apiKey;

	/**
	 * context and loginType go unused here, while the SDK's startWork uses them to bind the app to
	 * its push service.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		PushManager.apiKey = apiKey;
	}

	/** The API key of the last startWork, or null before it. */
	public static String getStartedApiKey() {
		return apiKey;
	}
}
