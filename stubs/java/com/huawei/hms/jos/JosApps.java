/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos;

import android.content.Context;

public class JosApps {

    public static JosAppsClient getJosAppsClient(Context context) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
