/*
 * Test helpers that prepare the app for a sync and drive it to completion. start resets static
 * state, launches a ContentServer and writes its base URL into the app's preferences. sync runs a
 * Synchronizer over post types and blocks until its finish callback fires, and waitFor pumps the
 * Robolectric main looper until a condition holds. start has to run before any sync, whether from
 * this class or from a page, so that the base URL is in place.
 */
package org.solrevia.eksaath;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

import org.solrevia.eksaath.sync.Synchronizer;

/** Points the app at a content server stand-in started for the test, and waits for its syncs. */
public final class ContentSync {

    private ContentSync() {
    }

    /** Clears the app's static state, starts the stand-in and sets the app's base_url to it. */
    public static ContentServer start(Context context) throws Exception {
        AppState.reset();
        ContentServer server = ContentServer.start();
        // commit rather than apply writes synchronously, so the URL is stored before any page or
        // Synchronizer reads it.
        context.getSharedPreferences("AppAcme", Context.MODE_PRIVATE).edit().putString("base_url", server.baseUrl()).commit();
        return server;
    }

    /** Syncs the given post types as a page does, and waits until the sync has finished. */
    public static void sync(Context context, String... types) {
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals; only onSyncFinished sets it.
        final boolean[] finished = {false};
        Synchronizer synchronizer = new Synchronizer(context);
        synchronizer.setListener(new Synchronizer.SyncListener() {
            @Override
            public void onSyncStarted() {
            }

            @Override
            public void onSyncFinished() {
                finished[0] = true;
            }
        });
        for (String type : types)
            synchronizer.syncPosts(type);
        waitFor(() -> finished[0]);
    }

    /** Forgets the last sync time of a type, so the next sync asks for all its posts again. */
    public static void forgetLastSync(Context context, String type) {
        context.getSharedPreferences("AppAcme", Context.MODE_PRIVATE).edit().remove("last_sync_time_" + type).commit();
    }

    /** Runs the main looper until the condition holds (work on OkHttp's threads posts back to it). */
    public static void waitFor(BooleanSupplier condition) {
        // A 15 s wall-clock deadline. Each pass idles the looper to run callbacks posted from
        // background threads, then sleeps 20 ms so those threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so tasks queued in the same pass also run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
