/* Stand-in for Huawei in-app purchases (billing; not served by Maven Central): it answers unpaid. Only test code switches it to paid (IapClient.testPaid). */
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
