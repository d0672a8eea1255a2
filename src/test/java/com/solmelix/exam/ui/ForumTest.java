/*
 * Tests the forum screen's post list, posting and paging, with the signed-in id kept in shared
 * preferences and a backend served by the rule. open waits until the row count, not counting the
 * load-more footer, reaches the expected number. send types text and presses send, and footer
 * returns the load-more control at the end of the list. Two tests restart the backend on generated
 * data to check paging and an answer that cannot be read.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.solmelix.TestSupport;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	/**
	 * The id is stored before the screen is built, and the send button reads it later.
	 */
	private static LearningCricleActivity open(String openid, int rows) {
		Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setstring("openid", openid);
		LearningCricleActivity a = Robolectric.buildActivity(LearningCricleActivity.class).setup().get();
		ListView list = a.findViewById(R.id.list);
		// The adapter counts footer views as items, so they are subtracted before the comparison.
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
		return a;
	}

	private static J_x_bean row(LearningCricleActivity a, int i) {
		return (J_x_bean) ((ListView) a.findViewById(R.id.list)).getItemAtPosition(i);
	}

	private static void send(LearningCricleActivity a, String text) {
		((EditText) a.findViewById(R.id.et_sendmessage)).setText(text);
		a.findViewById(R.id.btn_send).performClick();
	}

	/**
	 * The footer is at the last adapter position. Its first child is the load-more control, which
	 * stays visible while more pages may follow and is hidden when loading ends.
	 */
	private static View footer(ListView list) {
		return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	@Test
	public void listsPostsWithRepliesAndSignedInPostIsStoredAndListedOnReload() {
		// Signed in as user01, the list shows three posts, and the third post carries its replies
		// in jdata.
		LearningCricleActivity a = open("user01", 3);
		assertEquals("今天天气不错。", row(a, 0).content);
		assertEquals("欢迎欢迎", row(a, 2).jdata.get(0).content);
		send(a, "新帖子");
		waitFor(() -> "发布成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		waitFor(() -> ((EditText) a.findViewById(R.id.et_sendmessage)).getText().length() == 0);
		// A new screen must show four rows with the new post first, along with the poster's name.
		// This shows the post was stored on the backend and is listed newest first.
		J_x_bean post = row(open("user01", 4), 0);
		assertEquals("新帖子", post.content);
		assertEquals("小明", post.name);
	}

	@Test
	public void emptyTextToastsSignedOutOpensSignInUnknownPosterFails() {
		// A blank text is rejected with a toast before the sign-in check, so no screen starts.
		// When signed out, real text opens sign-in. An id the backend does not know gets the
		// failure toast.
		LearningCricleActivity a = open("", 3);
		send(a, " ");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		send(a, "hi");
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a = open("nobody", 3);
		send(a, "hi");
		waitFor(() -> "发布失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void loadsPageByPageUntilAShortPage() throws Exception {
		// Builds 45 posts, p10 to p54, each with a later time than the one before.
		StringBuilder s = new StringBuilder("{\"forum\":[");
		for (int i = 10; i < 55; i++)
			s.append(i > 10 ? "," : "").append("{\"content\":\"p" + i + "\",\"time\":\"2016-04-01 10:" + i + "\"}");
		File data = File.createTempFile("forum", ".json");
		data.deleteOnExit();
		Files.write(data.toPath(), (s + "]}").getBytes("UTF-8"));
		server.restart(data.getPath());
		// Pages hold 20 rows, so the first page shows 20, two footer taps bring 40 and then 45,
		// and the short last page hides the footer.
		LearningCricleActivity a = open("", 20);
		ListView list = a.findViewById(R.id.list);
		for (int rows : new int[] { 40, 45 }) {
			assertEquals(View.VISIBLE, footer(list).getVisibility());
			footer(list).performClick();
			// list.getCount() includes the footer, hence the minus one.
			waitFor(() -> list.getCount() - 1 == rows);
		}
		waitFor(() -> footer(list).getVisibility() == View.GONE);
		// Rows are newest first, so row i holds p(54 - i): row 0 is p54 and row 44 is p10.
		for (int i = 0; i < 45; i++)
			assertEquals("p" + (54 - i), row(a, i).content);
	}

	@Test
	public void unreadableListAnswerEndsLoadingWithoutACrash() throws Exception {
		// The one post has a string where an id goes, and the list must still stop loading and
		// show no rows instead of crashing.
		server.restart(Screens.data("{\"forum\":[{\"id\":\"first\",\"content\":\"p\"}]}"));
		ListView list = open("", 0).findViewById(R.id.list);
		waitFor(() -> footer(list).getVisibility() == View.GONE);
		assertEquals(0, list.getCount() - 1);
	}
}
