/* Stand-in for Huawei Ads (an ad service; not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;

/**
 * An ad unit id that is empty, "null" or "0" names no ad and fails to load (INVALID_REQUEST); any
 * other loads. Showing a loaded ad opens it, rewards REWARD_AMOUNT and closes it.
 */
public class RewardAd {
    public static final int INVALID_REQUEST = 1;
    public static final int REWARD_AMOUNT = 1;
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        final boolean valid = adId != null && !adId.isEmpty() && !"null".equals(adId) && !"0".equals(adId);
        Task.onMainThread(new Runnable() {
            @Override
            public void run() {
                loaded = valid;
                if (valid) {
                    listener.onRewardedLoaded();
                } else {
                    listener.onRewardAdFailedToLoad(INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward(REWARD_AMOUNT));
        listener.onRewardAdClosed();
        loaded = false;
    }
}
