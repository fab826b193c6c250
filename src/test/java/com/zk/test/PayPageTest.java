/*
 * Drives the pay flow end to end by building each PayActivity from the intent the previous
 * activity recorded, then calling the page's JavaScript bridge directly, as page script would.
 * Choosing a pay type posts the order to the test server and then starts either an external weixin
 * view intent or a second PayActivity for the h5 page. Back presses then walk through web history,
 * the quit dialog and the bridge's return call. A second test opens the page with no user and
 * checks what the bridge answers.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.zk.example.Drive;
import com.zk.example.GameActivity;
import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.res.UIManager;
import com.zk.xg.huawei.ui.PayActivity;
import com.zk.xg.huawei.ui.base.BaseWebView;
import com.zk.xg.huawei.ui.js.PayJsInterface;
import com.zk.xg.huawei.utils.InvokeUi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PayPageTest extends SdkTest {

    /**
     * Robolectric only records started activities, so the captured intent is built into a real
     * activity here; setup() runs create, start and resume so the web view exists before the test
     * reads it.
     */
    private static PayActivity open(Intent intent) {
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /**
     * Relies on the web view being the first child of the content frame; if the page's layout
     * wraps it in another view, this cast fails.
     */
    private static BaseWebView page(PayActivity activity) {
        return (BaseWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Only valid when the page cannot go back: with web history, onBackPressed goes back in the
     * page instead of opening the dialog. The button is a resource name resolved by
     * UIManager.getID, and after the click the dialog must be closed.
     */
    private static void tapInQuitDialog(PayActivity activity, String button) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(UIManager.getID(activity, button)).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePayPageAnswersItsBridgeOrdersAndWalksBack() throws Exception {
        GameActivity game = startGame();
        UnionUserInfo user = new UnionUserInfo();
        user.setUnion_user_id("10086");
        user.setAccess_token("token_10086");
        PayInfo order = new PayInfo();
        order.setOut_trade_no("game-order-9");
        order.setAccess_token("token_10086");
        order.setProduct_id("gem60");
        // The pay URL points at the test server, so the page load and the order posts below both
        // reach it.
        InvokeUi.invokePay(game, user, order, server.url() + "/page/pay/index");

        PayActivity pay = open(shadowOf(game).getNextStartedActivity());
        BaseWebView web = page(pay);
        assertEquals(server.url() + "/page/pay/index", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://upload.gamevendor.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        // The bridge is registered under "UnionSDK"; the test calls its methods on the test thread
        // instead of from page script.
        PayJsInterface bridge = (PayJsInterface) shadowOf(web).getJavascriptInterface("UnionSDK");
        assertTrue(bridge.getUserInfo().contains("\"union_user_id\":\"10086\""));
        // The app id "1001" matches the one useServer starts the server with.
        assertTrue(bridge.getUserInfo().contains("\"union_app_id\":\"1001\""));
        assertTrue(bridge.getPaymentInfo().contains("\"out_trade_no\":\"game-order-9\""));
        assertTrue(bridge.getDeviceInfo().contains("\"package_name\":\"" + app.getPackageName() + "\""));

        // The order is posted and the weixin intent is started asynchronously, so the next line
        // polls. peek leaves the intent in the queue so that getNextStartedActivity can take it.
        bridge.invokePayType(1, "wx");
        Drive.await("the system's weixin page", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent weixin = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin", weixin.getData().getScheme());
        // The posted order's pay_type echoes the first argument to invokePayType, here 1.
        assertEquals("1", received("/payments").getAsJsonObject("order").get("pay_type").getAsString());

        bridge.invokePayType(2, "h5");
        Drive.await("the h5 pay page", () -> shadowOf(pay).peekNextStartedActivity() != null);
        // The h5 choice opens a second PayActivity over the first; its URL carries an order number
        // starting "ZK".
        PayActivity h5 = open(shadowOf(pay).getNextStartedActivity());
        assertTrue(shadowOf(page(h5)).getLastLoadedUrl().startsWith(server.url() + "/page/pay/h5?order_no=ZK"));
        PayJsInterface h5Bridge = (PayJsInterface) shadowOf(page(h5)).getJavascriptInterface("UnionSDK");
        // The new page gets its own bridge, which still carries the same user.
        assertTrue(h5Bridge.getUserInfo().contains("\"union_user_id\":\"10086\""));

        // With history available, back calls goBack exactly once, so the count is 1 and no dialog
        // opens.
        shadowOf(page(h5)).setCanGoBack(true);
        h5.onBackPressed();
        assertEquals(1, shadowOf(page(h5)).getGoBackInvocations());
        shadowOf(page(h5)).setCanGoBack(false);
        // "Continue" closes the dialog and keeps the h5 page open; only backToGame finishes it.
        tapInQuitDialog(h5, "oppo_dalan_btn_pay_continue");
        assertFalse(h5.isFinishing());
        h5Bridge.backToGame();
        assertTrue(h5.isFinishing());
        // The first pay page is still open beneath; its cancel button finishes it.
        tapInQuitDialog(pay, "oppo_dalan_btn_pay_cancel");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void withoutUserInfoTheBridgeAnswersNullAndSaysSo() {
        GameActivity game = startGame();
        // A null user and an empty order still open the page.
        InvokeUi.invokePay(game, null, new PayInfo(), server.url() + "/page/pay/index");
        PayJsInterface bridge = (PayJsInterface) shadowOf(page(open(shadowOf(game).getNextStartedActivity()))).getJavascriptInterface("UnionSDK");
        bridge.invokePayType(2, "h5");
        // With no user, getUserInfo returns the four-character string "null", not a null
        // reference, and the latest toast says so.
        assertEquals("null", bridge.getUserInfo());
        assertEquals("setUserInfo is null", latestToast());
    }
}
