/* Stand-in for Huawei Mobile Services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
