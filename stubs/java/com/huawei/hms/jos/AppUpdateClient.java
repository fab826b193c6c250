/* Stand-in for Huawei Mobile Services game services (not served by Maven Central): a plain replacement that lets the SDK run. */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * The stand-in's store has no newer version: the check answers "no update" (status 3).
 */
public class AppUpdateClient {
    public static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        Task.onMainThread(new Runnable() {
            @Override
            public void run() {
                callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
