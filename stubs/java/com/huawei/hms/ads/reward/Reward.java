/* Stand-in for Huawei Ads (an ad service; not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.ads.reward;

public class Reward {
    private final int amount;

    public Reward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
