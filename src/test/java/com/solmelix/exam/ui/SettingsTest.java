/*
 * Robolectric tests of the settings area: its rows open the about, app page and suggestion
 * screens; the about screen's check shows an update dialog, a SnackBar when nothing is newer, or a
 * failure toast; the dialog's download goes through DownloadManager, and the completion broadcast
 * starts the installer and leaves no receiver. The suggestion form posts to the backend or refuses
 * blank text. Tests stop the backend through the rule to reach failure paths and change the
 * installed version name to reach the no-update path.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.widgets.SnackBar;
import com.solmelix.TestSupport;
import com.solmelix.dialog.DownLoadAppDialog;
import com.solmelix.util.PreferencesUtils;
import com.solmelix.view.UpdataDialog;
import com.solmelix.wangwanshare.com.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	/**
	 * Clicks a row on the source screen, checks that the started intent targets type, and builds
	 * that screen from the same intent so it gets any extras.
	 */
	private static <T extends Activity> T opened(Activity from, int row, Class<T> type) {
		from.findViewById(row).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsOpenAboutWhoseCheckShowsUpdateDialogAppPageAndSuggestions() {
		SetAcitivity set = Robolectric.buildActivity(SetAcitivity.class).setup().get();
		VersionActivity about = opened(set, R.id.r1, VersionActivity.class);
		assertEquals("V 1.0 for android", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
		// The check finishes asynchronously, so the dialog is waited for, not asserted at once.
		about.findViewById(R.id.buttonRectangle1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		UpdataDialog d = (UpdataDialog) ShadowDialog.getLatestDialog();
		assertEquals("下载提示", text(d, R.id.tip));
		assertEquals("1.1 版：修复问题，优化列表。", text(d, R.id.textView2));
		assertEquals("http://download.example/wangwanshare-1.1.apk", d.APK_URL);
		// The same settings screen is reused; each opened() takes the next intent it started, in
		// order.
		AppActivity app = opened(set, R.id.r2, AppActivity.class);
		assertEquals("http://app-host.example/app.html", shadowOf((WebView) app.findViewById(R.id.webView1)).getLastLoadedUrl());
		SuggestActivity suggest = opened(set, R.id.r3, SuggestActivity.class);
		((EditText) suggest.findViewById(R.id.eq)).setText("多加些电影");
		((EditText) suggest.findViewById(R.id.qq)).setText("12345");
		suggest.findViewById(R.id.next).performClick();
		// Sending must finish the screen; the backend's stored suggestions then hold the text
		// under sugest and the number under qq.
		waitFor(suggest::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals("多加些电影", server.backend.suggestions().getJSONObject(0).getString("sugest"));
		assertEquals("12345", server.backend.suggestions().getJSONObject(0).getString("qq"));
	}

	@Test
	public void updateDialogDownloadsAndStartsInstallerWhenDone() throws Exception {
		VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
		about.findViewById(R.id.buttonRectangle1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.but_2).performClick();
		// The dialog keeps the DownloadManager id under KEY_NAME_DOWNLOAD_ID, which is how the
		// request is found in the shadow.
		long id = PreferencesUtils.getLong(about, DownLoadAppDialog.KEY_NAME_DOWNLOAD_ID);
		DownloadManager.Request request = shadowOf(about.getSystemService(DownloadManager.class)).getRequest(id);
		assertEquals("http://download.example/wangwanshare-1.1.apk", shadowOf(request).getUri().toString());
		// The download is faked: a one-byte file goes where the dialog keeps the APK and the
		// request is marked successful before the completion broadcast is sent with that id.
		File apk = new File(Environment.getExternalStorageDirectory(),
				DownLoadAppDialog.DOWNLOAD_FOLDER_NAME + "/" + DownLoadAppDialog.DOWNLOAD_FILE_NAME);
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 1 });
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		about.sendBroadcast(done);
		// The broadcast is handled on the main looper, so it is idled before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Handling the completion must also unregister the receiver.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).isEmpty());
	}

	@Test
	public void updateDialogClosedWithoutDownloadLeavesNoReceiver() {
		VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
		about.findViewById(R.id.buttonRectangle1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		// but_1 closes the dialog without downloading, and no completion receiver may be left
		// registered.
		ShadowDialog.getLatestDialog().findViewById(R.id.but_1).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
	}

	@Test
	public void noNewerVersionShowsNewestBar() {
		Context app = RuntimeEnvironment.getApplication();
		// With the installed version name at 1.1, the same as the one the first test's dialog
		// offers, the check must find nothing newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
		about.findViewById(R.id.buttonRectangle1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SnackBar);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void appPageHandsApkLinksToUpdateDialogAndLoadsWebLinks() {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		WebView web = app.findViewById(R.id.webView1);
		// A plain web link must return true and be loaded in the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://web.example/a.html"));
		assertEquals("http://web.example/a.html", shadowOf(web).getLastLoadedUrl());
		// An .apk link must open an UpdataDialog for that link with a fixed question instead of
		// loading, so the last loaded URL stays the web page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://download.example/x.apk");
		UpdataDialog d = (UpdataDialog) ShadowDialog.getLatestDialog();
		assertEquals("http://download.example/x.apk", d.APK_URL);
		assertEquals("是否下载并安装该软件？", text(d, R.id.textView2));
		assertEquals("http://web.example/a.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void emptySuggestionToastsAndStaysOpen() {
		SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		((EditText) suggest.findViewById(R.id.eq)).setText("  ");
		suggest.findViewById(R.id.next).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(suggest.isFinishing());
		assertTrue(server.backend.suggestions().isEmpty());
	}

	@Test
	public void updateCheckWithoutNetworkClosesProgressAndToasts() {
		VersionActivity about = Robolectric.buildActivity(VersionActivity.class).setup().get();
		// The backend is stopped after the screen is built, so only the check itself fails.
		server.backend.stop();
		about.findViewById(R.id.buttonRectangle1).performClick();
		// After the failure toast, the latest dialog, the check's progress dialog, must be closed.
		waitFor(() -> about.getString(R.string.get_fail_str).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
