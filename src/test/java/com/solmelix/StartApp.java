/*
 * Opens the app's launcher activity twice under Robolectric with the backend serving the sample
 * data. After each start it follows the started intents to Home, visits every tab and prints each
 * screen's title, version and list rows. waitFor runs the main looper so that HTTP results reach
 * the lists before anything is printed.
 */
package com.solmelix;

import static com.solmelix.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would here (README: mvn -B test -Pstart): the backend stand-in on its
 * sample data, then the launcher activity, a first start and a later one, following the screens
 * they open to Home and printing what each shows. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(TestSupport.SAMPLE);
		// The backend is stopped even when a step fails.
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The first start, with empty preferences, shows the guide pager.
			Activity a = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
			print("first start", a);
			ViewPager guide = a.findViewById(R.id.vPager);
			// The round button is used from the last guide page.
			guide.setCurrentItem(guide.getAdapter().getCount() - 1);
			System.out.println("  guide page " + guide.getAdapter().getCount() + " of " + guide.getAdapter().getCount() + ": tap the round button");
			a.findViewById(R.id.buttonFloat).performClick();
			home(a);

			// This start uses the same application and preferences as the first, so the launcher
			// is expected to show the splash this time.
			a = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
			print("later start (splash)", a);
			// The copy is final so that the lambda below can use it.
			Activity splash = a;
			waitFor(() -> splash.isFinishing());
			System.out.println("  flag baduissp_diskey_kk = " + Sharedpreference.getinitstance(a).getint("baduissp_diskey_kk"));
			home(a);
		} finally {
			backend.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		// Turns the intent's component class name into a class, so that the started activity can
		// be built.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	private static void home(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
		ViewPager tabs = home.findViewById(R.id.vPager);
		// Selects each tab in turn and waits until its list has data rows, not only headers and
		// footers. waitFor fails the run if a tab stays empty for 10 s.
		for (int tab = 0; tab < tabs.getAdapter().getCount(); tab++) {
			tabs.setCurrentItem(tab);
			ListView list = waitForList(home);
			waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
			print("tab " + (tab + 1), home);
		}
	}

	private static ListView waitForList(Activity activity) {
		ListView[] found = new ListView[1];
		// The one-element array lets the lambda hand back the list it found; a null result keeps
		// waitFor polling.
		waitFor(() -> (found[0] = shownList(activity.getWindow().getDecorView())) != null);
		return found[0];
	}

	/** The list on the page that each pager shows. */
	private static ListView shownList(View view) {
		if (view instanceof ListView && view.isShown())
			return (ListView) view;
		// A FragmentPagerAdapter pager is searched only through the view of the fragment that
		// getItem gives for the current page. A null view gives null, so the caller keeps waiting.
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() instanceof FragmentPagerAdapter) {
			ViewPager pager = (ViewPager) view;
			View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
			return page == null ? null : shownList(page);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = shownList(((ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
		return null;
	}

	private static void print(String step, Activity activity) {
		System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
		TextView title = activity.findViewById(R.id.title);
		if (title != null)
			System.out.println("  title: " + title.getText());
		TextView version = activity.findViewById(R.id.version);
		if (version != null && version.isShown())
			System.out.println("  version: " + version.getText());
		ListView list = shownList(activity.getWindow().getDecorView());
		if (list == null)
			return;
		// Only rows between the headers and footers are printed, numbered from 1.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++)
			System.out.println("  row " + (i - list.getHeaderViewsCount() + 1) + ": "
					+ texts(list.getAdapter().getView(i, null, list)));
	}

	/**
	 * Collects a row's texts depth-first, trimming each and joining the non-empty ones with " | ".
	 * For example, texts "A", "" and "B" give "A | B".
	 */
	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString().trim();
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String t = texts(((ViewGroup) view).getChildAt(i));
				if (t.length() > 0)
					sb.append(sb.length() > 0 ? " | " : "").append(t);
			}
		return sb.toString();
	}
}
