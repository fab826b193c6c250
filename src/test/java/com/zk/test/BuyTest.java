/*
 * Robolectric tests of the Huawei in-app purchase flow as the game drives it. A buy places an
 * order with the server and opens the payment activity. Its result then leads to a toast, to a
 * payment report followed by consumption, or to a repeat delivery of an owned product. Helpers
 * start a buy and wait for the payment activity, and read the owned purchases through the IAP
 * client.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.zk.example.Drive;
import com.zk.example.GameActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BuyTest extends SdkTest {

    /**
     * Calls buy, then uses Drive.startedForResult with 5000 to return the payment intent, which
     * the tests feed back as the activity result.
     */
    private Intent buyAndOpenPayment(GameActivity game) {
        game.buy();
        return Drive.startedForResult(shadowOf(game), 5000);
    }

    /**
     * obtainOwnedPurchases answers through a success listener, so its list is put into a holder
     * and polled until it arrives; get(0) is the data list from that single answer.
     */
    private List<String> owned() {
        List<List<String>> result = new ArrayList<>();
        Iap.getIapClient(app).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(owned -> result.add(owned.getInAppPurchaseDataList()));
        Drive.await("the owned purchases", () -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void anUnpaidPurchaseChecksOwnedPurchasesAndShowsAToast() {
        GameActivity game = loggedInGame();
        Intent payment = buyAndOpenPayment(game);
        JsonObject order = received("/payments");
        // The order carries the login's access token (token_ plus the login code) and rate 10.
        assertEquals("token_" + game.loginCode, order.get("access_token").getAsString());
        assertEquals("10", order.getAsJsonObject("order").get("rate").getAsString());
        assertEquals("gem60", payment.getStringExtra(InAppPurchaseData.PRODUCT_ID));
        // The developer payload, which later appears as the reported order_no, starts with ZK.
        assertEquals("ZK", payment.getStringExtra(InAppPurchaseData.DEVELOPER_PAYLOAD).substring(0, 2));

        // Returning the intent with RESULT_CANCELED gives the "user cancel" toast and no buy
        // event, and nothing is reported to /provider/huawei/payment.
        shadowOf(game).receiveResult(payment, Activity.RESULT_CANCELED, payment);
        Drive.await("the toast", () -> "user cancel".equals(latestToast()));
        assertNull(event(game, "buy"));
        assertFalse(server.received.containsKey("/provider/huawei/payment"));
    }

    @Test
    public void aPaidPurchaseIsReportedFinishedAndConsumed() {
        // With testPaid set, the payment comes back paid: it is reported with the payload as
        // order_no, the game gets buy 0, and the purchase is consumed until the owned list is
        // empty.
        IapClient.testPaid = true;
        GameActivity game = loggedInGame();
        Intent payment = buyAndOpenPayment(game);
        shadowOf(game).receiveResult(payment, Activity.RESULT_OK, payment);

        assertEquals("buy -> 0", awaitEvent(game, "buy"));
        assertEquals(payment.getStringExtra(InAppPurchaseData.DEVELOPER_PAYLOAD),
                received("/provider/huawei/payment").get("order_no").getAsString());
        Drive.await("the purchase to be consumed", () -> owned().isEmpty());
    }

    @Test
    public void aRefusedReportGives11AndTheOwnedProductIsDeliveredAgainOnTheNextBuy() {
        IapClient.testPaid = true;
        GameActivity game = loggedInGame();
        Intent payment = buyAndOpenPayment(game);
        // With ZK-unknown as the payload the report is refused, the game gets 11, and the product
        // stays owned.
        payment.putExtra(InAppPurchaseData.DEVELOPER_PAYLOAD, "ZK-unknown");
        shadowOf(game).receiveResult(payment, Activity.RESULT_OK, payment);
        assertEquals("buy -> 11", awaitEvent(game, "buy"));
        assertEquals(1, owned().size());

        server.received.clear();
        // The next buy finds the owned product, shows the repeat-delivery toast and reports
        // ZK-unknown again, and the product is still owned afterwards.
        Intent again = buyAndOpenPayment(game);
        shadowOf(game).receiveResult(again, Activity.RESULT_OK, again);
        Drive.await("the owned product toast", () -> "查询到有未发货订单，正在补发货...".equals(latestToast()));
        assertEquals("ZK-unknown", received("/provider/huawei/payment").get("order_no").getAsString());
        assertEquals(1, owned().size());
    }

    @Test
    public void aFailedPaymentResultChecksOwnedPurchasesAndShowsItsCode() {
        GameActivity game = loggedInGame();
        Intent payment = buyAndOpenPayment(game);
        // A null result intent produces the toast "Pay failed" followed by ORDER_STATE_FAILED.
        shadowOf(game).receiveResult(payment, Activity.RESULT_CANCELED, null);
        Drive.await("the toast", () -> ("Pay failed" + IapClient.ORDER_STATE_FAILED).equals(latestToast()));
    }

    @Test
    public void anOrderTheServerRefusesShowsItsMessage() {
        GameActivity game = startGame();
        // After loggedIn(null) the server refuses the order and its message 请先登录 (please log in
        // first) is shown, and no payment activity is started.
        game.loggedIn(null);
        game.buy();
        Drive.await("the server's message", () -> "请先登录".equals(latestToast()));
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
    }

    @Test
    public void theLongBuyPlacesTheSameOrder() {
        GameActivity game = loggedInGame();
        // The long overload takes every order field as its own argument. The order must still
        // carry out_trade_no game-order-2, rate 10, server_id 7, pay_type 90 and currency CNY, and
        // it must open the gem60 payment.
        game.channel.buy(game, "game-order-2", 600, "https://game.example/pay/callback", "gem60", "60 gems", 60,
                "desc", "20001", "Hero", "6", 100, "2", "Guild", "S7", "7", "extend-2", (code, data) -> { });
        JsonObject order = received("/payments").getAsJsonObject("order");
        assertEquals("game-order-2", order.get("out_trade_no").getAsString());
        assertEquals("10", order.get("rate").getAsString());
        assertEquals("7", order.get("server_id").getAsString());
        assertEquals("90", order.get("pay_type").getAsString());
        assertEquals("CNY", order.get("currency_code").getAsString());
        assertEquals("gem60", Drive.startedForResult(shadowOf(game), 5000).getStringExtra(InAppPurchaseData.PRODUCT_ID));
    }

    @Test
    public void anOwnedPurchaseIsReportedAgainOnANewIntentAndConsumedOnceConfirmed() {
        IapClient.testPaid = true;
        GameActivity game = loggedInGame();
        Intent payment = buyAndOpenPayment(game);
        // Parsing the result here, without returning it to the game, leaves one owned purchase
        // that has not been reported. onNewIntent then reports it with buy 0 and consumes it.
        Iap.getIapClient(app).parsePurchaseResultInfoFromIntent(payment);
        assertEquals(1, owned().size());

        game.channel.onNewIntent(game, new Intent());
        assertEquals("buy -> 0", awaitEvent(game, "buy"));
        assertEquals(payment.getStringExtra(InAppPurchaseData.DEVELOPER_PAYLOAD),
                received("/provider/huawei/payment").get("order_no").getAsString());
        Drive.await("the purchase to be consumed", () -> owned().isEmpty());
    }
}
