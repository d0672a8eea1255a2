/*
 * Profile editing screen for the user id passed in the intent_value extra. On create it fills the
 * nickname from shared preferences and, when a figureurl_qq_2 preference is set, downloads the
 * avatar on a worker thread. It also requests the profile over HTTP with a progress bar showing.
 * Replies reach the views only through Handlers: Uihandler fills the sex, school, sign and class
 * fields, mHandler sets the avatar, and Jhandler reports the save result. Tapping a field opens a
 * full-width dialog tied to that TextView, and the next button posts the field values and the
 * avatar URL back.
 */
package com.solmelix.exam.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.bean.HttpBackBean;
import com.solmelix.dialog.JclassListDialog;
import com.solmelix.dialog.SexDialog;
import com.solmelix.dialog.SignDialog;
import com.solmelix.dialog.UpdataSchoolDialog;
import com.solmelix.util.J_Bean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.CircleImageView;
import com.solmelix.view.SildingFinishLayout;
import com.solmelix.wangwanshare.com.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UserinfoActivity extends GestureActivity implements View.OnClickListener {
	private TextView SexVeiw;
	private TextView j_classVeiw;
	private TextView SignVeiw;
	private TextView SchoolVeiw;
	private String imageurl;
	private TextView NickView;
	private String openid;
	private CircleImageView Himageview;
	private Bitmap bitmap;
	/**
	 * Every message first dismisses the progress bar. Message 1 carries a J_Bean for setdata,
	 * while message 0 (server code 0 or a parse error) only dismisses the bar.
	 */
	private Handler Uihandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressBarUtil.getinitstance().Cdpbar();
			switch (msg.what) {
			case 1:
				setdata((J_Bean) msg.obj);
				break;
			}
		};
	};
	/**
	 * Gets the avatar from the download thread. msg.obj is null when the download failed, because
	 * the worker sends its message either way.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				bitmap = (Bitmap) msg.obj;
				Himageview.setImageBitmap(bitmap);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_info_ui);
		// openid is used both to build the profile request and as the userid field when saving.
		openid = getIntent().getStringExtra("intent_value");
		findViewById(R.id.back).setOnClickListener(this);
		Himageview = (CircleImageView) findViewById(R.id.cricleimage);
		NickView = (TextView) findViewById(R.id.text9);
		((TextView) (findViewById(R.id.title))).setText("");
		NickView.setText(Sharedpreference.getinitstance(this).getstring(
				"nickname"));
		// 确定按钮
		Button OkBut = (Button) findViewById(R.id.next);
		OkBut.setOnClickListener(this);
		OkBut.setVisibility(View.VISIBLE);
		OkBut.setText("\ufffd\ufffd\ufffd\ufffd");
		findview();
		imageurl = Sharedpreference.getinitstance(this).getstring(
				"figureurl_qq_2");
		// With no stored avatar URL no thread starts, and the image view keeps the image it
		// already has.
		if (!imageurl.equals("")) {
			// The network read runs off the main thread, and only mHandler touches the view.
			new Thread() {
				public void run() {
					Bitmap bitmap = null;
					try {
						// Any exception here leaves bitmap null, and getbitmap itself already
						// returns null on IOException.
						bitmap = getbitmap(imageurl);
					} catch (Exception e) {

					}
					Message msg = new Message();
					msg.obj = bitmap;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}.start();

		}
		// findview has already run, so the field references exist when Uihandler later fills them.
		initdata();
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						UserinfoActivity.this.finish();
					}
				});
		// The layout is set as its own touch view. When it reports a finished slide, the listener
		// above closes the activity with plain finish rather than uifinish.
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after the finish started by super, so it replaces the exit transition: no enter
		// animation, and this screen slides out to the right.
		overridePendingTransition(0, com.easemob.easeui.R.anim.base_slide_right_out);
	}

	private void initdata() {
		ProgressBarUtil.getinitstance().Dpbar(this);
		FinalHttp fh = new FinalHttp();
		// The request URL ends with openid. onSuccess only turns the server's code into a Handler
		// message and leaves the views alone.
		fh.get("" + openid, new AjaxCallBack<Object>() {

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(UserinfoActivity.this, R.string.get_fail_str, 2000);
				ProgressBarUtil.getinitstance().Cdpbar();
			};

			@Override
			public void onSuccess(Object arg0) {
				Log.i("aa", arg0.toString());
				try {
					HttpBackBean bean = JSON.parseObject(arg0.toString(),
							HttpBackBean.class);
					// Only codes 0 and 1 post a message to Uihandler.
					switch (bean.code) {
					case 0:
						Uihandler
								.sendEmptyMessage(0);
						break;
					case 1:
						Message msg = new Message();
						msg.what = 1;
						// The same body is parsed a second time, now as J_Bean, to carry the
						// profile fields to setdata.
						msg.obj = JSON.parseObject(arg0.toString(), J_Bean.class);
						Uihandler.sendMessage(msg);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Uihandler.sendEmptyMessage(0);
				}
				super.onSuccess(arg0);
			}

		});

	}

	/**
	 * Writes to views, so it runs on the main thread. Its only caller is Uihandler.
	 */
	private void setdata(final J_Bean bean) {
		SexVeiw.setText(bean.sex);
		SchoolVeiw.setText(bean.school);
		SignVeiw.setText(bean.sign);
		j_classVeiw.setText(bean.jclass);
	}

	/**
	 * Opens a connection to imageUri, decodes the whole stream into a Bitmap and returns null on
	 * IOException. decodeStream also returns null for data it cannot decode. The call blocks,
	 * which is why onCreate runs it from a worker thread.
	 */
	public static Bitmap getbitmap(String imageUri) {
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Stores the four editable field views and makes each one a click target for onClick.
	 */
	private void findview() {
		SexVeiw = (TextView) findViewById(R.id.sex);
		SexVeiw.setOnClickListener(this);
		j_classVeiw = (TextView) findViewById(R.id.j_class);
		j_classVeiw.setOnClickListener(this);
		SchoolVeiw = (TextView) findViewById(R.id.school);
		SchoolVeiw.setOnClickListener(this);
		SignVeiw = (TextView) findViewById(R.id.sign);
		SignVeiw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.next:
			// Sends whatever the four TextViews show now, including values the dialogs wrote into
			// them, plus the avatar URL read from preferences.
			updatadata(SexVeiw.getText().toString(),
					SignVeiw.getText().toString(), j_classVeiw.getText()
							.toString(), SchoolVeiw.getText().toString(),
					imageurl);
			break;

		case R.id.sex:
			disSexPupuwindow(this, SexVeiw);
			break;
		case R.id.school:
			disSchoolPupuwindow(this, SchoolVeiw);
			break;
		case R.id.j_class:
			disJclassPupuwindow(this, j_classVeiw);
			break;
		case R.id.sign:
			disSignPupuwindow(this, SignVeiw);
			break;
		}
	}

	/**
	 * Every dialog opener follows the same order: show the dialog, pass it the current text and
	 * the TextView to write back into, then widen its window.
	 */
	public void disSexPupuwindow(Activity activity, TextView textview) {
		final SexDialog dialog = new SexDialog(activity, com.easemob.easeui.R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// display.getWidth gives the screen width in pixels, so the dialog spans the full width.
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	public void disJclassPupuwindow(Activity activity, TextView textview) {
		final JclassListDialog dialog = new JclassListDialog(activity,
				com.easemob.easeui.R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		// Only the class dialog also gets a type() call, after its text and target view are set.
		dialog.type();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	public void disSchoolPupuwindow(Activity activity, TextView textview) {
		final UpdataSchoolDialog dialog = new UpdataSchoolDialog(activity,
				com.easemob.easeui.R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	public void disSignPupuwindow(Activity activity, TextView textview) {
		final SignDialog dialog = new SignDialog(activity, com.easemob.easeui.R.style.MyDialog);
		dialog.show();
		dialog.setstr(textview.getText().toString());
		dialog.settextView(textview);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
	}

	private void updatadata(String sex, String sign, String jclass,
			String jschool, String imagepath) {
		ProgressBarUtil.getinitstance().Dpbar(this);
		FinalHttp fh = new FinalHttp();
		String path = "";
		Log.i("aa", path);
		AjaxParams params = new AjaxParams();
		// Along with userid from the intent, the body carries the four field values and the avatar
		// URL under image.
		params.put("userid", openid);
		params.put("", sex);
		params.put("jclass", jclass);
		params.put("sign", sign);
		params.put("school", jschool);
		params.put("image", imagepath);
		fh.post(path, params, new AjaxCallBack<Object>() {

			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(UserinfoActivity.this, R.string.get_fail_str, 2000);
				ProgressBarUtil.getinitstance().Cdpbar();
			};

			@Override
			public void onSuccess(Object arg0) {
				Log.i("aa", arg0.toString());
				try {
					HttpBackBean bean = JSON.parseObject(arg0.toString(),
							HttpBackBean.class);
					// Server code 0 and a parse error both become Jhandler message 0, and code 1
					// becomes message 1.
					switch (bean.code) {
					case 0:
						Jhandler.sendEmptyMessage(0);
						break;
					case 1:
						Jhandler.sendEmptyMessage(1);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Jhandler.sendEmptyMessage(0);
				}
				super.onSuccess(arg0);
			}

		});
	}

	/**
	 * This field is declared after updatadata, but it is set up with the other fields when the
	 * activity is built, so it exists before any save. Each message first dismisses the progress
	 * bar shown by updatadata, then shows a toast.
	 */
	private Handler Jhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressBarUtil.getinitstance().Cdpbar();
			switch (msg.what) {
			case 0:
				ToastUtil.showToast(UserinfoActivity.this,
						"", 2000);
				break;
			case 1:
				ToastUtil.showToast(UserinfoActivity.this, "",
						2000);
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and closes the screen through uifinish. Every other key
		// goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uifinish(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
