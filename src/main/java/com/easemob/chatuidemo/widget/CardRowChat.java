/*
 * Renders a chat message as a card row with a title, a text body and a remote image, all read from
 * string attributes of the message rather than from its body. The layout is chosen by message
 * direction, and only messages carrying the card mark attribute get one. The view lookups and
 * content setup then work against that inflated layout. Clicks and updates do nothing here.
 */
package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.exceptions.EaseMobException;
import com.solmelix.db.Db_Constant;
import com.solmelix.wangwanshare.com.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 新建的名片
 */
public class CardRowChat extends EaseChatRow {

	private TextView contentvView;
	private TextView infoView;

	 public CardRowChat(Context context, EMMessage message, int position, BaseAdapter adapter) {
	 super(context, message, position, adapter);
	 }

	private ImageView iconView;

	@Override
	protected void onInflatView() {
		// 仅为带名片标记的消息加载布局
		if (message.getBooleanAttribute(Db_Constant.Db_Chat_Mark, false)) {
			// Received messages take the r card layout and every other direction takes the l one.
			inflater.inflate(message.direct == EMMessage.Direct.RECEIVE
					? R.layout.chat_r_card_item
					: R.layout.chat_l_card_item, this);
		}

	}

	@Override
	protected void onFindViewById() {
		contentvView = ((TextView) findViewById(R.id.tv_chatcontent));
		infoView = (TextView)findViewById(R.id.tv_content);
        iconView=(ImageView)findViewById(R.id.iv_image);
	}

	@Override
	protected void onSetUpView() {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		// 设置内容
		try {
			// All three attribute reads share one try block, so if the title lookup throws,
			// neither the content text nor the image is set.
			contentvView.setText(message.getStringAttribute("title"));

			
			infoView.setText(message.getStringAttribute("content"));
			// FinalBitmap loads the image from the image attribute's value into iconView.
			FinalBitmap.create(context).display(iconView, message.getStringAttribute("image"));
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onUpdateView() {

	}

	@Override
	protected void onBubbleClick() {
	}
}
