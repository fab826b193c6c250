package com.zk.chameleon.channel.ad;

/**
 * The game's listener for reward ads; ZKAdManager reports each step to it.
 */
public interface ZKAdListener {
    void onAdReady();

    void onAdLoadFailed(String code);

    void onAdShow();

    void onAdShowError(String code);

    void onAdClose();

    void onAdRewarded(int amount);
}
