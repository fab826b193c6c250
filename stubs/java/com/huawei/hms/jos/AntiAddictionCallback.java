/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
