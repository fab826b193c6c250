/*
 * Gathers device and app fields into maps keyed by ServerParams constants. init must run before
 * any other method, since each of them reads the application context it stores. getClientInfo
 * builds a new base map, getExtraData adds identifiers, package, app name and both version fields
 * to it, and getExtraDataOppo merges that result into a map the caller already holds.
 */
package com.zk.chameleon.channel.common.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zk.xg.huawei.common.UnionCode.ServerParams;

import java.util.Map;
import java.util.TreeMap;

/**
 * The device and app fields that the SDK's requests carry, under the server's keys.
 */
public class DeviceInfo {
    private static DeviceInfo sInstance;
    private Context mContext;

    public static DeviceInfo getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so an activity passed here is
        // not held after it ends.
        mContext = context.getApplicationContext();
    }

    /**
     * The user-agent fields.
     */
    public Map<String, Object> getClientInfo() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // A TreeMap keeps the keys sorted, so the map iterates in the same order on every call.
        Map<String, Object> info = new TreeMap<>();
        info.put(ServerParams.DEVICE_ID, Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put(ServerParams.DEVICE_NAME, Build.MODEL);
        info.put(ServerParams.OS, "android");
        info.put(ServerParams.SYSTEM_VERSION, Build.VERSION.RELEASE);
        // E.g. a display 1080 pixels wide and 2340 high gives 1080x2340.
        info.put(ServerParams.SCREEN_SIZE, dm.widthPixels + "x" + dm.heightPixels);
        return info;
    }

    public Map<String, Object> getExtraData() {
        // Starts from the fresh map that getClientInfo returns, so these additions never touch a
        // map another caller holds.
        Map<String, Object> data = getClientInfo();
        // ANDROID_ID repeats the value already stored under DEVICE_ID.
        data.put(ServerParams.ANDROID_ID, data.get(ServerParams.DEVICE_ID));
        data.put(ServerParams.IMEI, getIMEI());
        data.put(ServerParams.PACKAGE_NAME, mContext.getPackageName());
        data.put(ServerParams.APP_NAME, SdkInfo.getAppName(mContext));
        // The version code is sent as text, e.g. 12 becomes "12"; a package that cannot be found
        // gives "0".
        data.put(ServerParams.APPLICATION_VERSION, String.valueOf(getVersionCode()));
        data.put(ServerParams.SDK_VERSION, SdkInfo.getInstance().getSdkVersion());
        return data;
    }

    /**
     * The params with the device fields added.
     */
    public Map<String, Object> getExtraDataOppo(Map<String, Object> params) {
        // Adds into and returns the caller's own map, and device fields overwrite any keys it
        // already has.
        params.putAll(getExtraData());
        return params;
    }

    public int getVersionCode() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * "" where the OS does not give it (from Android 10 on, or without READ_PHONE_STATE).
     */
    public String getIMEI() {
        try {
            // Any failure, such as a SecurityException or a device with no telephony service, ends
            // in the empty string.
            String imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
