package com.solmelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the app's background work (HTTP through the backend stand-in) to reach the screen. */
public final class TestSupport {

	private TestSupport() {
	}

	public static final String SAMPLE = "stubs/server/sample.json";

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(10000, condition);
	}

	public static void waitFor(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
