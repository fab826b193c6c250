/* Stand-in for the Huawei install referrer service (not served by Maven Central): the app was not installed from the store, so the referrer is empty. */
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
