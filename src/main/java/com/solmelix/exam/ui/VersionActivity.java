/*
 * Shows an about screen with the installed app's version name and a button that asks an update
 * server whether a newer build exists. onCreate inflates version_ui, hands it to installNowView
 * and wires the back icon and the check button to onClick. The check button shows a progress bar,
 * then getversion sends the version and package name in an asynchronous GET. Its callback always
 * closes the bar, then either opens an UpdataDialog through disDataPupuwindow or shows a snackbar.
 */
package com.solmelix.exam.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gc.materialdesign.widgets.SnackBar;
import com.solmelix.util.J_Bean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.UpdataDialog;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class VersionActivity extends GestureActivity implements OnClickListener {
	TextView ScoreView;

	private LinearLayout fview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		// The layout is inflated with no parent, so its views are looked up through baseview
		// rather than the activity's findViewById.
		View baseview = getLayoutInflater().inflate(R.layout.version_ui, null);
		installNowView(baseview);

		ImageView backview = (ImageView) findViewById(R.id.back);
		backview.setVisibility(View.VISIBLE);
		backview.setImageResource(R.drawable.back);
		backview.setOnClickListener(this);
		TextView titleview = (TextView) findViewById(R.id.title);
		titleview.setVisibility(View.VISIBLE);
		titleview.setText(R.string.about_soft);

		OnGestureFinshiActivity(this, null);
		TextView versonview = (TextView) baseview.findViewById(R.id.textView1);
		View buttoncanle = baseview
				.findViewById(R.id.buttonRectangle1);
		buttoncanle.setOnClickListener(this);
		// If the package lookup fails, the text view keeps its layout text and only a stack trace
		// is printed.
		try {
			versonview.setText("V " + getVersionName() + " for android");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// The key is HomeActivity's fully qualified class name plus "_key", for example
		// "com.solmelix.exam.ui.HomeActivity_key".
		conctorladview(HomeActivity.class.getName()+"_key");
	}

	/**
	 * Reads versionName from this app's own PackageInfo; flag 0 asks for no extra data.
	 * NameNotFoundException is passed on, and both callers catch it.
	 */
	public String getVersionName() throws NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 获取当前应用的包信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.buttonRectangle1:
			// The bar opened here is closed by the request callback, on both success and failure.
			ProgressBarUtil.getinitstance().DisplayProgessBar(this, "", "", true);
			try {
				getversion(getVersionName(), getPackageName());
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void getversion(String version, final String pakage) {
		// The values are appended as given, so version "1.2" and package "com.a" give a query
		// ending "?version=1.2&pakage=com.a".
		String path = "http://update.example/Mothed/Interface/UpdataApp.php" + "?version=" + version + "&pakage="
				+ pakage;
		Log.i("aa", path + "<<<<<up");
		FinalHttp fh = new FinalHttp();
		// FinalHttp runs the request asynchronously, so getversion returns before any callback
		// runs.
		fh.get(path, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("aa", strMsg);
				super.onFailure(t, errorNo, strMsg);
				ProgressBarUtil.getinitstance().CloseProgessBar();
				ToastUtil.showToast(VersionActivity.this, R.string.get_fail_str, 2000);
			}

			@Override
			public void onSuccess(Object t) {
				ProgressBarUtil.getinitstance().CloseProgessBar();
				Log.i("aa", t.toString() + "<<<<<<<<<<");
				// fastjson maps the body onto J_Bean; J_return true means an update is offered. A
				// type of "1" passes true to the dialog's setboolean, and anything else passes
				// false.
				J_Bean xBean = JSON.parseObject(t.toString(), J_Bean.class);
				if (xBean.J_return) {
					if (xBean.X_data.type.equals("1")) {
						disDataPupuwindow(xBean.X_data.istest,
								xBean.X_data.content, true, pakage);
					} else {
						disDataPupuwindow(xBean.X_data.istest,
								xBean.X_data.content, false, pakage);
					}
				} else {
					// With no update offered, a snackbar shows the tip title and the version_new
					// message; its action listener does nothing.
					SnackBar snackbar = new SnackBar(VersionActivity.this,
							getResources().getString(R.string.tip_str),
							getResources().getString(R.string.version_new),
							new OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							});
					snackbar.show();
				}
				super.onSuccess(t);
			}
		});
	}

	/**
	 * The istest field arrives here as url and content as tirp. The dialog is shown first, then
	 * filled. Its window is then stretched to the full display width by reading and writing back
	 * its layout params.
	 */
	private void disDataPupuwindow(String url, String tirp,
			boolean isdisplay, String pakage) {
		UpdataDialog update = new UpdataDialog(this, R.style.MyDialog);
		update.show();
		update.seturl(url, pakage);
		update.settext(tirp);
		update.setboolean(isdisplay);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = update.getWindow().getAttributes();
		lp.width = display.getWidth();
		update.getWindow().setAttributes(lp);
	}
}
