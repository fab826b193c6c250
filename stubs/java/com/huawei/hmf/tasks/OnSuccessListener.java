/* Stand-in for Huawei Mobile Services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
