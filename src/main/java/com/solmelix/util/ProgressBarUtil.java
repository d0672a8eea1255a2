/*
 * Keeps at most one progress dialog on screen through one shared instance created on first use.
 * Showing a dialog always closes the previous one first.
 */
package com.solmelix.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的进度框，全局一个
 */
public class ProgressBarUtil {

	private static ProgressBarUtil progressbarutil = null;
	private ProgressDialog dialog;

	public static ProgressBarUtil getinitstance() {
		if (progressbarutil == null)
			progressbarutil = new ProgressBarUtil();
		return progressbarutil;
	}

	public void Dpbar(Context context) {
		DisplayProgessBar(context, "", "", true);
	}

	public void Cdpbar() {
		CloseProgessBar();
	}

	public void DisplayProgessBar(Context context, String title, String msg, boolean cancelable) {
		// Closing first makes a second show replace the dialog instead of stacking another one.
		CloseProgessBar();
		try {
			// show can throw, for example when the context's window is gone. The error is logged
			// and dialog stays null.
			dialog = ProgressDialog.show(context, title, msg, true, cancelable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void CloseProgessBar() {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even if dismiss threw, so the next call never works on an old dialog.
		dialog = null;
	}
}
