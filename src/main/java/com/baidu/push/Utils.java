/*
 * Reads one string from the meta-data of the application's own manifest entry.
 */
package com.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	// 获取AndroidManifest.xml中application下的meta-data值
	public static String getMetaValue(Context context, String metaKey) {
		// Stays null when the package lookup fails, when there is no meta-data bundle, or when the
		// key is absent or not a string.
		String apiKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				apiKey = ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apiKey;
	}
}
