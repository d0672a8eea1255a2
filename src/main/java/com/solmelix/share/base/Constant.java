/*
 * Extends EaseConstant with app constants. These are a result code, keys for account-removed and
 * conflict events, and item usernames for chat room, robot, new-friends and group entries. It also
 * holds action strings for group and contact changes and the robot message-type attribute key.
 */
package com.solmelix.share.base;

import com.easemob.easeui.EaseConstant;

public class Constant extends EaseConstant{

	/**
	 * Same value, 1, as SUCEEDE in com.solmelix.util.Constant.
	 */
	public static final int SUCEEDE = 1;
	//Constant map
	public  static final String ACCOUNT_REMOVED = "account_removed";
	public  static final String ACCOUNT_CONFLICT = "conflict";
	public 	static final String CHAT_ROOM = "item_chatroom";
	public 	static final String CHAT_ROBOT = "item_robots";
	public 	static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public 	static final String GROUP_USERNAME = "item_groups";
	
	public 	static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public 	static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
