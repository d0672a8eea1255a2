/* Stand-in for the Easemob chat SDK's EMMessage: a text message of the in-process chat, with its sender, receiver,
   direction, time and string/boolean attributes. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	private String from;
	private String to;
	private TextMessageBody body;
	private long msgTime;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	EMMessage(Direct direct, String from, String to, String text) {
		this.direct = direct;
		this.from = from;
		this.to = to;
		this.body = new TextMessageBody(text);
		this.msgTime = System.currentTimeMillis();
	}

	/** A text message from the signed-in user to toUser, not yet sent. */
	public static EMMessage createTxtSendMessage(String text, String toUser) {
		return new EMMessage(Direct.SEND, EMChatManager.getInstance().getCurrentUser(), toUser, text);
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public TextMessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	public String getStringAttribute(String name) throws EaseMobException {
		Object value = attributes.get(name);
		if (!(value instanceof String))
			throw new EaseMobException("no string attribute " + name);
		return (String) value;
	}

	public boolean getBooleanAttribute(String name, boolean defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}
}
