/*
 * Shared base for the app's activities. It sets up the window for a full-screen look, finishes
 * with a slide-out to the right, checks the network and tests for blank strings. It holds no
 * state, and subclasses call these helpers as they need them.
 */
package com.solmelix.father;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.solmelix.wangwanshare.com.R;

public class BaseActivity extends FragmentActivity {

	// 去掉标题栏，状态栏透明；须在setContentView之前调用
	@SuppressLint("InlinedApi")
	public void setnotififull() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	// 关闭界面，向右滑出
	protected void uifinish(Activity activity) {
		activity.finish();
		// overridePendingTransition must follow finish to apply to this exit. 0 means no entering
		// animation for the page below.
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	// 判断是否有网络
	public boolean isnet(Context context) {
		// A null context or no active network both give false. Otherwise the active network's
		// availability decides.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public boolean isEmpty(String value) {
		// Whitespace-only text counts as empty, e.g. "  " gives true.
		return (value == null || value.trim().equals(""));
	}
}
