/*
 * Starts WelComeActivity with a backend running, in two cases: empty preferences, which show a
 * three-page guide, and a stored value under the activity's class name, which shows a splash. Both
 * cases end by starting HomeActivity.
 */
package com.solmelix.exam;

import static com.solmelix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solmelix.TestSupport;
import com.solmelix.exam.ui.HomeActivity;
import com.solmelix.exam.ui.WelComeActivity;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	@Test
	public void firstStartShowsGuideWhosePageThreeButtonOpensHome() {
		WelComeActivity a = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		ViewPager pager = a.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());
		View enter = a.findViewById(R.id.buttonFloat);
		// Moving to the last page makes the enter button visible.
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// The guide finishes itself after starting Home.
		assertTrue(a.isFinishing());
	}

	@Test
	public void laterStartShowsSplashAsksFlagAndOpensHomeAfterSixSeconds() {
		// A value of 1 under the activity's class name is what makes this start show the splash.
		Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setint(WelComeActivity.class.getName(), 1);
		WelComeActivity a = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		assertEquals("1.0 for android", ((TextView) a.findViewById(R.id.version)).getText().toString());
		// The flag is written after setup returns, so it is polled for up to 10 s.
		waitFor(() -> Sharedpreference.getinitstance(a).getint("baduissp_diskey_kk") == 1);
		waitFor(() -> a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		ViewPager tabs = home.findViewById(R.id.vPager);
		assertEquals(2, tabs.getAdapter().getCount());
		// Instantiating the second tab must give a page.
		assertNotNull(tabs.getAdapter().instantiateItem(tabs, 1));
	}
}
