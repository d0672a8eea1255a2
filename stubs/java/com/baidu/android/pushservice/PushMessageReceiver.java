/* Stand-in for the Baidu push SDK's PushMessageReceiver: a delivered message is a broadcast with
 * action ACTION_MESSAGE and the message text under EXTRA_MESSAGE (custom content under
 * EXTRA_CUSTOM_CONTENT), handed to onMessage. */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String EXTRA_MESSAGE = "message_string";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction()))
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
	}

	public abstract void onMessage(Context context, String message, String customContent);
}
