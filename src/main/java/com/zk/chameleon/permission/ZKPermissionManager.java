/*
 * Compares the permissions the app's manifest requests with those granted to the context and hands
 * the missing ones to a callback; nothing is requested from the user here. The scene string only
 * labels the debug log line.
 */
package com.zk.chameleon.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zk.xg.huawei.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the permissions that the app's manifest requests and that are not granted yet.
 */
public class ZKPermissionManager {
    private static ZKPermissionManager sInstance;

    public interface PermissionCallback {
        void onNotGranted(List<String> permissions);
    }

    public static ZKPermissionManager getSingleInstance() {
        if (sInstance == null) {
            sInstance = new ZKPermissionManager();
        }
        return sInstance;
    }

    public void createPermission(String scene, Context context, PermissionCallback callback) {
        List<String> notGranted = new ArrayList<>();
        try {
            // Without GET_PERMISSIONS, requestedPermissions comes back null; it is also null for
            // an app that requests nothing, which the loop guard handles.
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (int i = 0; requested != null && i < requested.length; i++) {
                if (context.checkSelfPermission(requested[i]) != PackageManager.PERMISSION_GRANTED) {
                    notGranted.add(requested[i]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the list stays empty, so the callback still runs and
            // reports nothing missing.
            LogUtil.e("ZKPermissionManager", e.toString());
        }
        LogUtil.d("ZKPermissionManager", scene + " permissions not granted: " + notGranted);
        // A null callback only skips the report; the log line is written either way.
        if (callback != null) {
            callback.onNotGranted(notGranted);
        }
    }
}
