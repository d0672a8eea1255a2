/* Stand-in for the Easemob chat SDK's EMChatManager: an in-process chat with no server and no network. Signing in
   makes a user current; each user's conversations are kept in memory, most recently active first. Sending files a
   message into the conversation with its receiver; receiveTxtMessage files a peer's message as unread. Callbacks
   run at once on the caller's thread. */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	/** Per user, that user's conversations, most recently active first. */
	private final Map<String, List<EMConversation>> conversationsByUser = new HashMap<String, List<EMConversation>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * The password is ignored and any user name signs in, whereas the Easemob SDK checks the
	 * credentials with its server before calling back.
	 */
	public void login(String user, String password, EMCallBack callback) {
		currentUser = user;
		if (callback != null)
			callback.onSuccess();
	}

	/** The signed-in user, or null before any sign-in. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Conversations are kept in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** The current user's conversations, most recently active first. */
	public List<EMConversation> getAllConversations() {
		return new ArrayList<EMConversation>(conversations());
	}

	/** The current user's conversation with username, made empty when there is none yet. */
	public EMConversation getConversation(String username) {
		for (EMConversation conversation : conversations())
			if (conversation.getUserName().equals(username))
				return conversation;
		EMConversation conversation = new EMConversation(username);
		conversations().add(conversation);
		return conversation;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations())
			count += conversation.getUnreadMsgCount();
		return count;
	}

	/** Files a message of the current user into the conversation with its receiver. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		file(message.getTo(), message, false);
		if (callback != null)
			callback.onSuccess();
	}

	/**
	 * A message from fromUser to the current user arrives: it is filed, unread, into the conversation with fromUser.
	 * Returns it, so attributes can still be set on it.
	 */
	public EMMessage receiveTxtMessage(String fromUser, String text) {
		EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE, fromUser, currentUser, text);
		file(fromUser, message, true);
		return message;
	}

	private void file(String peer, EMMessage message, boolean unread) {
		EMConversation conversation = getConversation(peer);
		conversation.addMessage(message, unread);
		conversations().remove(conversation);
		conversations().add(0, conversation);
	}

	private List<EMConversation> conversations() {
		List<EMConversation> list = conversationsByUser.get(currentUser);
		if (list == null) {
			list = new ArrayList<EMConversation>();
			conversationsByUser.put(currentUser, list);
		}
		return list;
	}
}
