/*
 * Conversation list with a network-error line, a header row that opens MessageActivity and a badge
 * on that row showing the stored "noti" count. Item clicks open ChatActivity. Because the header
 * takes list position 0, item positions are shifted by one. The nickname and avatar passed to the
 * chat come from attributes on the conversation's last message.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;
import com.solmelix.exam.ui.MessageActivity;
import com.solmelix.util.Sharedpreference;
import com.solmelix.view.BadgeView;
import com.solmelix.wangwanshare.com.R;

public class ConversationListFragment extends EaseConversationListFragment {
	private TextView  errorText;
	@Override
	protected void initView() {
		super.initView();
		View errorView = View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		errorItemContainer.addView(errorView);
		errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
		// initView runs again with each new view, whose new list has no header yet.
		if(conversationListView.getHeaderViewsCount()==0)
		{
			View NotiView = View.inflate(getActivity(), R.layout.noti_muen_ui, null);
		      // Iview is the header icon that onResume anchors the badge to.
		      Iview=(ImageView) NotiView.findViewById(com.easemob.easeui.R.id.imageView1);
		      // A badge made for an earlier view's icon is not on this one; onResume makes a new one.
		      bview=null;
		  conversationListView.addHeaderView(NotiView);
		  NotiView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent intent = new Intent();
		         intent.setClass(getActivity(), MessageActivity.class);
				 startActivity(intent);
				
			}
		});
		}
		
	}

	private ImageView  Iview;
    private BadgeView bview;
	@Override
	protected void setUpView() {
		super.setUpView();
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapView, View view, int position, long arg3) {
				
				// 列表有一个头部视图，位置减一
				EMConversation conversation = conversationListView.getItem(position-1);
				String username = conversation.getUserName();
			    EMMessage emsg=conversation.getLastMessage();
			    
				// Tapping one's own conversation only shows a toast.
				if (username.equals(EMChatManager.getInstance().getCurrentUser()))
					Toast.makeText(getActivity(), com.easemob.easeui.R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
				else {
					// 进入聊天页面
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					// Chat rooms get chatType 3 and other groups get 2; one-to-one chats get no
					// chatType extra.
					if(conversation.isGroup()){
						if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
							// it's chat room
							intent.putExtra("chatType", 3);
						}else{
							intent.putExtra("chatType", 2);
						}
						
					}
					intent.putExtra("userId", username);
					try {
						// The sender of the last message decides the attribute names: own messages
						// carry "userimage"/"usernickname", received ones carry
						// "avatar"/"nickname".
						if(emsg.direct==EMMessage.Direct.SEND){
							   intent.putExtra("userimage", emsg.getStringAttribute("userimage"));
							   intent.putExtra("usernickname", emsg.getStringAttribute("usernickname"));
						}else{
							   intent.putExtra("userimage", emsg.getStringAttribute("avatar"));
							   intent.putExtra("usernickname", emsg.getStringAttribute("nickname"));
						}
					} catch (EaseMobException e) {
						// A missing attribute throws, so the extras after it are skipped and
						// ChatActivity may get no nickname.
						e.printStackTrace();
					}
					startActivity(intent);
				}
			}
		});
		
 

	}
	
	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		// A missing server connection while a network is present gets a different message from
		// having no network at all.
		if (NetUtils.hasNetwork(getActivity()))
			errorText.setText(com.easemob.easeui.R.string.can_not_connect_chat_server_connection);
		else
			errorText.setText(com.easemob.easeui.R.string.the_current_network);
	}
	@Override
	public void onResume() {
		// tag is the count shown on the header badge; 0 hides the badge.
		int tag = Sharedpreference.getinitstance(getActivity()).getint("noti");
		if (tag != 0)
			try {
				// The badge is made once per header icon; initView resets bview so that a new
				// header gets its own badge.
				if (bview == null) {
					bview = new BadgeView(getActivity(), Iview);
					bview.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
					bview.setBadgeBackgroundColor(getResources().getColor(com.easemob.easeui.R.color.red));
				}
				bview.setText(tag + "");
				bview.show();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		else
			try {
				// If no badge has been made yet, hide() throws on the null bview; the catch prints
				// it and resume goes on.
				bview.hide();
			} catch (Exception e) {
				e.printStackTrace();
		}
		super.onResume();
	}

}
