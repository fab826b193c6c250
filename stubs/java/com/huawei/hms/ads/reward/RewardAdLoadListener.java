/* Stand-in for Huawei Ads (an ad service; not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.ads.reward;

public interface RewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
