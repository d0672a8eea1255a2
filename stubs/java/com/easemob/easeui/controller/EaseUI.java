/* Stand-in for the Easemob chat UI kit's EaseUI: holds the app's user profile provider (none until one is set). */
package com.easemob.easeui.controller;

import com.easemob.easeui.domain.EaseUser;

public class EaseUI {

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}

	private static final EaseUI instance = new EaseUI();

	private EaseUserProfileProvider userProvider;

	public static EaseUI getInstance() {
		return instance;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}
}
