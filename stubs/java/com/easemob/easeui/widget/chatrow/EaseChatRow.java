/* Stand-in for the Easemob chat UI kit's EaseChatRow: the base of a custom message row. The constructor inflates,
   finds and sets up the row's views through the subclass; a click on the row goes to onBubbleClick. */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {

	protected Context context;
	protected LayoutInflater inflater;
	protected EMMessage message;
	protected int position;
	protected BaseAdapter adapter;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		onInflatView();
		onFindViewById();
		onSetUpView();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBubbleClick();
			}
		});
	}

	protected abstract void onInflatView();

	protected abstract void onFindViewById();

	protected abstract void onSetUpView();

	protected abstract void onUpdateView();

	protected abstract void onBubbleClick();
}
