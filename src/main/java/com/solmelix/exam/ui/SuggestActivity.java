/*
 * Feedback form. Online it shows two input fields and turns the header's next button into a submit
 * button; offline it shows only the no_net layout. On submit the suggestion must be non-empty. A
 * progress bar is then shown, and the suggestion, the second field and a device description are
 * posted to url as form fields. The reply is parsed with fastjson into J_Bean, and its J_return
 * flag chooses between a success toast that also closes the screen and a failure toast. Both
 * callbacks dismiss the progress bar.
 */
package com.solmelix.exam.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmelix.util.J_Bean;
import com.solmelix.util.ProgressBarUtil;
import com.solmelix.util.ToastUtil;
import com.solmelix.view.ClearEditText;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SuggestActivity extends GestureActivity implements View.OnClickListener {
	ClearEditText qqview;
	private ClearEditText eqview;
	String url = "http://api.example/Json/Mothed/Service/addsugest.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setnotififull();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_ui);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.jyi_str);
		if (!isnet(this)) {
			View baseview = getLayoutInflater().inflate(R.layout.no_net, null);
			installNowView(baseview);
			OnGestureFinshiActivity(this, null);
		} else {
			View baseview = getLayoutInflater().inflate(R.layout.suggest_ui,
					null);
			installNowView(baseview);
			eqview = (ClearEditText) baseview.findViewById(R.id.eq);
			qqview = (ClearEditText) baseview.findViewById(R.id.qq);
			OnGestureFinshiActivity(this, null);
			// The next button belongs to base_ui's header, so it is found on the activity rather
			// than on baseview. It is made visible only in the online branch.
			Button NextBut = (Button) findViewById(R.id.next);
			NextBut.setText(R.string.tijiao);
			NextBut.setOnClickListener(this);
			NextBut.setVisibility(View.VISIBLE);
			conctorladview(FriendlistFragment.class.getName()
					+ "adview_key");
		}
	}

	/**
	 * Posts the three values as form fields named sugest, qq and _from. The callbacks run when the
	 * request completes, so this method returns before any result is known.
	 */
	private void initdata(String sugest, String qq, String _from) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("sugest", sugest);
		params.put("qq", qq);
		params.put("_from", _from);
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(SuggestActivity.this, R.string.get_fail_str,
						2000);
				ProgressBarUtil.getinitstance().Cdpbar();
			};

			@Override
			public void onSuccess(Object arg0) {
				Log.i("aa", arg0.toString());
				J_Bean Bean = JSON.parseObject(arg0.toString(), J_Bean.class);
				// J_return alone decides the outcome. On success, uifinish closes the form after
				// the toast is queued.
				if (Bean.J_return) {
					ToastUtil.showToast(SuggestActivity.this,
							R.string.publish_suceed_str, 2000);
					uifinish(SuggestActivity.this);
				} else {
					ToastUtil.showToast(SuggestActivity.this,
							R.string.publish_fail_str, 2000);
				}
				ProgressBarUtil.getinitstance().Cdpbar();
			}

		});

	}

	/**
	 * Builds the _from value: a fixed prefix, then Build.MODEL and Build.VERSION.RELEASE with no
	 * separator. For example, model X and release 9 give the prefix followed by X9.
	 */
	private String getstr() {
		return "\ufffd\ufffd\ufffd\ufffd\ufffd\u05bb\ufffd:" + Build.MODEL + ""
				+ Build.VERSION.RELEASE;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			uifinish(this);
			break;
		case R.id.next:
			String sugest = eqview.getText().toString();
			String qq = qqview.getText().toString();
			// isEmpty comes from the base class and checks only the suggestion, so an empty qq
			// field is still sent.
			if (isEmpty(sugest)) {
				ToastUtil.showToast(this, R.string.tijiao_info_no_null,
						2000);
			} else {
				ProgressBarUtil.getinitstance().Dpbar(this);
				initdata(sugest, qq, getstr());
			}
			break;
		default:
			break;
		}
	}
}
