/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {

    /**
     * The game service is always there for the stand-in, so init succeeds.
     */
    public Task<Void> init(AppParams appParams) {
        return Task.success(null);
    }
}
