/*
 * Opens ConversationListActivity with a backend running and a fresh logged-in user, then builds
 * conversations by sending or receiving text messages. The list's row 0 is the push-message
 * header, whose badge shows the stored noti count. Conversation rows start at 1. The tests tap
 * rows to check the chat intents and their extras, and check that the header survives the
 * fragment's view being rebuilt.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.solmelix.TestSupport;
import com.solmelix.exam.ui.HomeActivity;
import com.solmelix.exam.ui.MessageActivity;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {
	private static int n;
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();
	private String me;
	private Sharedpreference sp;

	@Before
	public void start() {
		me = "conv" + ++n;
		EMChatManager.getInstance().login(me, "pw", null);
		sp = Sharedpreference.getinitstance(RuntimeEnvironment.getApplication());
		sp.setstring("openid", me);
	}

	private static ListView list(Activity a) {
		// The list is the second child of the content root's first child.
		return (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	private static Intent tap(Activity a, int position) {
		ListView l = list(a);
		// Passes the position as the id too, and returns the activity the tap started, or null if
		// it started none.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Attributes come as key-value pairs, so an odd count ends in an
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void send(String to, String... attributes) {
		EMMessage m = EMMessage.createTxtSendMessage("hi", to);
		for (int i = 0; i < attributes.length; i += 2)
			m.setAttribute(attributes[i], attributes[i + 1]);
		EMChatManager.getInstance().sendMessage(m, null);
	}

	@Test
	public void homeMessageButtonListsConversationsUnderPushHeader() {
		send("a" + n, "usernickname", "阿强", "userimage", "http://img.example/yellow.png");
		EMChatManager.getInstance().receiveTxtMessage("b" + n, "你好").setAttribute("nickname", "小红");
		// The noti count is what the header badge shows.
		sp.setint("noti", 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.next).performClick();
		Activity a = Robolectric.buildActivity(ConversationListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView l = list(a);
		// Three rows: the header plus the two conversations.
		assertEquals(3, l.getAdapter().getCount());
		View header = l.getAdapter().getView(0, null, l);
		ViewGroup icon = (ViewGroup) header.findViewById(R.id.imageView1).getParent();
		// With a nonzero count the icon sits in a wrapper whose second child is the badge text.
		assertEquals("2", ((TextView) icon.getChildAt(1)).getText().toString());
		header.performClick();
		assertEquals(MessageActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Row 2 is the sent-to conversation, so the received one, created later, comes before it.
		// The sent message's usernickname and userimage attributes become the chat extras.
		Intent chat = tap(a, 2);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("a" + n, chat.getStringExtra("userId"));
		assertEquals("阿强", chat.getStringExtra("usernickname"));
		assertEquals("http://img.example/yellow.png", chat.getStringExtra("userimage"));
	}

	@Test
	public void receivedNamesNoNamesNoBadgeAndOwnNameToast() {
		// The rows end up as: own conversation at 1, the unnamed c conversation at 2, and the
		// named b conversation at 3.
		EMMessage got = EMChatManager.getInstance().receiveTxtMessage("b" + n, "你好");
		got.setAttribute("nickname", "小红");
		got.setAttribute("avatar", "http://img.example/blue.png");
		EMChatManager.getInstance().receiveTxtMessage("c" + n, "hi");
		send(me);
		sp.setint("noti", 0);
		Activity a = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		View header = list(a).getAdapter().getView(0, null, list(a));
		// With a zero count there is no wrapper; the icon's parent is the header itself.
		assertSame(header, header.findViewById(R.id.imageView1).getParent());
		Intent chat = tap(a, 3);
		assertEquals("小红", chat.getStringExtra("usernickname"));
		assertEquals("http://img.example/blue.png", chat.getStringExtra("userimage"));
		chat = tap(a, 2);
		assertEquals("c" + n, chat.getStringExtra("userId"));
		// A conversation without a name gives no nickname extra at all.
		assertFalse(chat.hasExtra("usernickname"));
		// Tapping the user's own conversation starts nothing and shows a toast instead.
		assertNull(tap(a, 1));
		assertEquals(a.getString(R.string.Cant_chat_with_yourself), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aViewMadeAgainKeepsThePushHeaderItsBadgeAndTheRows() {
		send("a" + n);
		EMChatManager.getInstance().receiveTxtMessage("b" + n, "你好");
		sp.setint("noti", 2);
		ConversationListActivity a = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		Fragment f = a.getSupportFragmentManager().getFragments().get(0);
		// Detaching and attaching again rebuilds the fragment's view. The checks below show there
		// is still one header, the badge is still there and the rows are still in order.
		a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
		a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
		ListView l = list(a);
		assertEquals(3, l.getAdapter().getCount());
		ViewGroup icon = (ViewGroup) l.getAdapter().getView(0, null, l).findViewById(R.id.imageView1).getParent();
		assertEquals("2", ((TextView) icon.getChildAt(1)).getText().toString());
		assertEquals("a" + n, tap(a, 2).getStringExtra("userId"));
	}
}
