/* Stand-in for the Easemob chat SDK's EMConversation: the in-process chat's one-to-one conversation with one peer:
   its messages, oldest first, and how many received ones are unread. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;

	EMConversation(String username) {
		this.username = username;
	}

	void addMessage(EMMessage message, boolean unread) {
		messages.add(message);
		if (unread)
			unreadMsgCount++;
	}

	public String getUserName() {
		return username;
	}

	/**
	 * Always false here, since the in-process chat has no groups; in the Easemob SDK it is true
	 * for a group conversation.
	 */
	public boolean isGroup() {
		return false;
	}

	public EMConversationType getType() {
		return EMConversationType.Chat;
	}

	/** A copy of the messages, oldest first. */
	public List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public int getMsgCount() {
		return messages.size();
	}

	/** The newest message, or null when there is none. */
	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void markAllMessagesAsRead() {
		unreadMsgCount = 0;
	}
}
