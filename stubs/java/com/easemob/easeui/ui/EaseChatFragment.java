/* Stand-in for the Easemob chat UI kit's EaseChatFragment: the chat page with the peer in argument "userId".
   Views built in code: a vertical LinearLayout holding the message ListView, then a row with the input EditText and
   the "发送" Button. Sending files a text message to the peer through EMChatManager; showing the page marks the
   conversation read. Subclasses add attributes to sent messages and supply custom rows through the hooks below. */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.widget.chatrow.EaseChatRow;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {

	protected String toChatUsername;
	protected EMConversation conversation;
	private ListView listView;
	private EditText inputView;
	private MessageAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(getActivity());
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(getActivity());
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		inputView = new EditText(getActivity());
		inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendButton = new Button(getActivity());
		sendButton.setText("发送");
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputView.getText().toString();
				if (text.length() == 0)
					return;
				inputView.setText("");
				sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
			}
		});
		inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		conversation.markAllMessagesAsRead();
		refresh();
	}

	/** Lets a subclass add attributes to every message this page sends. */
	protected void onSetMessageAttributes(EMMessage message) {
	}

	/** Lets a subclass supply the row of a message; null gives the default text row. */
	protected EaseChatRow onCreateCustomRow(EMMessage message, int position, BaseAdapter adapter) {
		return null;
	}

	protected void sendMessage(EMMessage message) {
		onSetMessageAttributes(message);
		EMChatManager.getInstance().sendMessage(message, null);
		refresh();
	}

	public void onBackPressed() {
		getActivity().finish();
	}

	private void refresh() {
		if (adapter == null)
			return;
		adapter.messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	private class MessageAdapter extends BaseAdapter {

		List<EMMessage> messages = new ArrayList<EMMessage>();

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = messages.get(position);
			EaseChatRow row = onCreateCustomRow(message, position, this);
			if (row != null)
				return row;
			TextView textView = new TextView(parent.getContext());
			textView.setText(message.getBody().getMessage());
			textView.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
			textView.setPadding(16, 8, 16, 8);
			return textView;
		}
	}
}
