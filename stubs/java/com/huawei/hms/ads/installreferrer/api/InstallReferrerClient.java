/* Stand-in for the Huawei install referrer service (not served by Maven Central): the app was not installed from the store, so the referrer is empty. */
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

import java.io.IOException;

public class InstallReferrerClient {
    public static final int OK = 0;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(OK);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException, IOException {
        return new ReferrerDetails("");
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
