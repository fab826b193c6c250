/* Stand-in for Huawei in-app purchases (billing; not served by Maven Central): it answers unpaid. Only test code switches it to paid (IapClient.testPaid). */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    public static final String PRODUCT_ID = "productId";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";
    public static final String PURCHASE_TOKEN = "purchaseToken";
    private final JSONObject json;

    public InAppPurchaseData(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    public String getDeveloperPayload() {
        return json.optString(DEVELOPER_PAYLOAD);
    }

    public String getProductId() {
        return json.optString(PRODUCT_ID);
    }

    public long getPrice() {
        return json.optLong("price");
    }

    public String getPurchaseToken() {
        return json.optString(PURCHASE_TOKEN);
    }

    public int getAccountFlag() {
        return json.optInt("accountFlag");
    }
}
