/*
 * Exercises three list adapters directly by calling getView into a plain FrameLayout.
 * ChapterAdapter gives numbered chapter rows with a click callback, and TextAdpter shows J_x_bean
 * title and content. EaxmCardAdpter colours answer cells by comparing a question's options with
 * its answer, and taps either open PriseActivity or return the question to the caller.
 */
package com.solmelix.adpter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solmelix.exam.ui.PriseActivity;
import com.solmelix.util.J_x_bean;
import com.solmelix.wangwanshare.com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh activity and parent.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final FrameLayout parent = new FrameLayout(a);

	/**
	 * options holds the answer given and answer holds the correct one, always "A".
	 */
	private static ContentValues q(String type, String options) {
		ContentValues v = new ContentValues();
		v.put("type", type);
		v.put("options", options);
		v.put("answer", "A");
		return v;
	}

	@Test
	public void chapterRowsNumberedFromOneCallBackWithTheirNumberAndTextRowsShowTheirExam() {
		ChapterAdapter ad = new ChapterAdapter();
		ad.setactivity(a);
		ad.setCount(3);
		assertEquals(3, ad.getCount());
		TextView row = ad.getView(1, null, parent).findViewById(R.id.button_flo);
		// Numbers start at 1, so position 1 shows chapter 2.
		assertEquals("第2卷", row.getText().toString());
		// A click before any callback is set must not throw.
		row.performClick();
		List<Integer> got = new ArrayList<>();
		ad.setOnclickBack(got::add);
		row.performClick();
		// The callback receives the one-based number, not the position.
		assertEquals(Arrays.asList(2), got);

		J_x_bean b = new J_x_bean();
		b.title = "期中卷";
		b.content = "共20题";
		TextAdpter t = new TextAdpter();
		t.setactivity(a);
		t.setdata(Arrays.asList(b));
		View exam = t.getView(0, null, parent);
		assertEquals("期中卷", ((TextView) exam.findViewById(R.id.title)).getText().toString());
		assertEquals("共20题", ((TextView) exam.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void examCardCellsShowRightWrongUnansweredAndTapsOpenAnswerOrReturnQuestion() {
		String choice = a.getString(R.string.exam_type_chioce);
		// Cell by cell: "A" is right and shows white, "B" is wrong and shows red, "" is unanswered
		// and shows check_str in back_2, and a non-choice question shows exam_type_other in white.
		List<ContentValues> qs = Arrays.asList(q(choice, "A"), q(choice, "B"), q(choice, ""), q("问答", null));
		EaxmCardAdpter ad = new EaxmCardAdpter();
		ad.setactivity(a);
		ad.setdata(qs);
		String[] texts = { "A", "B", a.getString(R.string.check_str), a.getString(R.string.exam_type_other) };
		int[] colors = { R.color.white, R.color.red, R.color.back_2, R.color.white };
		List<TextView> cells = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			TextView c = ad.getView(i, null, parent).findViewById(R.id.tx1);
			assertEquals(texts[i], c.getText().toString());
			assertEquals(a.getResources().getColor(colors[i]), c.getCurrentTextColor());
			cells.add(c);
		}
		// Answered cells and non-choice cells open PriseActivity, passing their question row under
		// K_J_1.
		for (int i : new int[] { 0, 1, 3 }) {
			cells.get(i).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(PriseActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(qs.get(i), next.getParcelableExtra("K_J_1"));
		}
		assertFalse(a.isFinishing());
		// An unanswered cell instead finishes the activity with result code 2000 and its question
		// row under K_J_1.
		cells.get(2).performClick();
		assertTrue(a.isFinishing());
		assertEquals(2000, shadowOf(a).getResultCode());
		assertEquals(qs.get(2), shadowOf(a).getResultIntent().getParcelableExtra("K_J_1"));
	}
}
