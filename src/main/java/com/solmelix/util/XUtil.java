/*
 * Static helpers with no shared state, each a thin wrapper over one platform or Java call.
 */
package com.solmelix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XUtil {

	public static boolean isEmpty(String value) {
		return (value == null || value.trim().equals(""));
	}

	// 今天的日期 yyyy-MM-dd
	public static String GetNowdata() {
		// Formats in the device's default time zone and locale. A new formatter per call avoids
		// sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// 现在的时间 yyyy-MM-dd HH:mm:ss
	public static String gettime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// 用浏览器打开链接
	public static void callbrows(Context context, String url) {
		// startActivity throws ActivityNotFoundException if no app handles the link.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an activity start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 复制到剪贴板
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label only describes the clip. The text is what gets pasted.
		cm.setPrimaryClip(ClipData.newPlainText("code", text));
	}
}
