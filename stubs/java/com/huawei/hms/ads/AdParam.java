/* Stand-in for Huawei Ads (an ad service; not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.ads;

public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
