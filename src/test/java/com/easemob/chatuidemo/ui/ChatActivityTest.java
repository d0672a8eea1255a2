/*
 * Runs ChatActivity under Robolectric against EMChatManager. Each test logs in as a fresh user and
 * stores its own nickname and avatar in the shared preferences. It then opens a chat through the
 * userId, usernickname and userimage extras. The tests check the title, the message rows, what a
 * sent message carries and how the activity reacts to new intents and the back key.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	private static int n;
	private String me, peer;

	@Before
	public void signIn() {
		// The static counter gives every test user and peer ids that no earlier test in the run
		// has used.
		me = "me" + ++n;
		peer = "peer" + n;
		EMChatManager.getInstance().login(me, "pw", null);
		// ChatActivity attaches these stored values to outgoing messages as nickname and avatar.
		Sharedpreference sp = Sharedpreference.getinitstance(RuntimeEnvironment.getApplication());
		sp.setstring("openid", me);
		sp.setstring("nickname", "我");
		sp.setstring("figureurl_qq_2", "http://img.example/me.png");
	}

	private Intent chat(String id, String nick) {
		return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", id)
				.putExtra("usernickname", nick).putExtra("userimage", "http://img.example/blue.png");
	}

	private static LinearLayout page(ChatActivity a) {
		// The chat page is the fragment in R.id.container: child 0 is the message list and child 1
		// is the input bar, which holds the text field and then the send button.
		return (LinearLayout) a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
	}

	@Test
	public void chatShowsPeerAndMessagesAndSendsTextWithBothSides() throws Exception {
		// The message is received before the activity exists, so it is already row 0 when the list
		// first loads.
		EMChatManager.getInstance().receiveTxtMessage(peer, "你好");
		ChatActivity a = Robolectric.buildActivity(ChatActivity.class, chat(peer, "小红")).setup().get();
		assertEquals("与 小红 对话", ((TextView) a.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) page(a).getChildAt(0);
		assertEquals("你好", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		LinearLayout bar = (LinearLayout) page(a).getChildAt(1);
		((EditText) bar.getChildAt(0)).setText("在吗");
		bar.getChildAt(1).performClick();
		// Two rows: the received message plus the one just sent.
		assertEquals(2, list.getAdapter().getCount());
		EMMessage sent = EMChatManager.getInstance().getConversation(peer).getLastMessage();
		assertEquals("在吗", sent.getBody().getMessage());
		assertEquals(peer, sent.getTo());
		// A sent message carries the peer's name and image from the intent and the user's own name
		// and avatar from the preferences.
		assertEquals("小红", sent.getStringAttribute("usernickname"));
		assertEquals("http://img.example/blue.png", sent.getStringAttribute("userimage"));
		assertEquals("我", sent.getStringAttribute("nickname"));
		assertEquals("http://img.example/me.png", sent.getStringAttribute("avatar"));
	}

	@Test
	public void titleFallsBackToIdOnePagePerPeerAndBackLeaves() {
		// With no nickname extra, the title shows the peer id instead.
		ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, chat(peer, null)).setup();
		ChatActivity a = c.get();
		assertEquals("与 " + peer + " 对话", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// A new intent for the same peer keeps this activity and starts nothing.
		c.newIntent(chat(peer, "小红"));
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A new intent for another peer finishes this activity and starts a new one with that
		// peer's id.
		c.newIntent(chat("other" + n, "阿强"));
		assertTrue(a.isFinishing());
		assertEquals("other" + n, shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
		ChatActivity b = Robolectric.buildActivity(ChatActivity.class, chat(peer, null)).setup().get();
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}
}
