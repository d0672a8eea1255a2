/*
 * Static helpers for the list-screen tests: they open HomeActivity with a stored ad flag, find a
 * tab fragment's list and its row adapter, drive scrolling, taps and fragment view rebuilds on the
 * main looper, swap the device's network, and write JSON data files. rows and tapRow depend on
 * list having a HeaderViewListAdapter, and scrollToEnd on its footer.
 */
package com.solmelix.exam.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small helpers shared by the list screens' tests. */
final class Screens {
	/**
	 * The flag is written under baduissp_diskey_kk before the build, so the value is already
	 * present when the activity is created.
	 */
	static HomeActivity home(int flag) {
		Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setint("baduissp_diskey_kk", flag);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Returns the list of the first fragment of the tab's class; a missing tab fails the test with
	 * an AssertionError naming the class, and the fragment must already have a view.
	 */
	static ListView list(FragmentManager fm, Class<? extends Fragment> tab) {
		for (Fragment f : fm.getFragments())
			if (tab.isInstance(f)) return f.getView().findViewById(R.id.list);
		throw new AssertionError(tab);
	}

	/**
	 * The list carries header or footer views, so its adapter is a HeaderViewListAdapter, and
	 * positions in the wrapped adapter have no header offset.
	 */
	static ListAdapter rows(ListView l) {
		return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	/** Scrolls to the last row and lets a frame run, as a fling to the bottom does. */
	static void scrollToEnd(ListView l) {
		// getCount includes headers and footers: with one header, ten rows and one footer it is
		// 12, and position 10 is the last row.
		l.setSelection(l.getCount() - 2);
		// Idling the main looper for 50 ms lets the work posted by the scroll run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Sets the device's network (null: none) and gives the one it had. */
	static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo had = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return had;
	}

	/** The tab's fragment makes its view again, as the pager does for a page it let go. */
	static void remakeView(FragmentManager fm, Class<? extends Fragment> tab) {
		for (Fragment f : fm.getFragments())
			if (tab.isInstance(f)) {
				// commitNow applies each step at once, so the fragment's view is destroyed and
				// made again while the fragment instance and its fields stay.
				fm.beginTransaction().detach(f).commitNow();
				fm.beginTransaction().attach(f).commitNow();
			}
	}

	static void tapRow(ListView l, int row) {
		// The row is built fresh from the adapter with no recycled view and its l1 child clicked,
		// so it is not the view shown in the list.
		rows(l).getView(row, null, l).findViewById(R.id.l1).performClick();
	}

	/** A data file for the backend stand-in holding just the given JSON. */
	static String data(String json) throws IOException {
		// Each call writes a new UTF-8 temp file, deleted when the JVM exits.
		File f = File.createTempFile("data", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), json.getBytes("UTF-8"));
		return f.getPath();
	}

	/**
	 * A down then an up at (5, 5) with the same time goes through the touch path instead of
	 * performClick, so touch listeners see it.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
