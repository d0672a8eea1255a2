/* Stand-in for the Baidu push SDK's logger. */
package com.baidu.android.pushservice.h;

import android.util.Log;

public class a {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
