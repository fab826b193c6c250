/*
 * Drives one whole session of the example game on Robolectric's main looper. It starts an HTTP
 * server and points the SDK's requests at it through the zk.server property, launches
 * ProtocolActivity as the launcher and taps agree, then builds GameActivity from the intent that
 * tap started. Each later step calls one GameActivity method and then waits with Drive.await on
 * something it can observe: an entry in game.events, an activity started for a request code, a log
 * line under LogUtil.TAG, a toast or the latest dialog. The steps run in a fixed order (init,
 * login, role reports, purchase, ad, exit), and the finally block undoes the server and the
 * property even when an await times out.
 */
package com.zk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zk.chameleon.channel.InfomationType;
import com.zk.server.SdkServerStub;
import com.zk.xg.huawei.httpserver.HttpUtil;
import com.zk.xg.huawei.res.UIManager;
import com.zk.xg.huawei.ui.dialog.ProtocolActivity;
import com.zk.xg.huawei.utils.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the server stand-in, then Android (Robolectric) starts the app from its manifest and
 * launches ProtocolActivity; the player agrees, the game activity follows and the player plays.
 * Run with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        SdkServerStub server = new SdkServerStub("1001", 2001).start();
        // HttpUtil reads this property on every post, so it is set before any activity is built
        // and each SDK request made during this run goes to server.url().
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the activity through create, start and resume, and the launcher intent
            // becomes its starting intent.
            Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, launcher).setup().get();
            // The dialog fragment may not be committed yet when setup returns; each round of
            // Drive.await idles the main looper, which lets pending transactions run.
            Drive.await("the agreement", () -> protocol.getFragmentManager().findFragmentByTag("ProtocolDialog") != null);
            DialogFragment agreement = (DialogFragment) protocol.getFragmentManager().findFragmentByTag("ProtocolDialog");
            Drive.await("the agreement's view", () -> agreement.getView() != null);
            // UIManager resolves ids by name in the app package at run time, so these names must
            // match the SDK's layout resources.
            TextView title = agreement.getView().findViewById(UIManager.getID(protocol, "zk_new_union_common_protocol_v2_main_title"));
            System.out.println("[runner] agreement shown: " + title.getText() + "; tapping agree");
            agreement.getView().findViewById(UIManager.getID(protocol, "zk_new_union_common_protocol_v2_agree_btn")).performClick();

            // Robolectric records started activities but does not launch them, so GameActivity is
            // built here from the intent that the agree click started.
            Intent next = shadowOf(protocol).getNextStartedActivity();
            GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
            Drive.await("init", () -> game.events.stream().anyMatch(e -> e.startsWith("init")));

            game.login();
            ShadowActivity shadowGame = shadowOf(game);
            // Each poll pops one started-for-result intent and keeps it only if its request code
            // matches, so any other intent queued ahead of it is dropped.
            Intent signIn = Drive.startedForResult(shadowGame, 8888);
            System.out.println("[runner] sign-in screen opened; the player signs in");
            // The result goes through GameActivity.onActivityResult to the channel; the wait below
            // ends only once the login callback has stored a code, which it does only for retCode
            // 0.
            shadowGame.receiveResult(signIn, Activity.RESULT_OK, signIn);
            Drive.await("login", () -> game.loginCode != null);

            // The token is derived from the login code, e.g. code abc gives token_abc.
            game.loggedIn("token_" + game.loginCode);
            game.reportRole(InfomationType.ENTER_GAME_SERVER, 5);
            game.reportRole(InfomationType.ROLE_LEVEL_UP, 6);
            // roleAnswers rebuilds its stream from ShadowLog on every poll, so the wait ends once
            // two role response bodies are logged, one for each report.
            Drive.await("the role reports' answers", () -> roleAnswers().count() == 2);
            roleAnswers().forEach(answer -> System.out.println("[runner] " + answer));

            game.buy();
            Intent payScreen = Drive.startedForResult(shadowGame, 5000);
            System.out.println("[runner] payment screen opened for " + payScreen.getExtras().getString("productId") + "; the player leaves it unpaid");
            shadowGame.receiveResult(payScreen, Activity.RESULT_CANCELED, payScreen);
            // The wait ends as soon as any toast has been shown in this run, whatever its text.
            Drive.await("the purchase's outcome", () -> ShadowToast.getTextOfLatestToast() != null);
            System.out.println("[runner] purchase not paid, toast: " + ShadowToast.getTextOfLatestToast());

            game.showRewardAd();
            // Only the ad close event is waited for; ready, show and reward events before it are
            // not checked.
            Drive.await("the ad to close", () -> game.events.stream().anyMatch(e -> e.startsWith("ad close")));

            game.exitGame();
            // No wait comes before this line, so exitGame has to show the exit dialog within the
            // call itself.
            AlertDialog exitDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            System.out.println("[runner] exit dialog; the player taps " + exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
            exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The wait ends when the callback passed by GameActivity.exitGame is recorded.
            Drive.await("the exit choice", () -> game.events.stream().anyMatch(e -> e.startsWith("exit")));
        } finally {
            // Runs even when an await throws its timeout AssertionError, so the server is stopped
            // and the property is gone for later tests.
            server.stop();
            System.clearProperty(HttpUtil.SERVER_PROPERTY);
        }
    }

    /**
     * Each call builds a fresh stream over the messages logged under LogUtil.TAG, because a stream
     * can be consumed only once.
     */
    private static java.util.stream.Stream<String> roleAnswers() {
        return ShadowLog.getLogsForTag(LogUtil.TAG).stream()
                .map(log -> log.msg)
                .filter(msg -> msg.startsWith("role response body"));
    }
}
