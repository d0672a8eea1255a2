/*
 * Tests the friends tab of the home screen and the share list. It covers paging of users, the
 * banner, and what a row tap does when signed out, on oneself and on another user. It also covers
 * a page zero kept for five minutes, with its time stored under the class name plus "_Http" in
 * shared preferences, a retry after a failed page, and building the list once the network is back.
 * Helpers from Screens open the home screen on a page, find a fragment's list, scroll, tap rows
 * and switch the network.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static com.solmelix.exam.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.solmelix.TestSupport;
import com.solmelix.util.FileCache;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendlistFragmentTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	@Test
	public void friendsTabPagesUsersShowsBannerAndTapRules() {
		// The first page holds 20 users, scrolling to the end loads the remaining 5, and the
		// banner gets 4 pages.
		HomeActivity home = home(1);
		ListView l = list(home.getSupportFragmentManager(), FriendlistFragment.class);
		waitFor(() -> rows(l).getCount() == 20);
		scrollToEnd(l);
		waitFor(() -> rows(l).getCount() == 25);
		ViewPager banner = l.findViewById(com.easemob.easeui.R.id.guidePages);
		waitFor(() -> banner.getAdapter().getCount() == 4);
		// When signed out, a row tap opens sign-in. Signed in as user01, row 0 is the user's own
		// row and only toasts, while row 1 opens a chat with that user's id, nickname and picture
		// as extras.
		tapRow(l, 1);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Sharedpreference.getinitstance(home).setstring("openid", "user01");
		tapRow(l, 0);
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		tapRow(l, 1);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("user02", chat.getStringExtra("userId"));
		assertEquals("小红", chat.getStringExtra("usernickname"));
		assertEquals("http://img.example/blue.png", chat.getStringExtra("userimage"));
	}

	@Test
	public void pageZeroComesFromCacheWithinFiveMinutesThenIsFetchedAgain() throws Exception {
		ListView first = list(home(1).getSupportFragmentManager(), FriendlistFragment.class);
		waitFor(() -> rows(first).getCount() == 20);
		// The new data has one user, but the second home screen still shows the 20 cached rows
		// because the stored time is recent.
		server.restart(data("{\"users\":[{\"userid\":\"u9\",\"name\":\"新人\"}]}"));
		ListView cached = list(home(1).getSupportFragmentManager(), FriendlistFragment.class);
		assertEquals(20, rows(cached).getCount());
		// Moving the stored time back seven minutes, beyond the five-minute limit, makes the next
		// home screen fetch and show the one new user. The earlier list keeps its 20 rows.
		Sharedpreference.getinitstance(cached.getContext()).setlong(FriendlistFragment.class.getName() + "_Http",
				System.currentTimeMillis() - 7 * 60000);
		ListView fresh = list(home(1).getSupportFragmentManager(), FriendlistFragment.class);
		waitFor(() -> rows(fresh).getCount() == 1);
		assertEquals(20, rows(cached).getCount());
	}

	@Test
	public void aFailedPageLeavesTheBottomForAnotherTry() throws Exception {
		ListView l = list(home(1).getSupportFragmentManager(), FriendlistFragment.class);
		waitFor(() -> rows(l).getCount() == 20);
		// The bottom load is made against a stopped backend. After the restart, repeated scrolls
		// must still bring page one, so the failed load must leave the bottom free for another
		// try.
		server.backend.stop();
		scrollToEnd(l);
		Thread.sleep(300); // the request to a stopped backend fails at once
		server.restart(TestSupport.SAMPLE);
		waitFor(() -> {
			scrollToEnd(l);
			return rows(l).getCount() == 25;
		});
	}

	@Test
	public void aViewMadeOnlineAfterAnOfflineStartBuildsTheList() {
		// network(null) returns the previous network info, which is then put back. remakeView
		// rebuilds the fragment's view while online, and that new view must fetch the first page.
		NetworkInfo net = network(null);
		HomeActivity home = home(1);
		network(net);
		remakeView(home.getSupportFragmentManager(), FriendlistFragment.class);
		ListView l = list(home.getSupportFragmentManager(), FriendlistFragment.class);
		waitFor(() -> rows(l).getCount() == 20);
	}

	@Test
	public void shareListShowsCacheOfflineWhateverItsAge() {
		Context app = RuntimeEnvironment.getApplication();
		// Stores a cached answer under the share list's address and moves its time back past five
		// minutes. With both the backend and the network off, the share list still shows the
		// cached user, so the cache's age is not checked when offline.
		FileCache.saveBusinesinfoFile("{\"J_return\":true,\"J_data\":[{\"userid\":\"u9\"}]}",
				"http://share.example/user/share_getuser.php?");
		Sharedpreference.getinitstance(app).setlong(FriendlistFragment.class.getName() + "_Http",
				System.currentTimeMillis() - 7 * 60000);
		server.backend.stop();
		network(null);
		ListView l = Robolectric.buildActivity(FriendlistActivity.class).setup().get().findViewById(R.id.list);
		assertEquals("u9", ((J_x_bean) rows(l).getItem(0)).userid);
	}
}
