/*
 * Drives the app in Robolectric tests as a launcher would. launch starts SplashActivity from the
 * package's launch intent, then builds MainActivity from the intent the splash started. Every
 * controller is kept in started, so recreateLast can rotate the newest and close can destroy all
 * of them after each test. idleUntil bridges the main looper and background threads by idling and
 * sleeping until a condition holds.
 */
package com.briritia.tvshqip;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.briritia.tvshqip.activities.MainActivity;
import com.briritia.tvshqip.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app the way the launcher does, and lets its background work finish. */
public final class App {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    private App() {
    }

    /** Launches SplashActivity with the launcher's intent and the given extras, then the MainActivity it starts. */
    public static MainActivity launch(Bundle extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            // Null extras leave the launcher intent unchanged.
            launcher.putExtras(extras);
        }
        SplashActivity splash = start(SplashActivity.class, launcher);
        // getNextStartedActivity gives the MainActivity intent the splash started in onCreate,
        // carrying the copied extras.
        return start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    public static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so onCreate's work is done
        // when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Recreates the last activity started, as a rotation does, and returns the new one. */
    public static android.app.Activity recreateLast() {
        // Throws IndexOutOfBoundsException if nothing has been started.
        return started.get(started.size() - 1).recreate().get();
    }

    /** Pauses, stops and destroys every activity started, as LocalBroadcastManager outlives a test. */
    public static void close() {
        for (ActivityController<?> controller : started) {
            // Skips any activity already destroyed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Cleared so the next test starts with no tracked activities.
        started.clear();
    }

    /** Runs the main looper until done holds or 5 s have passed; returns whether it holds. */
    public static boolean idleUntil(BooleanSupplier done) {
        // A 5000 ms wall-clock limit, checked after each idle.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs every task posted to the main looper so far, such as Retrofit callbacks and
            // AsyncTask results.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                // The condition is re-evaluated on return, so a timeout still reports true if the
                // last idle made it hold.
                return done.getAsBoolean();
            }
            try {
                // Gives background threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
