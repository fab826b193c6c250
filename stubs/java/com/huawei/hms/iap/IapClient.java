/* Stand-in for Huawei in-app purchases (billing; not served by Maven Central): it answers unpaid. Only test code switches it to paid (IapClient.testPaid). */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment screen is the intent of createPurchaseIntent's Status; handed back as the result, it
 * is parsed here. Unpaid (always, outside tests) it returns 60000 and nothing is owned. Paid it
 * returns 0 with the purchase, which stays owned until consumed; a product still owned returns 60051.
 */
public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    public static final int ORDER_STATE_FAILED = -1;
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_PRODUCT_OWNED = 60051;
    /** Set only by test code: the player pays. */
    public static boolean testPaid = false;
    /**
     * Purchases live only in this static list, shared by every client and lost with the process;
     * the real service keeps them for the account on its servers.
     */
    private static final List<String> owned = new ArrayList<>();

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent payScreen = new Intent(ACTION_PAY)
                .putExtra(InAppPurchaseData.PRODUCT_ID, req.getProductId())
                .putExtra(InAppPurchaseData.DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        // Succeeds without checking the product; the real call asks the store and can fail.
        return Task.success(new PurchaseIntentResult(new Status(0, payScreen)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null || !ACTION_PAY.equals(data.getAction())) {
            return new PurchaseResultInfo(ORDER_STATE_FAILED, null);
        }
        if (!testPaid) {
            return new PurchaseResultInfo(ORDER_STATE_CANCEL, null);
        }
        String productId = data.getStringExtra(InAppPurchaseData.PRODUCT_ID);
        synchronized (owned) {
            try {
                for (String purchase : owned) {
                    if (new InAppPurchaseData(purchase).getProductId().equals(productId)) {
                        return new PurchaseResultInfo(ORDER_PRODUCT_OWNED, null);
                    }
                }
                String purchase = new JSONObject()
                        .put(InAppPurchaseData.PRODUCT_ID, productId)
                        .put(InAppPurchaseData.DEVELOPER_PAYLOAD, data.getStringExtra(InAppPurchaseData.DEVELOPER_PAYLOAD))
                        .put(InAppPurchaseData.PURCHASE_TOKEN, UUID.randomUUID().toString())
                        .toString();
                owned.add(purchase);
                return new PurchaseResultInfo(ORDER_STATE_SUCCESS, purchase);
            } catch (JSONException e) {
                return new PurchaseResultInfo(ORDER_STATE_FAILED, null);
            }
        }
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        synchronized (owned) {
            // Ignores the request's price type and lists every purchase; the real call lists only
            // that type.
            return Task.success(new OwnedPurchasesResult(new ArrayList<>(owned)));
        }
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (owned) {
            for (String purchase : owned) {
                if (purchase.contains("\"" + req.getPurchaseToken() + "\"")) {
                    owned.remove(purchase);
                    return Task.success(new ConsumeOwnedPurchaseResult());
                }
            }
        }
        return Task.failure(new IapApiException(new Status(ORDER_STATE_FAILED)));
    }
}
