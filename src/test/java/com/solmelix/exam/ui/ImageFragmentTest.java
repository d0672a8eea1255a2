/*
 * Tests the pictures tab and the comment screen that a picture opens. A row tap passes the picture
 * bean on, and tapping a comment's image shows the zoom dialog. Both lists load 20 rows a page
 * from data the backend is restarted with. The tab keeps page zero for five minutes, a failed
 * bottom load can be tried again, and a view built after an offline start loads once the network
 * is back.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static com.solmelix.exam.ui.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.widget.ListView;


import com.solmelix.TestSupport;
import com.solmelix.bean.JCbean;
import com.solmelix.dialog.ImageScaleDilog;
import com.solmelix.util.J_x_bean;
import com.solmelix.wangwanshare.com.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	@Test
	public void picturesThenAPicturesCommentsThenZoom() {
		// The sample data has 5 pictures; the first row is the picture with id "5", which the
		// intent carries as a JCbean.
		HomeActivity home = home(0);
		ListView l = list(home.getSupportFragmentManager(), ImageFragment.class);
		waitFor(() -> rows(l).getCount() == 5);
		tapRow(l, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals("5", ((JCbean) next.getSerializableExtra("intent_value")).id);
		ImageChatActivity chat = Robolectric.buildActivity(ImageChatActivity.class, next).setup().get();
		ListView comments = chat.findViewById(R.id.list);
		// The comment screen loads the picture's 3 comments, and the image view of the first
		// comment opens an ImageScaleDilog.
		waitFor(() -> rows(comments).getCount() == 3);
		comments.findViewById(com.easemob.easeui.R.id.imageView1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageScaleDilog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cachedPageZeroIsShownWithinFiveMinutesAndTheBottomThenBringsPageOne() throws Exception {
		// 25 pictures with ids 10 to 34, so page zero holds 20 and page one holds the last 5.
		StringBuilder json = new StringBuilder("{\"pictures\":[");
		for (int i = 10; i < 35; i++)
			json.append(i > 10 ? "," : "").append("{\"id\":\"" + i + "\",\"time\":\"2016-04-" + i + "\"}");
		server.restart(data(json + "]}"));
		ListView first = list(home(0).getSupportFragmentManager(), ImageFragment.class);
		waitFor(() -> rows(first).getCount() == 20);
		// The first bottom load fails against the stopped backend and shows a toast. After the
		// restart, the next bottom load brings the remaining 5 rows.
		server.backend.stop();
		scrollToEnd(first);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		server.restart(data(json + "]}"));
		scrollToEnd(first);
		waitFor(() -> rows(first).getCount() == 25);
		// A second home screen within five minutes shows the cached 20 rows. Its own bottom load
		// still fetches page one, and the first list stays at 25.
		ListView cached = list(home(0).getSupportFragmentManager(), ImageFragment.class);
		assertEquals(20, rows(cached).getCount());
		scrollToEnd(cached);
		waitFor(() -> rows(cached).getCount() == 25);
		assertEquals(25, rows(first).getCount());
	}

	@Test
	public void aViewMadeOnlineAfterAnOfflineStartBuildsTheList() {
		NetworkInfo net = network(null);
		HomeActivity home = home(0);
		network(net);
		remakeView(home.getSupportFragmentManager(), ImageFragment.class);
		ListView l = list(home.getSupportFragmentManager(), ImageFragment.class);
		waitFor(() -> rows(l).getCount() == 5);
	}

	@Test
	public void commentsLoadPageByPageUntilAShortPage() throws Exception {
		// Picture 7 gets 45 comments, which load as 20, 40 and then 45 rows. After each wait the
		// test scrolls to the end to ask for the next page.
		StringBuilder json = new StringBuilder("{\"pictures\":[{\"id\":\"7\",\"comments\":[");
		for (int i = 10; i < 55; i++)
			json.append(i > 10 ? "," : "").append("{\"content\":\"c" + i + "\",\"time\":\"2016-04-01 10:" + i + "\"}");
		server.restart(data(json + "]}]}"));
		JCbean picture = new JCbean();
		picture.id = "7";
		ListView l = Robolectric.buildActivity(ImageChatActivity.class, new Intent().putExtra("intent_value", picture))
				.setup().get().findViewById(R.id.list);
		for (int rows : new int[] { 20, 40, 45 }) {
			waitFor(() -> rows(l).getCount() == rows);
			scrollToEnd(l);
		}
		// Item 44 is c10, the comment with the earliest time, so comments are listed newest first.
		assertEquals("c10", ((J_x_bean) rows(l).getItem(44)).content);
	}
}
