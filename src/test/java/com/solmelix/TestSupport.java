/*
 * Test helpers that start and stop Backend on a data file around a test, and poll the main looper
 * until a condition holds.
 */
package com.solmelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/** Waits for the app's background work (HTTP through the backend stand-in) to reach the screen. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Data file that Backend.start serves by default.
	 */
	public static final String SAMPLE = "stubs/server/sample.json";

	/** The backend stand-in on the sample data around each test. */
	public static class BackendRule extends ExternalResource {
		public Backend backend;

		@Override
		protected void before() {
			// Each test gets a backend of its own, started before it and stopped after it.
			backend = Backend.start(SAMPLE);
		}

		@Override
		protected void after() {
			backend.stop();
		}

		/** Serves another data file instead. */
		public void restart(String dataFile) {
			backend.stop();
			backend = Backend.start(dataFile);
		}
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(10000, condition);
	}

	public static void waitFor(long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Runs every task queued on the main looper before checking, so results posted from
			// background threads reach the views first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The condition is checked before the deadline, so a condition that becomes true at
			// the last pass still succeeds.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			try {
				// The pause gives background threads time to post their results before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure rather than a silent retry.
				throw new AssertionError(e);
			}
		}
	}
}
