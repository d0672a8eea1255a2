/*
 * Robolectric tests that start single screens with an intent extra, read their views, click them
 * and check the side effects: stored preferences, toasts, started intents, the clipboard, an
 * interstitial ad's listener calls and a per-day ad-click counter. A TestSupport.BackendRule runs
 * around each test. The helpers build an activity through full setup, read a TextView's text, and
 * read a private field by reflection, which the ad test needs to reach the ad object inside an
 * activity.
 */
package com.solmelix.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.solmelix.TestSupport;
import com.solmelix.util.DisAdviewUitl;
import com.solmelix.util.Sharedpreference;
import com.solmelix.util.XUtil;
import com.solmelix.wangwanshare.com.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	/**
	 * Puts the ContentValues under the given key, even when the key is empty or the values are
	 * null, and returns the activity after setup(), which takes it through create, start and
	 * resume so its views exist.
	 */
	private static <T extends Activity> T open(Class<T> c, String key, ContentValues v) {
		return Robolectric.buildActivity(c, new Intent().putExtra(key, v)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Looks only at fields declared on the object's own class, so a field inherited from a
	 * superclass throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void signinScoreExamCardAndEntryCardScreens() {
		// The sign-in screen reads no extra, so an empty key with null values is enough.
		SigninActivity s = open(SigninActivity.class, "", null);
		assertEquals(s.getString(R.string.sign_everyday), text(s, R.id.title));
		View sign = s.findViewById(R.id.buttonFloat);
		// One click must hide the button, store today's date from XUtil.GetNowdata under DATAKEY
		// and show a toast.
		sign.performClick();
		assertEquals(View.GONE, sign.getVisibility());
		assertEquals(XUtil.GetNowdata(), Sharedpreference.getinitstance(s).getstring("DATAKEY"));
		assertNotNull(ShadowToast.getLatestToast());

		ShowInActivity sc = open(ShowInActivity.class, "", null);
		assertEquals(sc.getString(R.string.score_number), text(sc, R.id.title));
		assertNotNull(sc.findViewById(R.id.score));
		ExamCardActivity card = open(ExamCardActivity.class, "intent_value", null);
		assertEquals(card.getString(R.string.exam_card), text(card, R.id.title));
		assertNotNull(card.findViewById(R.id.gridView1));

		ContentValues v = new ContentValues();
		v.put("title", "标题");
		v.put("content", "内容");
		v.put("code", "x7k2");
		// The link is given with spaces around it; the VIEW intent started below must carry it
		// trimmed.
		v.put("baidu", " http://pan.example/s/1 ");
		ExamChatActivity e = open(ExamChatActivity.class, "intent_value", v);
		assertEquals("标题", text(e, R.id.title));
		assertEquals("内容", text(e, R.id.contentview));
		assertEquals(View.GONE, e.findViewById(R.id.image).getVisibility());
		// Tapping play both opens the link and copies the code to the clipboard, then toasts; all
		// three are checked.
		e.findViewById(R.id.play).performClick();
		Intent view = shadowOf(e).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://pan.example/s/1", view.getDataString());
		ClipboardManager cm = (ClipboardManager) e.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("x7k2", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("提取成功，剪贴到编辑框即可", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerScreenShowsFieldsAndItsTaskShowsTheInterstitial() throws Exception {
		ContentValues v = new ContentValues();
		String[] keys = { "title", "content", "answer", "prise", "type" };
		for (String k : keys)
			v.put(k, k + "1");
		// Each extra value is its key plus "1", and ids lists the views in the same order as keys,
		// so title goes to titleview and type to t1.
		PriseActivity p = open(PriseActivity.class, "K_J_1", v);
		int[] ids = { R.id.titleview, R.id.contentview, R.id.answer, R.id.prise, R.id.t1 };
		for (int i = 0; i < ids.length; i++)
			assertEquals(keys[i] + "1", text(p, ids[i]));
		// The activity's DisAdviewUitl in duitl holds the interstitial; its private listener is
		// swapped for a proxy that records each callback name and then forwards it to the real
		// listener, so the ad behaves as before.
		InterstitialAd ad = ((DisAdviewUitl) field(p, "duitl")).interAd;
		Field lf = InterstitialAd.class.getDeclaredField("listener");
		lf.setAccessible(true);
		Object real = lf.get(ad);
		List<String> calls = new ArrayList<>();
		lf.set(ad, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { InterstitialAdListener.class },
				(o, m, args) -> {
					calls.add(m.getName());
					return m.invoke(real, args);
				}));
		// Nothing is recorded at the moment of the swap, so every name counted later comes after
		// it.
		assertEquals(0, calls.size());
		// The callbacks arrive asynchronously, so this polls, with a limit of 15000, until three
		// names are in, and their order must be present, dismissed, ready.
		TestSupport.waitFor(15000, () -> calls.size() == 3);
		assertEquals(Arrays.asList("onAdPresent", "onAdDismissed", "onAdReady"), calls);
	}

	@Test
	public void adAreaCountsClicksPerDayAndCoversTheAdFromTheThirdOn() {
		// Each class is built three times in turn, so the count must carry over from one activity
		// to the next through the preferences.
		for (Class<? extends Activity> c : Arrays.asList(ExamCardActivity.class, HomeActivity.class)) {
			Activity a = null;
			// Run 1 starts at 0 stored clicks and clicks twice, run 2 starts at 2 and clicks once,
			// run 3 starts at 3; the cover is hidden on a fresh screen only while fewer than 3 are
			// stored, and after clicking it is always shown on that screen.
			for (int clicks : new int[] { 2, 1, 0 }) {
				a = Robolectric.buildActivity(c).setup().get();
				View cover = a.findViewById(R.id.no_click_ad_id);
				assertEquals(clicks == 0 ? View.VISIBLE : View.GONE, cover.getVisibility());
				for (int i = 0; i < clicks; i++)
					((ViewGroup) a.findViewById(R.id.pview)).getChildAt(0).performClick();
				assertEquals(View.VISIBLE, cover.getVisibility());
			}
			// The count is stored under today's date plus the class name plus a suffix that
			// differs by screen, and the three runs must total 2 + 1 + 0 = 3.
			String key = c == HomeActivity.class ? "_key" : "adview_key";
			assertEquals(3, Sharedpreference.getinitstance(a).getint(XUtil.GetNowdata() + c.getName() + key));
		}
	}
}
