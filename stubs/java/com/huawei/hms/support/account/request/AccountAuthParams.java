/* Stand-in for the Huawei ID sign-in service (not served by Maven Central): a plain replacement with one test account. */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
