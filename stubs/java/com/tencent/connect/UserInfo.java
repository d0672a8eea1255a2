/* Stand-in for the QQ sign-in SDK's user info call: answers the signed-in account's profile
 * from the JVM system properties that Tencent's stand-in reads. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token.getOpenId() == null || !token.getOpenId().equals(System.getProperty("qq.openid"))) {
			listener.onError(new UiError(100030, "not signed in", "the token's account is not the one set"));
			return;
		}
		try {
			JSONObject info = new JSONObject();
			info.put("ret", 0);
			info.put("nickname", System.getProperty("qq.nickname", ""));
			info.put("figureurl_qq_2", System.getProperty("qq.figureurl", ""));
			info.put("gender", System.getProperty("qq.gender", ""));
			info.put("province", System.getProperty("qq.province", ""));
			info.put("city", System.getProperty("qq.city", ""));
			listener.onComplete(info);
		} catch (JSONException e) {
			listener.onError(new UiError(-2, e.getMessage(), e.toString()));
		}
	}
}
