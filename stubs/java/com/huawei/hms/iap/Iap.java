/* Stand-in for Huawei in-app purchases (billing; not served by Maven Central): it answers unpaid. Only test code switches it to paid (IapClient.testPaid). */
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
