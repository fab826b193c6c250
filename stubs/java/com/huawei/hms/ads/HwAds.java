/* Stand-in for Huawei Ads (an ad service; not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {

    public static void init(Context context) {
    }
}
