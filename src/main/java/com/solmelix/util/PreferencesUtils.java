/*
 * Reads and writes long values by key, passing straight through to the Sharedpreference instance
 * for the given context.
 */
package com.solmelix.util;

import android.content.Context;

public class PreferencesUtils {

	public static void putLong(Context context, String key, long value) {
		Sharedpreference.getinitstance(context).setlong(key, value);
	}

	public static long getLong(Context context, String key) {
		return Sharedpreference.getinitstance(context).getlong(key);
	}
}
