/*
 * Tests the home screen's tab buttons, top buttons, drawer and back key. opened clicks a view and
 * returns the class of the activity that the click started. open steps the drawer's slide and
 * reports whether the left pane is open. assertTabs checks the pager page and that only the
 * selected tab's text uses the highlight color.
 */
package com.solmelix.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.easemob.chatuidemo.ui.ConversationListActivity;
import com.solmelix.TestSupport;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	private static String opened(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Twenty steps of 50 ms move the clock forward one second, and computeScroll after each step
	 * moves the drawer along.
	 */
	private static boolean open(DrawerLayout d, View left) {
		// no frames are drawn here, so the drawer's slide is stepped as a draw would
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			d.computeScroll();
		}
		return d.isDrawerOpen(left);
	}

	private static void assertTabs(HomeActivity a, int page) {
		int sel = a.getResources().getColor(R.color.o_r_color), white = a.getResources().getColor(R.color.white);
		assertEquals(page, ((ViewPager) a.findViewById(R.id.vPager)).getCurrentItem());
		assertEquals(page == 0 ? sel : white, ((Button) a.findViewById(R.id.B1)).getCurrentTextColor());
		assertEquals(page == 1 ? sel : white, ((Button) a.findViewById(R.id.B2)).getCurrentTextColor());
	}

	@Test
	public void tabsMeButtonDrawerRowsAndBackTwice() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTabs(a, 0);
		a.findViewById(R.id.B2).performClick();
		assertTabs(a, 1);
		((ViewPager) a.findViewById(R.id.vPager)).setCurrentItem(0);
		assertTabs(a, 0);
		// When signed out, both back and leaning open sign-in. After openid is set, back opens and
		// closes the drawer, and the drawer rows and next open their screens.
		assertEquals(LoginActivity.class.getName(), opened(a, R.id.back));
		assertEquals(LoginActivity.class.getName(), opened(a, R.id.leaning));

		Sharedpreference.getinitstance(a).setstring("openid", "u1");
		DrawerLayout drawer = a.findViewById(R.id.drawerlayout);
		View left = a.findViewById(R.id.left);
		a.findViewById(R.id.back).performClick();
		assertTrue(open(drawer, left));
		a.findViewById(R.id.back).performClick();
		assertFalse(open(drawer, left));
		assertEquals(LearningCricleActivity.class.getName(), opened(a, R.id.forum));
		assertEquals(ConversationListActivity.class.getName(), opened(a, R.id.leaning));
		assertEquals(SetAcitivity.class.getName(), opened(a, R.id.set));
		assertEquals(ConversationListActivity.class.getName(), opened(a, R.id.next));

		// onKeyDown returns false for volume up, so that key is left to the default handling.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back first closes an open drawer without finishing the screen. With the drawer closed,
		// the first back only stores firstTime. Moving firstTime back by 3000 ms makes the next
		// back count as a first press again, so only the back that follows right after it finishes
		// the screen.
		drawer.openDrawer(left);
		assertTrue(open(drawer, left));
		a.dispatchKeyEvent(back);
		assertFalse(open(drawer, left));
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(back);
		assertFalse(a.isFinishing());
		a.firstTime -= 3000;
		a.dispatchKeyEvent(back);
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(back);
		assertTrue(a.isFinishing());
	}
}
