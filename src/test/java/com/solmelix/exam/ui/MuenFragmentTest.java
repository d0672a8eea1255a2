/*
 * Tests the menu tab of the home screen, whose four buttons switch between child fragments held in
 * a pager. Each child lists one category of entries with paging, a banner and row taps. open
 * builds the home screen on page 1 and keeps its MuenFragment. tab clicks a button and returns the
 * matching child fragment's list from the child fragment manager. The tests cover page sizes per
 * tab, a retry after a failed bottom load, page zero kept for five minutes, banner targets, and
 * the download offer of the last tab.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static com.solmelix.exam.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmelix.TestSupport;
import com.solmelix.dialog.DownLoadAppDialog;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MuenFragmentTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();
	private HomeActivity home;
	private Fragment muen;

	@Before
	public void start() {
		open();
	}

	private void open() {
		// The loop keeps the last MuenFragment among the attached fragments; every test calls open
		// again to get a new home screen.
		home = home(1);
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			if (f instanceof MuenFragment) muen = f;
	}

	private ListView tab(int button, Class<? extends Fragment> c) {
		muen.getView().findViewById(button).performClick();
		return list(muen.getChildFragmentManager(), c);
	}

	private static ViewPager banner(ListView l) {
		return l.findViewById(com.easemob.easeui.R.id.guidePages);
	}

	@Test
	public void eachTabPagesItsCategoryWithBannerAndRowOpensEntry() {
		// Per tab, the first page gives 20, 20, 2 and 2 rows, and a bottom load brings 25, 21, 2
		// and 2. The last two tabs have only 2 rows, so scrolling adds nothing. The first three
		// tabs show a 3-page banner, and the fourth has none.
		int[] buttons = { R.id.B1, R.id.B2, R.id.B3, R.id.B4 }, first = { 20, 20, 2, 2 }, all = { 25, 21, 2, 2 };
		Class<?>[] tabs = { HotFragment.class, ChinaFragment.class, EreasFragment.class, NightFragment.class };
		for (int i = 0; i < 4; i++) {
			@SuppressWarnings("unchecked")
			ListView l = tab(buttons[i], (Class<? extends Fragment>) tabs[i]);
			int n = first[i], m = all[i];
			waitFor(() -> rows(l).getCount() == n);
			scrollToEnd(l);
			waitFor(() -> rows(l).getCount() == m);
			ViewPager banner = banner(l);
			if (i < 3) waitFor(() -> banner.getAdapter().getCount() == 3);
			else assertNull(banner);
		}
		ListView hot = tab(R.id.B1, HotFragment.class);
		// The first hot row opens the entry screen with mark 1 and the entry whose id is 25.
		tapRow(hot, 0);
		Intent entry = shadowOf(home).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), entry.getComponent().getClassName());
		assertEquals(1, entry.getIntExtra("intent_MARK", 0));
		assertEquals(25, ((J_x_bean) entry.getSerializableExtra("intent_value")).id);
	}

	@Test
	public void failedBottomLoadLeavesTheNextOneFree() throws Exception {
		// the two tabs with more than a page; the pager makes China along with Hot
		int[] buttons = { R.id.B1, R.id.B2 };
		List<Class<? extends Fragment>> tabs = Arrays.asList(HotFragment.class, ChinaFragment.class);
		for (int i = 0; i < 2; i++) {
			ListView l = tab(buttons[i], tabs.get(i));
			// The first pages of both tabs are waited for before the backend is stopped.
			for (Class<? extends Fragment> c : tabs) {
				ListView t = list(muen.getChildFragmentManager(), c);
				waitFor(() -> rows(t).getCount() >= 20);
			}
			View more = ((ViewGroup) l.getAdapter().getView(l.getCount() - 1, null, l)).getChildAt(0);
			assertEquals(View.VISIBLE, more.getVisibility());
			// This bottom load runs against a stopped backend and fails. After the restart with
			// the sample data, later loads must still run until the footer control hides.
			server.backend.stop();
			scrollToEnd(l);
			Thread.sleep(300);
			server.restart(TestSupport.SAMPLE);
			// later bottom loads run again, up to the empty page that ends the list
			waitFor(() -> {
				scrollToEnd(l);
				return more.getVisibility() == View.GONE;
			});
		}
	}

	@Test
	public void tabShowsCachedPageZeroWithinFiveMinutesThenRefetches() throws Exception {
		ListView l = tab(R.id.B1, HotFragment.class);
		waitFor(() -> rows(l).getCount() == 20);
		// The new data has one entry, but the reopened hot tab still shows the cached 20 rows
		// because the stored time is recent.
		server.restart(data("{\"entries\":[{\"id\":9,\"title\":\"新片\",\"image\":\"\"}]}"));
		open();
		ListView cached = tab(R.id.B1, HotFragment.class);
		assertEquals(20, rows(cached).getCount());
		// The key moved back is the one named after EreasFragment, yet the hot tab then fetches
		// the single new entry, so the hot tab's refetch depends on the time stored under that
		// key.
		Sharedpreference.getinitstance(home).setlong(EreasFragment.class.getName() + "_Http", System.currentTimeMillis() - 7 * 60000);
		open();
		ListView fresh = tab(R.id.B1, HotFragment.class);
		waitFor(() -> rows(fresh).getCount() == 1);
	}

	@Test
	public void bannerTypeOneOpensEntryTypesTwoAndThreeOpenWebPage() {
		// Banner page 0 is type one and opens the entry screen with content "1". Pages 1 and 2
		// open AppActivity with their page address in K_J_1.
		ViewPager banner = banner(tab(R.id.B2, ChinaFragment.class));
		waitFor(() -> banner.getAdapter().getCount() == 3);
		String[] pages = { null, "http://web.example/news.html", "http://web.example/app.html" };
		for (int i = 0; i < 3; i++) {
			banner.setCurrentItem(i, false);
			tap(banner);
			Intent next = shadowOf(home).getNextStartedActivity();
			if (i == 0) {
				assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
				assertEquals("1", ((J_x_bean) next.getSerializableExtra("intent_value")).content);
			} else {
				assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(pages[i], next.getStringExtra("K_J_1"));
			}
		}
	}

	@Test
	public void nightAppHeaderOffersDownloadWhenTheOtherAppIsMissing() {
		ListView night = tab(R.id.B4, NightFragment.class);
		// checkActivities(true) makes Robolectric refuse to start an activity that nothing
		// handles, so the other app cannot be started and the header click must show the download
		// dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		night.findViewById(R.id.apponclik).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadAppDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
