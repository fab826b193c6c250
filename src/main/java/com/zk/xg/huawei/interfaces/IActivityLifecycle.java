package com.zk.xg.huawei.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

/**
 * Activity lifecycle hooks to forward from the host activity; onActivityResult may throw
 * JSONException while parsing result data.
 */
public interface IActivityLifecycle {
    void onCreate(Activity paramActivity, Bundle paramBundle);
    void onStop(Activity paramActivity);
    void onPause(Activity paramActivity);
    void onDestroy(Activity paramActivity);
    void onNewIntent(Activity paramActivity, Intent paramIntent);
    void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) throws JSONException;
    void onResume(Activity paramActivity);
    void onRestart(Activity paramActivity);
}
