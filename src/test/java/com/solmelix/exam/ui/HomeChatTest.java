/*
 * Tests chat features seen from the home screen. Sharing an entry to a friend sends it as a single
 * card message. The badge on the home button adds unread chat messages to the stored push count,
 * but only when signed in. Before each test, the chat manager signs in and openid is stored under
 * a fresh name built from a static counter, so each test has its own account and sender.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.widget.CardRowChat;
import com.solmelix.TestSupport;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.view.BadgeView;
import com.solmelix.wangwanshare.com.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeChatTest {
	/**
	 * The counter is static so that it carries on across the separate test instances JUnit
	 * creates; ++n gives home1, home2, and so on.
	 */
	private static int n;
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();
	private String me;
	private Sharedpreference sp;

	@Before
	public void start() {
		me = "home" + ++n;
		EMChatManager.getInstance().login(me, "pw", null);
		sp = Sharedpreference.getinitstance(RuntimeEnvironment.getApplication());
		sp.setstring("openid", me);
	}

	@Test
	public void entrySharedToFriendIsSentOnceAsCard() {
		// Flag 1 with mark 1 makes the content screen show the bean as it is and show the more
		// button used to share.
		sp.setint("baduissp_diskey_kk", 1);
		J_x_bean e = new J_x_bean();
		e.title = "国产电影 第1部";
		e.content = "这是第1部的简介。";
		e.image = "green.png,blue.png";
		e.mark = "1";
		ContentActivity content = Robolectric.buildActivity(ContentActivity.class,
				new Intent().putExtra("intent_value", e).putExtra("intent_MARK", 1)).setup().get();
		content.findViewById(R.id.more).performClick();
		FriendlistActivity friends = Robolectric.buildActivity(FriendlistActivity.class,
				shadowOf(content).getNextStartedActivity()).setup().get();
		ListView list = friends.findViewById(R.id.list);
		// The friend rows start after the header views. The test waits until at least one item
		// lies beyond the headers and footers, then taps l1 on the second user row, first + 1,
		// which is user02.
		int first = list.getHeaderViewsCount();
		waitFor(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
		list.getAdapter().getView(first + 1, null, list).findViewById(R.id.l1).performClick();
		Intent toChat = shadowOf(friends).getNextStartedActivity();
		assertEquals("user02", toChat.getStringExtra("userId"));
		// Setting up the chat must send the card exactly once, so the conversation with user02
		// holds one message. That message is drawn as a CardRowChat with the entry's title and
		// content, and its picture replaces the placeholder once it is loaded.
		ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, toChat).setup();
		assertEquals(1, EMChatManager.getInstance().getConversation("user02").getMsgCount());
		ListView chat = (ListView) ((ViewGroup) c.get().getSupportFragmentManager()
				.findFragmentById(R.id.container).getView()).getChildAt(0);
		CardRowChat card = (CardRowChat) chat.getAdapter().getView(0, null, chat);
		assertEquals(e.title, ((TextView) card.findViewById(R.id.tv_chatcontent)).getText().toString());
		assertEquals(e.content, ((TextView) card.findViewById(R.id.tv_content)).getText().toString());
		ImageView picture = card.findViewById(R.id.iv_image);
		Drawable placeholder = picture.getDrawable();
		waitFor(() -> picture.getDrawable() != placeholder);
	}

	/**
	 * Returns the second child of the target's parent, where the badge sits, or null when the
	 * parent holds only the target.
	 */
	private static View badge(View target) {
		ViewGroup wrap = (ViewGroup) target.getParent();
		return wrap.getChildCount() > 1 ? wrap.getChildAt(1) : null;
	}

	@Test
	public void homeBadgeCountsUnreadChatPlusPushOnlyWhenSignedIn() {
		// Two unread messages plus a noti count of 1 give "3". After all messages are read and
		// noti is set to 0, the total is zero and the badge hides on resume. When signed out, no
		// BadgeView is attached even with noti set to 4.
		EMChatManager.getInstance().receiveTxtMessage("p" + n, "a");
		EMChatManager.getInstance().receiveTxtMessage("p" + n, "b");
		sp.setint("noti", 1);
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		TextView b = (TextView) badge(c.get().findViewById(R.id.back));
		assertEquals("3", b.getText().toString());
		assertEquals(View.VISIBLE, b.getVisibility());
		EMChatManager.getInstance().getConversation("p" + n).markAllMessagesAsRead();
		sp.setint("noti", 0);
		c.pause().resume();
		assertEquals(View.GONE, b.getVisibility());
		sp.setstring("openid", "");
		sp.setint("noti", 4);
		HomeActivity out = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertFalse(badge(out.findViewById(R.id.back)) instanceof BadgeView);
	}
}
