/*
 * Robolectric tests of the agreement screen launched as the main activity. On a first launch it
 * requests the agreement and shows a dialog whose agree button stores isAgree and starts
 * GameActivity; later launches skip the request and start the game after a delay. The tests also
 * cover a request that is refused or fails, the follow-up dialog after disagreeing with its review
 * and exit paths, and a link in the content text that opens a detail web page. Helpers poll the
 * FragmentManager for dialog fragments by tag and check that the protocol activity started the
 * game and is finishing.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zk.example.Drive;
import com.zk.example.GameActivity;
import com.zk.xg.huawei.res.UIManager;
import com.zk.xg.huawei.ui.base.BaseWebView;
import com.zk.xg.huawei.ui.dialog.PreferenceUtil;
import com.zk.xg.huawei.ui.dialog.ProtocolActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppTask;

public class AgreementTest extends SdkTest {

    /**
     * Starts ProtocolActivity with a MAIN/LAUNCHER intent and drives it through Robolectric's
     * setup(), which runs create through resume.
     */
    private Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(ProtocolActivity.class, launcher).setup().get();
    }

    /**
     * Polls until the fragment with this tag is attached and has built its view.
     * executePendingTransactions flushes queued transactions first, because a DialogFragment
     * show() commit is asynchronous and findFragmentByTag would otherwise miss it.
     */
    private static DialogFragment dialog(Activity activity, String tag) {
        Drive.await(tag, () -> {
            activity.getFragmentManager().executePendingTransactions();
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Finds a child of the dialog's view by resource name through UIManager.getID; the generic
     * findViewById infers the TextView return type.
     */
    private static TextView view(Activity activity, DialogFragment dialog, String id) {
        return dialog.getView().findViewById(UIManager.getID(activity, id));
    }

    /**
     * True once the tagged fragment has been removed, after flushing pending transactions so that
     * a dismiss committed just before counts.
     */
    private static boolean gone(Activity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentByTag(tag) == null;
    }

    /**
     * Waits for any started activity, then takes it and checks that it targets GameActivity and
     * that the protocol activity is finishing. getNextStartedActivity consumes the entry, so a
     * later call sees the following start.
     */
    private static void awaitGameStarted(Activity protocol) {
        Drive.await("the game activity", () -> shadowOf(protocol).peekNextStartedActivity() != null);
        assertEquals(GameActivity.class.getName(), shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void agreeingStoresItAndStartsTheGame() {
        Activity protocol = launch();
        DialogFragment dialog = dialog(protocol, "ProtocolDialog");
        assertEquals("用户协议与隐私政策", view(protocol, dialog, "zk_new_union_common_protocol_v2_main_title").getText().toString());
        assertEquals("请阅读《用户协议》后开始游戏。", view(protocol, dialog, "zk_new_union_common_protocol_v2_main_content").getText().toString());
        assertEquals("不同意", view(protocol, dialog, "zk_new_union_common_protocol_v2_disagree_btn").getText().toString());
        // The agreement request has already been sent by the time the dialog shows, and it carries
        // game id 1001.
        assertEquals("1001", received("/api/v1/agreement/get").get("game_id").getAsString());

        view(protocol, dialog, "zk_new_union_common_protocol_v2_agree_btn").performClick();

        // Agreeing stores isAgree, the same flag the next test sets beforehand to take the
        // already-agreed path.
        assertTrue(PreferenceUtil.getBoolean(protocol, "isAgree"));
        awaitGameStarted(protocol);
    }

    @Test
    public void laterLaunchesSkipTheRequestAndStartTheGameAfterADelay() {
        PreferenceUtil.putBoolean(app, "isAgree", true);
        Activity protocol = launch();
        // After 1400 ms of looper time nothing has started, and another 100 ms (1500 ms in total)
        // must start the game, so the delay falls between 1400 and 1500 ms.
        shadowOf(protocol.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(protocol).peekNextStartedActivity());

        shadowOf(protocol.getMainLooper()).idleFor(Duration.ofMillis(100));
        awaitGameStarted(protocol);
        // No agreement request was made on this path.
        assertFalse(server.received.containsKey("/api/v1/agreement/get"));
    }

    @Test
    public void aRefusedOrFailedRequestStartsTheGameAtOnceAndTheOaidIsSentNextTime() throws Exception {
        // After useServer("9999") the first launch must still start the game without any user
        // action.
        useServer("9999");
        // ANDROID_ID is set so the oaid flow can be traced: the first request goes out with an
        // empty client_id, a1b2c3d4 is saved to zkOaid, and the next launch sends it as client_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Activity protocol = launch();
        awaitGameStarted(protocol);
        assertEquals("a1b2c3d4", PreferenceUtil.getString(app, "zkOaid"));
        assertEquals("", received("/api/v1/agreement/get").get("client_id").getAsString());

        // Clearing the recorded requests lets the second launch's request body be read on its own.
        server.received.clear();
        awaitGameStarted(launch());
        assertEquals("a1b2c3d4", received("/api/v1/agreement/get").get("client_id").getAsString());

        // With the server stopped, the request fails outright and the game still starts.
        server.stop();
        awaitGameStarted(launch());
    }

    @Test
    public void disagreeOffersReviewOrExitAndALinkOpensItsDocument() {
        Activity protocol = launch();
        DialogFragment agreement = dialog(protocol, "ProtocolDialog");
        // Disagreeing opens a second dialog tagged ProtocolDialogV2 while the agreement dialog
        // stays open, so the agreement dialog's views are used again below.
        view(protocol, agreement, "zk_new_union_common_protocol_v2_disagree_btn").performClick();
        DialogFragment disagree = dialog(protocol, "ProtocolDialogV2");
        assertEquals("不同意协议将无法进入游戏。", view(protocol, disagree, "zk_new_union_common_v2_disagree_tv").getText().toString());
        assertEquals("再次查看", view(protocol, disagree, "zk_new_union_common_protocol_v2_agree_btn").getText().toString());
        // The agree-position button reads 再次查看 (review again) and only dismisses the second
        // dialog.
        view(protocol, disagree, "zk_new_union_common_protocol_v2_agree_btn").performClick();
        assertTrue(gone(protocol, "ProtocolDialogV2"));

        // An AppTask is registered on the shadow ActivityManager so the exit button has a task to
        // finish and remove; isFinishedAndRemoved then shows that the exit path ran.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        view(protocol, agreement, "zk_new_union_common_protocol_v2_disagree_btn").performClick();
        disagree = dialog(protocol, "ProtocolDialogV2");
        assertEquals("退出游戏", view(protocol, disagree, "zk_new_union_common_protocol_v2_disagree_btn").getText().toString());
        view(protocol, disagree, "zk_new_union_common_protocol_v2_disagree_btn").performClick();
        assertTrue(shadowOf(task).isFinishedAndRemoved());

        // The content text holds a ClickableSpan. Clicking the first span opens
        // ProtocolDetailDialog, whose web view must load server.url() + /agreement/user.html, and
        // tapping the detail image closes that dialog.
        TextView content = view(protocol, agreement, "zk_new_union_common_protocol_v2_main_content");
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        DialogFragment detail = dialog(protocol, "ProtocolDetailDialog");
        BaseWebView page = detail.getView().findViewById(UIManager.getID(protocol, "zk_new_union_common_protocol_detail_wv"));
        assertEquals(server.url() + "/agreement/user.html", shadowOf(page).getLastLoadedUrl());
        detail.getView().findViewById(UIManager.getID(protocol, "zk_new_union_common_protocol_detail_img")).performClick();
        assertTrue(gone(protocol, "ProtocolDetailDialog"));
    }
}
