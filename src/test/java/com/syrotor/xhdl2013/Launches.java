/*
 * Helpers shared by the tests. launch builds MainActivity and reads its private delayedStartThread
 * field by reflection before setup, keeping the thread in a static list. stopTimers interrupts
 * every kept thread and empties the list, and prefs opens a named private preferences file of the
 * test application.
 */
package com.syrotor.xhdl2013;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity as the launcher does. Each launch starts a real 5 s timer thread; the tests
 * stop them when they end so that no timer fires into a later test.
 */
final class Launches {
	private static final List<Thread> timers = new ArrayList<Thread>();

	static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		try {
			// Read right after construction, before setup runs the lifecycle; the field is looked
			// up by name, so if it is renamed every launch fails with an AssertionError.
			Field timer = MainActivity.class.getDeclaredField("delayedStartThread");
			timer.setAccessible(true);
			timers.add((Thread) timer.get(controller.get()));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return controller.setup();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static void stopTimers() {
		for (Thread timer : timers) {
			// Interrupting a thread that has already ended does nothing, so running this twice is
			// harmless.
			timer.interrupt();
		}
		timers.clear();
	}
}
