/*
 * Hosts ConversationListFragment over the whole content area.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;

import com.solmelix.father.BaseActivity;

/**
 * 会话列表
 */
public class ConversationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The restored fragment comes back by itself after a re-creation.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new ConversationListFragment()).commit();
	}

	@Override
	public void onBackPressed() {
		// Back goes through uifinish instead of the default, so the page slides out to the right.
		uifinish(this);
	}
}
