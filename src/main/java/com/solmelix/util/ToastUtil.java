/*
 * Shows toasts, choosing between the platform's two lengths from a duration in milliseconds.
 */
package com.solmelix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/** duration is in milliseconds; 3 s or more shows a long toast. */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		// The resource id is resolved to its text and then handled like the string form.
		showToast(context, context.getResources().getString(resId), duration);
	}
}
