/*
 * Drives the entry detail screen against the backend that the rule runs for each test. Each test
 * stores the display flag in shared preferences, builds the activity from an entry bean and an
 * optional mark extra, then clicks views and checks the started intents, the clipboard, the toasts
 * and the dialogs. The first test follows an entry through copying its code, opening its link and
 * sharing it as a card through the friend list into a chat. The second relies on the screen
 * fetching the entry itself when no mark is passed. The third stops the backend to check how
 * failures are handled.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static com.solmelix.exam.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.solmelix.TestSupport;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
	/**
	 * JUnit makes a new test instance for every method, so every test gets its own backend rule
	 * and can stop it without affecting other tests.
	 */
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();
	private Context app = RuntimeEnvironment.getApplication();

	/**
	 * The flag is written before the activity is built, so it is already stored when the screen
	 * starts. The mark extra is added only when mark is non-null, so passing null exercises the
	 * screen's path for an intent without a mark. setup() runs the activity through create, start
	 * and resume.
	 */
	private ContentActivity open(int flag, Integer mark, J_x_bean e) {
		Sharedpreference.getinitstance(app).setint("baduissp_diskey_kk", flag);
		Intent i = new Intent(app, ContentActivity.class).putExtra("intent_value", e);
		if (mark != null) i.putExtra("intent_MARK", mark);
		return Robolectric.buildActivity(ContentActivity.class, i).setup().get();
	}

	@Test
	public void entryShowsPassedItemCopiesCodeOpensLinkAndSharesToFriend() {
		J_x_bean e = new J_x_bean();
		e.title = "国产电影 第3部";
		e.content = "这是第3部的简介。";
		e.image = "yellow.png,red.png";
		e.mark = "1";
		e.code = "c003";
		e.baidu = "http://pan.example/s/e03";
		// Flag 1 and mark 1 make the screen show the passed bean as it is. The content goes into
		// the list's text view, and the two comma-separated image names in image give two picture
		// rows.
		ContentActivity a = open(1, 1, e);
		assertEquals(e.title, ((TextView) a.findViewById(R.id.title)).getText().toString());
		ListView pictures = a.findViewById(R.id.list);
		assertEquals(e.content, ((TextView) pictures.findViewById(R.id.text)).getText().toString());
		assertEquals(2, rows(pictures).getCount());
		// Tapping baiduyun and then button1 copies the entry's code to the clipboard, shows the
		// success toast and makes textView2 visible; textView1 then starts an activity whose data
		// is the link.
		a.findViewById(R.id.baiduyun).performClick();
		a.findViewById(com.easemob.easeui.R.id.button1).performClick();
		assertEquals("c003", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
		assertEquals("提取成功，剪贴到编辑框即可", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(com.easemob.easeui.R.id.textView2).getVisibility());
		a.findViewById(com.easemob.easeui.R.id.textView1).performClick();
		assertEquals(e.baidu, shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.play).getVisibility());
		// With flag 1 the play button is visible and more starts the friend list with the entry,
		// so the entry can be shared.
		a.findViewById(R.id.more).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendlistActivity.class.getName(), share.getComponent().getClassName());
		FriendlistActivity friends = Robolectric.buildActivity(FriendlistActivity.class, share).setup().get();
		ListView l = friends.findViewById(R.id.list);
		// The friend list fetches its rows from the backend, so the test waits for the first page
		// of 20 rows before tapping.
		waitFor(() -> rows(l).getCount() == 20);
		// Sending a card needs a signed-in user; without an openid, a friend tap opens sign-in
		// instead of chat.
		Sharedpreference.getinitstance(app).setstring("openid", "user01");
		tapRow(l, 2);
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		ContentValues card = chat.getParcelableExtra("intent_value");
		assertEquals(e.title, card.getAsString("title"));
		assertEquals("http://images.example/yellow.png", card.getAsString("image"));
	}

	@Test
	public void entryIsFetchedByIdWhenMarkZeroAndPlayIsHiddenWithoutFlag() {
		J_x_bean banner = new J_x_bean();
		banner.title = "推荐电影";
		banner.content = "22";
		// With flag 0 and no mark, the screen reads the bean's content "22" as an entry id and
		// fetches that entry. The title changes once the answer arrives, the fetched entry has one
		// picture row, and both play and more stay hidden.
		ContentActivity a = open(0, null, banner);
		TextView title = a.findViewById(R.id.title);
		waitFor(() -> title.getText().toString().equals("海外电影 第22部"));
		assertEquals(1, rows((ListView) a.findViewById(R.id.list)).getCount());
		assertEquals(View.GONE, a.findViewById(R.id.play).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.more).getVisibility());
	}

	@Test
	public void noRecordOrFailedFetchToastsClosesProgressAndCopyAndLinkDoNothing() {
		// a is given a null bean, so it has no entry to show. b is built only after the backend
		// has stopped, so its fetch of entry "22" fails.
		ContentActivity a = open(1, null, null);
		server.backend.stop();
		J_x_bean banner = new J_x_bean();
		banner.content = "22";
		ContentActivity b = open(1, null, banner);
		waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, the progress dialog must also have been dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Neither screen holds a code or a link, so the copy and link controls start nothing and
		// textView2 stays hidden.
		for (ContentActivity c : new ContentActivity[] { a, b }) {
			c.findViewById(R.id.baiduyun).performClick();
			c.findViewById(com.easemob.easeui.R.id.button1).performClick();
			c.findViewById(com.easemob.easeui.R.id.textView1).performClick();
			assertNull(shadowOf(c).getNextStartedActivity());
			assertEquals(View.GONE, c.findViewById(com.easemob.easeui.R.id.textView2).getVisibility());
		}
	}
}
