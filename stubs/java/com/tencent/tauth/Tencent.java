/* Stand-in for the QQ sign-in SDK, a sign-in service that is not rebuilt here. There is no QQ
 * server: login() completes with the account that the JVM system properties give (qq.openid,
 * and for UserInfo qq.nickname, qq.figureurl, qq.gender, qq.province, qq.city); with no
 * qq.openid set it answers onError. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final QQToken token = new QQToken();

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token.accessToken != null && token.openId != null;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		String openid = System.getProperty("qq.openid");
		if (openid == null || openid.length() == 0) {
			listener.onError(new UiError(-1, "no account", "no QQ account is set (system property qq.openid)"));
			return -1;
		}
		try {
			JSONObject values = new JSONObject();
			values.put("openid", openid);
			values.put("access_token", "token-" + openid);
			values.put("expires_in", "7776000");
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-2, e.getMessage(), e.toString()));
		}
		return 0;
	}

	public void logout(Context context) {
		token.accessToken = null;
		token.openId = null;
	}

	public String getOpenId() {
		return token.openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	/** login() answers at once here, so there is no activity result to hand on. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
