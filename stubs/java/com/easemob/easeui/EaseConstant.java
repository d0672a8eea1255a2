/* Stand-in for the Easemob chat UI kit's EaseConstant: the argument keys of its chat page. */
package com.easemob.easeui;

public class EaseConstant {

	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";
}
