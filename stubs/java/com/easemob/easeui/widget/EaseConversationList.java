/* Stand-in for the Easemob chat UI kit's EaseConversationList: a ListView of conversations. Each row shows the peer's
   nickname, taken from the last message's attributes ("usernickname" on a sent one, "nickname" on a received one)
   or else the peer's user name, and the last message's text. getItem indexes the conversations, not counting
   header views. */
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class EaseConversationList extends ListView {

	private List<EMConversation> conversations;
	private ConversationAdapter adapter;

	public EaseConversationList(Context context) {
		super(context);
	}

	public EaseConversationList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows these conversations; the list is kept, and refresh shows its changes. */
	public void init(List<EMConversation> conversationList) {
		conversations = conversationList;
		adapter = new ConversationAdapter();
		setAdapter(adapter);
	}

	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	public void refresh() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMConversation conversation = conversations.get(position);
			EMMessage last = conversation.getLastMessage();
			String name = conversation.getUserName();
			try {
				name = last.getStringAttribute(last.direct == EMMessage.Direct.SEND ? "usernickname" : "nickname");
			} catch (EaseMobException e) {
				// no nickname on the message: the user name stays
			}
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(16, 12, 16, 12);
			TextView nameView = new TextView(parent.getContext());
			nameView.setText(name);
			row.addView(nameView);
			TextView messageView = new TextView(parent.getContext());
			messageView.setText(last.getBody().getMessage());
			row.addView(messageView);
			return row;
		}
	}
}
