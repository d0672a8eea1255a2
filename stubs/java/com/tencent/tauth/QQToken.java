/* Stand-in for the QQ sign-in SDK's token: the signed-in account's open id and access token. */
package com.tencent.tauth;

public class QQToken {
	String openId;
	String accessToken;

	public String getOpenId() {
		return openId;
	}
}
