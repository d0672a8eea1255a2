/*
 * Tests sign-in through the login client, which takes the account fields from system properties. A
 * test sets those properties, clicks the sign-in view, and checks the values stored in shared
 * preferences and the chat manager's current user. mTencent is cleared before each test because
 * static fields outlive the per-test instance. The properties are removed after each test.
 */
package com.solmelix.exam.ui;

import static com.solmelix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.R;
import com.solmelix.TestSupport;
import com.solmelix.util.Sharedpreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Preference keys in the order that stored(a, i) indexes them.
	 */
	private static final String[] KEYS = { "openid", "nickname", "figureurl_qq_2" };
	@Rule
	public final TestSupport.BackendRule server = new TestSupport.BackendRule();

	@Before
	public void start() {
		LoginActivity.mTencent = null;
	}

	@After
	public void stop() {
		for (String p : new String[] { "openid", "nickname", "figureurl", "gender", "province", "city" })
			System.clearProperty("qq." + p);
	}

	private static LoginActivity signIn(String openid) {
		System.setProperty("qq.nickname", "阿青");
		System.setProperty("qq.figureurl", "http://img.example/red.png");
		if (openid != null)
			System.setProperty("qq.openid", openid);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		a.findViewById(R.id.textView1).performClick();
		return a;
	}

	private static String stored(LoginActivity a, int i) {
		return Sharedpreference.getinitstance(a).getstring(KEYS[i]);
	}

	@Test
	public void qqSignInRegistersStoresAccountSignsIntoChatAndCloses() {
		System.setProperty("qq.province", "广东");
		LoginActivity a = signIn("QQ42");
		// The given id with capitals is stored and used as the chat user in lower case, as qq42,
		// once the sign-in finishes the screen.
		waitFor(a::isFinishing);
		assertEquals("qq42", stored(a, 0));
		assertEquals("阿青", stored(a, 1));
		assertEquals("http://img.example/red.png", stored(a, 2));
		assertEquals("qq42", EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void noAccountToastsAndRefusedRegistrationClearsTheStoredValues() {
		// With no id property the login reports the error as a toast.
		LoginActivity a = signIn(null);
		assertEquals("onError: no QQ account is set (system property qq.openid)", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++)
			Sharedpreference.getinitstance(a).setstring(KEYS[i], "old");
		// Old values are stored first. A blank id then makes registration fail, which must clear
		// all three keys and keep the screen open.
		LoginActivity b = signIn(" ");
		waitFor(() -> stored(b, 0).isEmpty() && stored(b, 1).isEmpty() && stored(b, 2).isEmpty());
		assertFalse(b.isFinishing());
	}
}
