/* Stand-in for the Easemob chat UI kit's EaseConversationListFragment: the signed-in user's conversations that hold
   messages, most recently active first. Views built in code: a vertical LinearLayout holding errorItemContainer
   (shown only while the device has no network) and conversationListView. */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.widget.EaseConversationList;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

	protected LinearLayout errorItemContainer;
	protected EaseConversationList conversationListView;
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		errorItemContainer = new LinearLayout(getActivity());
		errorItemContainer.setOrientation(LinearLayout.VERTICAL);
		errorItemContainer.setVisibility(View.GONE);
		root.addView(errorItemContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		conversationListView = new EaseConversationList(getActivity());
		root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpView();
	}

	protected void initView() {
	}

	protected void setUpView() {
		loadConversationList();
		conversationListView.init(conversationList);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (NetUtils.hasNetwork(getActivity()))
			errorItemContainer.setVisibility(View.GONE);
		else
			onConnectionDisconnected();
		refresh();
	}

	private void refresh() {
		loadConversationList();
		conversationListView.refresh();
	}

	protected void onConnectionDisconnected() {
		errorItemContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Nothing is sorted here, so the order is EMChatManager's, most recently active first; the
	 * Easemob UI kit sorts by each conversation's last message time.
	 */
	private void loadConversationList() {
		conversationList.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations())
			if (conversation.getMsgCount() > 0)
				conversationList.add(conversation);
	}
}
