/*
 * Robolectric tests of the util classes against a plain Activity: J_Uitl's answer rates,
 * HandleFile's text and image files on external storage, Sharedpreference's notification flag and
 * DisAdviewUitl's interstitial click callback.
 */
package com.solmelix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	/**
	 * JUnit makes a new test instance per method, so each test gets its own Activity.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * A question with the given chosen options and answer A; empty or null options mean
	 * unanswered.
	 */
	private static ContentValues q(String options) {
		ContentValues v = new ContentValues();
		v.put("options", options);
		v.put("answer", "A");
		return v;
	}

	@Test
	public void ratesArePercentagesOfAnsweredAndOfAll() {
		// Four of five are answered and three are right: right is 3/4 = 75 and wrong 1/4 = 25 of
		// the answered, finished is 4/5 = 80 of all.
		List<ContentValues> qs = Arrays.asList(q("A"), q("A"), q("B"), q("A"), q(""));
		assertEquals(75f, J_Uitl.rightAnswar(qs), 0.001f);
		assertEquals(25f, J_Uitl.wrongAnswar(qs), 0.001f);
		assertEquals(80f, J_Uitl.finshiAnswar(qs), 0.001f);
		assertTrue(J_Uitl.isstart(qs));
		// Only empty or null options, or no questions, count as not started.
		assertFalse(J_Uitl.isstart(Arrays.asList(q(""), q(null))));
		assertFalse(J_Uitl.isstart(Collections.<ContentValues>emptyList()));
	}

	@Test
	public void handleFileAppendsAndReadsItsTextFilesAndSavesAStream() throws Exception {
		String name = "t";
		// Storage is not yet mounted here, so writing leaves no file.
		HandleFile.getinstance().decodefilecache(a, "x", name);
		assertFalse(HandleFile.getinstance().isfileexsit(a, name));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HandleFile h = HandleFile.getinstance();
		// decodefilecache appends and readnewfile joins lines without newlines, so "ab\n" plus
		// "cd" reads back as abcd; the card pair behaves the same.
		h.decodefilecache(a, "ab\n", name);
		h.decodefilecache(a, "cd", name);
		assertTrue(h.isfileexsit(a, name));
		assertEquals("abcd", h.readnewfile(a, name));
		h.writecardinfo(a, name, "card1\n");
		h.writecardinfo(a, name, "card2");
		assertEquals("card1card2", h.readCardinfo(a, name));
		// 3000 bytes with a nonzero last byte check that the whole stream reaches the file under
		// W/File on external storage.
		byte[] png = new byte[3000];
		png[2999] = 7;
		File f = h.inputSD(0, "/" + name + ".png", new ByteArrayInputStream(png));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "W/File/" + name + ".png"), f);
		assertArrayEquals(png, Files.readAllBytes(f.toPath()));
		assertTrue(h.isImageExist("/" + name + ".png"));
	}

	@Test
	public void handleFileGivesEmptyTextForMissingFilesAndNoFileForAFailedCopy() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HandleFile h = HandleFile.getinstance();
		// Missing files read as empty text, not null.
		assertEquals("", h.readnewfile(a, "none"));
		assertEquals("", h.readCardinfo(a, "none"));
		// A stream that fails on its first read makes inputSD return null and leave no image
		// behind.
		assertNull(h.inputSD(0, "/cut.png", new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		}));
		assertFalse(h.isImageExist("/cut.png"));
	}

	@Test
	public void notificationFlagReadsBackAsStored() {
		Sharedpreference sp = Sharedpreference.getinitstance(a);
		// After storing false, both getBoolean and getSound read false for MarkNotifal.
		sp.insertNotifal(false);
		assertFalse(sp.getBoolean("MarkNotifal"));
		assertFalse(sp.getSound("MarkNotifal"));
	}

	@Test
	public void interstitialClickReachesTheCallbackWithOne() throws Exception {
		List<Integer> codes = new ArrayList<>();
		// One helper gets a callback that records codes and the other null, so a click with no
		// callback must not throw.
		for (DisAdviewUitl d : new DisAdviewUitl[] { new DisAdviewUitl(codes::add), new DisAdviewUitl(null) }) {
			// After ChaSrceenUitl the ad must be ready; its private listener is then taken by
			// reflection and onAdClick called directly.
			d.ChaSrceenUitl(a, "baduissp_diskey_kk");
			assertTrue(d.interAd.isAdReady());
			Field f = InterstitialAd.class.getDeclaredField("listener");
			f.setAccessible(true);
			((InterstitialAdListener) f.get(d.interAd)).onAdClick(d.interAd);
		}
		// Only the first helper records, once, with code 1.
		assertEquals(Arrays.asList(1), codes);
	}
}
