/*
 * Sends push messages to the app as broadcasts and checks what the receiver does with them: it
 * stores a row in the Messages table, raises the noti count and posts a notification whose sound
 * depends on soundtag. It then checks MessageActivity's list: newest first, a row's type decides
 * the screen it opens, removing a row deletes it, and the empty view shows when no rows are left.
 * Other tests cover SqlHelper's failed queries and table drop, and row layouts after the list
 * scrolls.
 */
package com.solmelix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.solmelix.db.SqlHelper;
import com.solmelix.exam.ui.AppActivity;
import com.solmelix.exam.ui.ContentActivity;
import com.solmelix.exam.ui.HomeActivity;
import com.solmelix.exam.ui.MessageActivity;
import com.solmelix.util.J_x_bean;
import com.solmelix.util.Sharedpreference;
import com.solmelix.wangwanshare.com.R;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Sharedpreference sp = Sharedpreference.getinitstance(app);
	private final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	private void push(String json) {
		// Setting the package limits delivery to this app, and idling the looper runs the receiver
		// before push returns.
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, json));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<ContentValues> stored() {
		SqlHelper h = SqlHelper.getinitstanc(app);
		// Rows come back in insertion order, ordered by j_id.
		return h.PriseCusorr3(h.rawQuery("select * from Messages order by j_id", null));
	}

	@Test
	public void pushIsStoredCountedAndNotifiedWithSoundOnlyWhenSoundtagIsZero() {
		TimeZone tz = TimeZone.getDefault();
		// Picks a GMT offset that puts local time at 15:xx. For example, UTC hour 3 gives +12, and
		// UTC hour 0 gives 15, which wraps to -9. The time pattern accepts hours 13 to 29, so a
		// run that crosses an hour still passes, while a 12-hour format ("03") would not.
		int off = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", off > 14 ? off - 24 : off)));
		try {
			sp.setint("noti", 2);
			push("{\"id\":5,\"type\":2,\"title\":\"T\",\"message\":\"M\",\"url\":\"http://web.example/p\",\"imagepath\":\"\"}");
			ContentValues m = stored().get(0);
			assertEquals("[5, 2, T, M, http://web.example/p]", List.of(m.get("id"), m.get("type"), m.get("title"),
					m.get("message"), m.get("url")).toString());
			assertTrue(m.getAsString("time"), m.getAsString("time").matches("\\d{4}-\\d\\d-\\d\\d (1[3-9]|2\\d):\\d\\d"));
			// Each push adds one to noti, so 2 becomes 3.
			assertEquals(3, sp.getint("noti"));
			Notification n = nm.getNotification(0);
			assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("M", n.extras.getString(Notification.EXTRA_TEXT));
			// With soundtag unset, the notification uses the default sound, and tapping it opens
			// Home.
			assertEquals(Notification.DEFAULT_SOUND, n.defaults);
			assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

			sp.setint("soundtag", 1);
			push("{\"title\":\"B\"}");
			m = stored().get(1);
			// Missing fields are stored as 0 or an empty string.
			assertEquals("[0, 0, , ]", List.of(m.get("id"), m.get("type"), m.get("message"), m.get("url")).toString());
			assertEquals(4, sp.getint("noti"));
			// There is still only one notification: the second push replaced the first, at index
			// 0, with no sound now that soundtag is 1.
			assertEquals(1, nm.size());
			assertEquals("B", nm.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
			assertEquals(0, nm.getNotification(0).defaults);
		} finally {
			TimeZone.setDefault(tz);
		}
	}

	@Test
	public void listShowsNewestFirstDeletesAndOpensRowsByType() {
		push("{\"id\":3,\"type\":3,\"title\":\"T3\",\"message\":\"M3\"}");
		push("{\"id\":7,\"type\":2,\"title\":\"T7\",\"message\":\"M7\",\"url\":\"http://web.example/p\"}");
		push("{\"id\":9,\"type\":1,\"title\":\"T9\",\"message\":\"M9\"}");
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Opening the list sets the noti count back to 0 and clears the notifications.
		assertEquals(0, sp.getint("noti"));
		assertEquals(0, nm.size());
		ListView list = a.findViewById(R.id.id_swipelistview);
		assertEquals(View.GONE, list.getEmptyView().getVisibility());
		String[] shown = new String[3];
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			shown[i] = text(row, R.id.text1) + "/" + text(row, R.id.text2);
			// Row i shows stored row 2-i, so the list is in reverse order of insertion.
			assertEquals(stored().get(2 - i).getAsString("time"), text(row, R.id.text3));
		}
		assertEquals("[T9/M9, T7/M7, T3/M3]", Arrays.toString(shown));

		// Type 2 opens AppActivity with the URL. Type 3 opens ContentActivity with mark 0 and the
		// id as text. Type 1 gives an ACTION_VIEW intent.
		Intent next = open(list, 1, R.id.play);
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://web.example/p", next.getStringExtra("K_J_1"));
		next = open(list, 2, R.id.play);
		assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("intent_MARK", -1));
		assertEquals("3", ((J_x_bean) next.getSerializableExtra("intent_value")).content);
		next = open(list, 0, R.id.play);
		assertEquals(Intent.ACTION_VIEW, next.getAction());

		// Removing a row deletes it from the database as well as from the list.
		open(list, 0, R.id.id_remove);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("T7", list.getAdapter().getView(0, null, list).<TextView>findViewById(R.id.text1).getText().toString());
		assertEquals("[3, 7]", stored().stream().map(v -> v.getAsString("id")).toList().toString());
		open(list, 0, R.id.id_remove);
		open(list, 0, R.id.id_remove);
		assertEquals(0, stored().size());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void failedQueryGivesNoEarlierCursorAndDeletedbDropsTheTable() {
		push("{\"id\":5,\"title\":\"T\"}");
		SqlHelper h = SqlHelper.getinitstanc(app);
		h.rawQuery("select * from Messages", null).close();
		// A failed query returns null, not the cursor of the earlier query.
		assertNull(h.rawQuery("select * from NoSuchTable", null));
		SqlHelper.getinitstanc(app).deletedb("Messages");
		assertEquals(0, stored().size());
	}

	@Test
	public void noMessagesShowsEmptyView() {
		MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		View empty = ((ListView) a.findViewById(R.id.id_swipelistview)).getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无消息", ((TextView) empty).getText().toString());
	}

	@Test
	public void pictureAndTextRowsKeepTheirOwnLayoutWhenTheListScrolls() {
		for (int i = 0; i < 12; i++)
			push("{\"id\":" + i + ",\"title\":\"T" + i + "\",\"imagepath\":\"" + (i % 3 == 0 ? "http://img.example/p.png" : "") + "\"}");
		ListView list = Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.id_swipelistview);
		for (int i = 0; i < 6; i++) {
			// Each step scrolls one row height, and idling lets the list lay out again, so it
			// reuses row views.
			list.scrollListBy(list.getChildAt(0).getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(list.getFirstVisiblePosition() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			ContentValues row = (ContentValues) list.getItemAtPosition(list.getFirstVisiblePosition() + i);
			// A row has image1 only when its message has a picture, even when it reuses a view.
			assertEquals(row.getAsString("title"), row.getAsString("imagepath").isEmpty(), list.getChildAt(i).findViewById(R.id.image1) == null);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Taps a button on a newly made row view and returns whatever the application then started, or
	 * null.
	 */
	private Intent open(ListView list, int pos, int button) {
		list.getAdapter().getView(pos, null, list).findViewById(button).performClick();
		return shadowOf(app).getNextStartedActivity();
	}
}
