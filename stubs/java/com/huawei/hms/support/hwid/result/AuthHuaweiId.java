/* Stand-in for the Huawei ID sign-in service (not served by Maven Central): a plain replacement with one test account. */
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String openId;

    public AuthHuaweiId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
