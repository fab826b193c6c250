/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {

    public AppParams(AccountAuthParams params, AntiAddictionCallback antiAddictionCallback) {
    }
}
