/*
 * Tests the exit dialog's two choices, the Huawei buoy view following the activity's resume and
 * pause, and the reward ad's event sequence, including a failed load when the ZK_AD_ID meta-data
 * is missing.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.zk.example.Drive;
import com.zk.example.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitLifecycleAdTest extends SdkTest {

    /**
     * Opens the exit dialog, clicks the given button on the most recent AlertDialog and waits
     * until an exit event is recorded.
     */
    private static void choose(GameActivity game, int button) {
        game.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        Drive.await("the exit choice", () -> event(game, "exit") != null);
    }

    @Test
    public void exitReportsContinueAsOneAndExitAsZero() {
        GameActivity game = startGame();
        choose(game, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("exit -> 1", event(game, "exit"));
        // Clearing the events keeps the first choice's exit event from being read as the second
        // one.
        game.events.clear();
        choose(game, DialogInterface.BUTTON_POSITIVE);
        assertEquals("exit -> 0", event(game, "exit"));
    }

    @Test
    public void resumeShowsTheBuoyAndPauseHidesIt() {
        // The activity is built with a controller so the test can pause and resume it; the buoy is
        // a decor-view child tagged BuoyClient.TAG.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        Drive.await("the buoy", () -> game.getWindow().getDecorView().findViewWithTag(BuoyClient.TAG) != null);
        controller.pause();
        Drive.await("init", () -> event(game, "init") != null);
        // After the pause, the buoy view has been removed from the decor view.
        assertNull(game.getWindow().getDecorView().findViewWithTag(BuoyClient.TAG));
        controller.resume();
        Drive.await("the buoy again", () -> game.getWindow().getDecorView().findViewWithTag(BuoyClient.TAG) != null);
    }

    @Test
    public void aRewardAdIsShownRewardedAndClosed() {
        GameActivity game = startGame();
        game.showRewardAd();
        awaitEvent(game, "ad close");
        // The full event list fixes the order: init, ad ready, ad show, the rewarded event, then
        // ad close.
        assertEquals("[init -> 1, ad ready -> 0, ad show -> 0, ad rewarded 1 -> 0, ad close -> 0]", game.events.toString());
    }

    @Test
    public void aMissingAdIdFailsToLoad() {
        // Without ZK_AD_ID the "ad load failed 1" event arrives and no ad show event follows.
        removeMetaData("ZK_AD_ID");
        GameActivity game = startGame();
        game.showRewardAd();
        assertNotNull(awaitEvent(game, "ad load failed 1"));
        assertNull(event(game, "ad show"));
    }
}
