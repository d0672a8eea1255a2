/*
 * Robolectric tests of the profile screen: it shows the nickname and picture stored in
 * Sharedpreference, and each field opens a dialog whose choice is written back to it, a radio
 * button for sex, a list from jclass_type for class, and a text box with two buttons for school
 * and sign. A second test has every profile call fail and checks that both the load at start and
 * the save behind next close their progress dialog and toast get_fail_str.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.TestSupport;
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
public class UserinfoActivityTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	/**
	 * Returns the dialog shown last, which is the one this click opened.
	 */
	private static Dialog open(UserinfoActivity a, int field) {
		a.findViewById(field).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static String text(UserinfoActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredNicknameAndPictureAndDialogsWriteTheirChoice() {
		Sharedpreference sp = Sharedpreference.getinitstance(RuntimeEnvironment.getApplication());
		sp.setstring("nickname", "小明");
		// The picture is loaded from this link, so the wait below polls the image's first pixel
		// until the loaded bitmap is shown.
		sp.setstring("figureurl_qq_2", "http://img.example/red.png");
		UserinfoActivity a = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		assertEquals("小明", text(a, R.id.text9));
		ImageView picture = a.findViewById(R.id.cricleimage);
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFDC2828);

		Dialog d = open(a, R.id.sex);
		d.findViewById(R.id.radioButton2).performClick();
		// Picking the second radio button must write its label to the field and close the dialog.
		assertEquals("\u016e", text(a, R.id.sex));
		assertFalse(d.isShowing());

		d = open(a, R.id.j_class);
		ListView rows = d.findViewById(R.id.listview);
		// Row 1 is picked, so the field must show entry 1 of jclass_type.
		rows.performItemClick(null, 1, 1);
		assertEquals(a.getResources().getStringArray(R.array.jclass_type)[1], text(a, R.id.j_class));
		assertFalse(d.isShowing());

		// School and sign share one edit dialog: but_1 must leave the field empty, while but_2
		// writes the typed text and closes the dialog.
		for (int field : new int[] { R.id.school, R.id.sign }) {
			d = open(a, field);
			((TextView) d.findViewById(R.id.editText1)).setText("一中");
			d.findViewById(R.id.but_1).performClick();
			assertEquals("", text(a, field));
			d = open(a, field);
			((TextView) d.findViewById(R.id.editText1)).setText("一中");
			d.findViewById(R.id.but_2).performClick();
			assertEquals("一中", text(a, field));
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void failedLoadAndSaveCloseTheProgressAndToast() {
		// The profile calls have no server here, so loading and saving both fail.
		UserinfoActivity a = Robolectric.buildActivity(UserinfoActivity.class).setup().get();
		String fail = a.getString(R.string.get_fail_str);
		// The load at start fails, giving the first toast, and its progress dialog must be closed.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(fail, ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.next).performClick();
		// next shows a progress dialog at once; the failed save then gives the second toast and
		// closes it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(fail, ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
