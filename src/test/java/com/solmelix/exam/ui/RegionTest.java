/*
 * Robolectric tests of the two-step region picker: ProvinceActivity lists provinces, a row opens
 * CityActivity for that province, and a city row stores the choice, opens HomeActivity and
 * finishes. Both lists are cached with FileCache under their request URLs and must be read back
 * once the backend is stopped. A failed or empty answer must show a SnackBar retry bar, write no
 * cache and leave no progress dialog showing.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.gc.materialdesign.widgets.SnackBar;
import com.solmelix.TestSupport;
import com.solmelix.bean.CityBean;
import com.solmelix.util.FileCache;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegionTest {
	private static final String PROVINCES = "http://service-two.example/Json/Mothed/Service/getprovinces.php";
	private static final String CITIES = "http://app-host.example/Json/Mothed/Service/gaokaocity.php?id=";
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	/**
	 * A "{}" entry is saved under the province URL and the city URL for id 2, so a cache already
	 * exists: the first test must see it overwritten by the fetched lists, and the offline test
	 * gets no rows from it.
	 */
	@Before
	public void start() {
		FileCache.saveBusinesinfoFile("{}", PROVINCES);
		FileCache.saveBusinesinfoFile("{}", CITIES + 2);
	}

	/**
	 * Builds the screen with the intent (null for none), then waits with TestSupport's default
	 * limit until the list holds exactly rows entries, since it fills after an asynchronous load.
	 */
	private static <T extends Activity> ListView list(Class<T> type, Intent intent, int rows) {
		ListView list = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.country_lvcountry);
		waitFor(() -> list.getCount() == rows);
		return list;
	}

	/**
	 * Passes the row as both position and id, then returns the next intent the screen started, or
	 * null if none.
	 */
	private static Intent click(ListView list, int row) {
		list.performItemClick(null, row, row);
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void provinceThenCityStoresChoiceOpensHomeAndCachesBothLists() {
		ListView provinces = list(ProvinceActivity.class, null, 3);
		assertEquals("广东", ((CityBean) provinces.getItemAtPosition(1)).ProvinceName);
		// This intent carries the chosen province to CityActivity and is reused below to rebuild
		// that screen offline.
		Intent city = click(provinces, 1);
		assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
		ListView cities = list(CityActivity.class, city, 3);
		// Choosing row 1 must save its name under Share_key_city and its code under
		// Share_key_cdata, open HomeActivity and finish the city screen.
		Intent home = click(cities, 1);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("深圳", Sharedpreference.getinitstance(cities.getContext()).getstring("Share_key_city"));
		assertEquals("GD02", Sharedpreference.getinitstance(cities.getContext()).getstring("Share_key_cdata"));
		assertTrue(((Activity) cities.getContext()).isFinishing());
		// With the backend stopped, both screens must still list 3 rows, now read from the files
		// cached above.
		server.backend.stop();
		assertEquals("广东", ((CityBean) list(ProvinceActivity.class, null, 3).getItemAtPosition(1)).ProvinceName);
		assertEquals("深圳", ((CityBean) list(CityActivity.class, city, 3).getItemAtPosition(1)).CityName);
	}

	@Test
	public void unknownProvinceShowsRetryBarAndCachesNothing() {
		// Province id 99 gets no cities, so the list stays empty, a SnackBar appears and no cache
		// file is written for that URL.
		list(CityActivity.class, new Intent().putExtra("K_J_1", 99), 0);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SnackBar);
		assertFalse(FileCache.fileexist(CITIES + 99));
	}

	@Test
	public void unreachableBackendClosesProgressAndOffersRetry() {
		server.backend.stop();
		for (Class<? extends Activity> type : List.of(ProvinceActivity.class, CityActivity.class)) {
			// The dialog shown before this screen is kept, so the wait needs a newly shown
			// SnackBar rather than the previous screen's.
			Dialog before = ShadowDialog.getLatestDialog();
			list(type, new Intent().putExtra("K_J_1", 2), 0);
			waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SnackBar);
			// No progress dialog among all those shown so far may still be showing.
			assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		}
	}
}
