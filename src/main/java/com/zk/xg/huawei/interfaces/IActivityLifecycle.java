/*
 * Hooks that mirror the Android Activity lifecycle callbacks. Most of them receive the Activity
 * they concern, while onActivityResult gets only the request code, result code and data, and may
 * throw JSONException.
 */
package com.zk.xg.huawei.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

public interface IActivityLifecycle {
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onStop(Activity activity);
    void onPause(Activity activity);
    void onDestroy(Activity activity);
    void onNewIntent(Activity activity, Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data) throws JSONException;
    void onResume(Activity activity);
    void onRestart(Activity activity);
}
