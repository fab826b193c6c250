package com.zk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * Runs Android's main thread under Robolectric until what the SDK does in the background has come back.
 */
public class Drive {

    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the activity to start another for this request code, as the SDK's sign-in and
     * payment do, and takes that intent.
     */
    public static Intent startedForResult(ShadowActivity activity, int requestCode) {
        Intent[] started = new Intent[1];
        await("an activity started for " + requestCode, () -> {
            ShadowActivity.IntentForResult next = activity.getNextStartedActivityForResult();
            if (next != null && next.requestCode == requestCode) {
                started[0] = next.intent;
            }
            return started[0] != null;
        });
        return started[0];
    }
}
