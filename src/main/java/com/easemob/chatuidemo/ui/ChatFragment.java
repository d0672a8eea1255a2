/*
 * Adds card messages to the chat page. The attribute Db_Chat_Mark ties the two ends together:
 * onActivityCreated sets it on the shared card it sends, and onCreateCustomRow checks it to pick
 * CardRowChat. Changing the flag key in one place without the other would draw cards as plain
 * text.
 */
package com.easemob.chatuidemo.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.widget.CardRowChat;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.solmelix.db.Db_Constant;
import com.solmelix.util.Sharedpreference;

/**
 * 聊天内容
 * Every message sent carries both sides' nickname and picture (read by ConversationListFragment), and a shared
 * entry passed as "intent_value" is sent once as a card.
 */
public class ChatFragment extends EaseChatFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 分享的内容以名片发送, once: the value leaves the arguments, which a re-created page gets back
		ContentValues value = getArguments().getParcelable("intent_value");
		getArguments().remove("intent_value");
		if (value != null) {
			// The title also becomes the message text, so a side that ignores the card attributes
			// still sees something readable.
			EMMessage message = EMMessage.createTxtSendMessage(value.getAsString("title"), toChatUsername);
			message.setAttribute(Db_Constant.Db_Chat_Mark, true);
			// Title, content and image travel as attributes next to the flag.
			message.setAttribute("title", value.getAsString("title"));
			message.setAttribute("content", value.getAsString("content"));
			message.setAttribute("image", value.getAsString("image"));
			sendMessage(message);
		}
	}

	@Override
	protected void onSetMessageAttributes(EMMessage message) {
		// 对方的头像和昵称, then our own
		message.setAttribute("userimage", getArguments().getString("userimage"));
		message.setAttribute("usernickname", getArguments().getString("usernickname"));
		// Our own picture and nickname are read fresh for every message, so a change in
		// preferences shows from the next message sent.
		Sharedpreference sp = Sharedpreference.getinitstance(getActivity());
		message.setAttribute("avatar", sp.getstring("figureurl_qq_2"));
		message.setAttribute("nickname", sp.getstring("nickname"));
	}

	@Override
	protected EaseChatRow onCreateCustomRow(EMMessage message, int position, BaseAdapter adapter) {
		// Messages without the flag read as false and get null, so only flagged messages get a
		// CardRowChat.
		if (message.getBooleanAttribute(Db_Constant.Db_Chat_Mark, false))
			return new CardRowChat(getActivity(), message, position, adapter);
		return null;
	}
}
