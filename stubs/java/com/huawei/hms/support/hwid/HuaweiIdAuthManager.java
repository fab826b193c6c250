/* Stand-in for the Huawei ID sign-in service (not served by Maven Central): a plain replacement with one test account. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * The sign-in screen's intent carries the signed-in test account; handed back as the result, it
 * signs that account in. A result without an account fails with the status it carries, or with
 * the player's cancel (2012) when it carries none.
 */
public class HuaweiIdAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final String EXTRA_OPEN_ID = "open_id";
    public static final String EXTRA_STATUS = "status";
    public static final int SIGN_IN_CANCELLED = 2012;

    public static Service getService(Activity activity, HuaweiIdAuthParams params) {
        return new Service();
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra(EXTRA_OPEN_ID);
        if (openId == null) {
            return Task.failure(new ApiException(new Status(data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS, SIGN_IN_CANCELLED))));
        }
        return Task.success(new AuthHuaweiId(openId));
    }

    public static class Service {
        public Intent getSignInIntent() {
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_OPEN_ID, "test_open_id");
        }
    }
}
