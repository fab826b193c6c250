/*
 * Gathers the app's SDK settings in one shared instance: manifest meta-data values, a channel id,
 * the app label and a JSON asset. getInstance must run before init, because init returns null and
 * stores no context while the singleton is absent, and every meta-data read uses mContext. Most
 * getters read one manifest meta-data key through getMetaData and cache it in a field.
 * getUnionChannel is recomputed on every call instead, trying in turn the Huawei app market
 * provider, ServiceInfo.DYNAMIC_ID, the vasdolly channel block and finally the manifest ZK_Channel
 * key.
 */
package com.zk.chameleon.channel.common.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.zk.xg.huawei.utils.LogUtil;
import com.zk.xg.huawei.utils.ServiceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfo {
    private static final String SDK_VERSION = "1.1.0";

    private static final String UNION_APP_ID = "ZK_APPID";
    private static final String UNION_CHANNEL = "ZK_Channel";
    private static final String UNION_SERVER_SECRET = "ZK_SERVER_SECRET";
    private static final String UNION_ANALYSIS_ID = "ZK_ANALYSIS_ID";
    private static final String UNION_DEBUG = "ZK_DEBUG";
    private static final String UNION_APP_KEY = "ZK_APPKEY";
    private static final String UNION_ZK_CHANNEL_APP_ID = "ZK_CHANNEL_APPID";
    private static final String UNION_ZK_CHANNEL_APP_SECRET = "ZK_CHANNEL_APPSECRET";
    /**
     * Stays null until the first getInstance call, which is the state init checks for.
     */
    private static SdkInfo sInstance = null;

    private String mUnionAppId;
    private String mUnionChannel;
    private String mUnionServerSecret;
    private String mAnalysisId;
    private String mPackageName;
    private String mUnionAppKey;
    private String mAgentAppId;
    private String mUnionChannelAppId;
    private String mUnionChannelAppSecret;
    /**
     * Boxed so that null means the flag has not been read yet. Once it is set it is never null
     * again, because getBooleanMetaData falls back to false.
     */
    private Boolean mDebugEnable;
    private String mAgentAppKey;
    private Context mContext;

    /**
     * Keeps the application context rather than the one passed in, so an Activity given here is
     * not held for the life of the singleton. It returns the singleton so the call can be chained.
     */
    public SdkInfo init(Context context) {
        if (sInstance == null){
            return null;
        }
        mContext = context.getApplicationContext();
        return sInstance;
    }

    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * The value is cached only when it is non-null. getMetaData returns null just when the bundle
     * is missing or the package lookup fails, so those cases are retried on the next call, while
     * an absent key comes back as the text "null" and is kept. The other cached getters follow the
     * same rule.
     */
    public String getAppId() {
        if (mUnionAppId == null) {
            mUnionAppId = getMetaData(UNION_APP_ID);
        }
        return mUnionAppId;
    }

    public String getChannelAppId() {
        if (mUnionChannelAppId == null) {
            mUnionChannelAppId = getMetaData(UNION_ZK_CHANNEL_APP_ID);
        }
        return mUnionChannelAppId;
    }

    public String getAgentAppId() {
        if (mAgentAppId == null) {
            mAgentAppId = getMetaData("ZK_AGNET_APPID");
        }
        return mAgentAppId;
    }

    public String getChannelAppSecret() {
        if (mUnionChannelAppSecret == null) {
            mUnionChannelAppSecret = getMetaData(UNION_ZK_CHANNEL_APP_SECRET);
        }
        return mUnionChannelAppSecret;
    }

    public String getUnionChannel() {
        try {
            // The value is compared as text. A manifest value of 1 is stored as an Integer, but
            // String.valueOf in getMetaData turns it into "1", so it still matches.
            if ("1".equals(getMetaData("Huawei_Track_Id_Type"))) {// 按鲸鸿动能归因读取渠道
                mUnionChannel = getHuaweiJHTrackId(getPackageName());
            } else {
                mUnionChannel = getHuaweiTrackId(getPackageName());
            }
            if (!TextUtils.isEmpty(mUnionChannel)) {// 华为商店
                // 华为商店的渠道是number
                Integer.parseInt(mUnionChannel);
                LogUtil.i("===UnionHWSDK", "getHuaweiTrackId:" + mUnionChannel);
                return mUnionChannel;
            } else if (ServiceInfo.DYNAMIC_ID != -1) {
                LogUtil.i("===UnionHWSDK", " DYNAMIC_ID:" + ServiceInfo.DYNAMIC_ID);
                return String.valueOf(ServiceInfo.DYNAMIC_ID);
            }
            String va_channel = ChannelReaderUtil.getChannel(mContext);
            LogUtil.w("===UnionHWSDK", "使用vasdolly" + va_channel);
            if (!TextUtils.isEmpty(va_channel)) {
                LogUtil.w("===UnionHWSDK", "使用vasdolly2" + va_channel);
                // The vasdolly channel is expected to be a JSON object. Text that is not JSON
                // throws here and ends in the catch's manifest fallback, and an empty ZK_Channel
                // entry falls through to the next step.
                JSONObject jsonObject = new JSONObject(va_channel);
                String zk_channel = jsonObject.optString(UNION_CHANNEL);
                if (!TextUtils.isEmpty(zk_channel)) {
                    return zk_channel;
                }
            }
            // This is only reached when the Huawei lookup gave null or empty; either falls back to
            // the manifest value.
            if (TextUtils.isEmpty(mUnionChannel)) {
                LogUtil.i("===UnionHWSDK", "getMetaData");
                mUnionChannel = getMetaData(UNION_CHANNEL);
            }
            return mUnionChannel;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("===UnionHWSDK", "getUnionChannel error" + e.getMessage());
            // "0" is returned only when getMetaData yields null, meaning the bundle is absent or
            // the package is not found. A missing key gives the text "null" instead.
            return getMetaData(UNION_CHANNEL) == null ? "0" : getMetaData(UNION_CHANNEL);
        }

    }

    public String getUnionServerSecret() {
        if (mUnionServerSecret == null) {
            mUnionServerSecret = getMetaData(UNION_SERVER_SECRET);
        }
        return mUnionServerSecret;
    }

    public String getUnionAnalysisId() {
        if (mAnalysisId == null) {
            mAnalysisId = getMetaData(UNION_ANALYSIS_ID);
        }
        return mAnalysisId;
    }

    public String getPackageName() {
        if (mPackageName == null) {
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    public boolean isDebugEnable() {
        if (mDebugEnable == null) {
            mDebugEnable = getBooleanMetaData(UNION_DEBUG);
        }
        return mDebugEnable;
    }

    public String getUnionAppKey() {
        if (mUnionAppKey == null) {
            mUnionAppKey = getMetaData(UNION_APP_KEY);
        }
        return mUnionAppKey;
    }

    public String getAgentAppKey() {
        if (mAgentAppKey == null) {
            mAgentAppKey = getMetaData("ZK_AGENT_KEY");
        }
        return mAgentAppKey;
    }


    /**
     * Returns "" when the bundle is absent or the package lookup fails. A key missing from a
     * present bundle gives the Bundle's null.
     */
    private String getStringMetaData(String name) {
        try {
            final ApplicationInfo applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns -1 on lookup failure. A key missing from a present bundle gives the Bundle default
     * of 0, not -1.
     */
    private Integer getIntegerMetaData(String name) {
        try {
            final ApplicationInfo applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getInt(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Every failure path answers false, so isDebugEnable never caches null.
     */
    private Boolean getBooleanMetaData(String name) {
        try {
            final ApplicationInfo applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getBoolean(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * metaData.get returns an Object, so numbers and booleans come back as their text form.
     * String.valueOf on a missing key's null returns the four-letter text "null", not a null
     * reference.
     */
    public String getMetaData(String name) {
        try {
            final ApplicationInfo applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return String.valueOf(applicationInfo.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any failure leaves the result as "". A styled label gives its plain text.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = packageManager.getApplicationLabel(context.getApplicationInfo()).toString();

        } catch (Exception e) {
            LogUtil.w("sdkinfo getAppName Exception" + e.toString());
        }
        return appName;
    }

    /**
     * Column positions in the row returned by the app market provider. A column is read only when
     * the cursor reports more columns than its index.
     */
    private static final int INDEX_REFERRER_EX = 5;  //鲸鸿动能归因参数
    private static final int INDEX_TRACKID = 4;  //应用市场归因Channel 参数

    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";// 应用市场归因取双引号内
    /**
     * Queries the app market provider with the package name as the only selection argument and
     * reads column 4 of the first row as a JSON text. It returns that object's "channel" value, or
     * null when the row, column or JSON is missing or the value is "0".
     */
    private String getHuaweiTrackId(String packageName) {
        LogUtil.d("===getHuaweiTrackId pkgName" + packageName);
        String trackId = null, channel = null;
        Cursor cs = null;
        Uri uri;
        uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {packageName};
        try {
            LogUtil.d("===getHuaweiTrackId2");
            cs = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cs != null) {
                // The result of moveToFirst is not checked. On an empty cursor getString throws,
                // and the catch below leaves trackId null.
                cs.moveToFirst();
                LogUtil.i("===getHuaweiTrackId", "ColumnCount= " + cs.getColumnCount());
                if (cs.getColumnCount() > INDEX_TRACKID) {
                    trackId = cs.getString(INDEX_TRACKID);// 华为渠道号接口获取结果
                    LogUtil.i("===getHuaweiTrackId", "应用市场归因");
                }
            } else {
                LogUtil.i("===getHuaweiTrackId", "cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("===getHuaweiTrackId Exception" + e.getMessage());
        }

        LogUtil.d("===getHuaweiTrackId trackId:" + trackId);

        if (!TextUtils.isEmpty(trackId)) {
            try {
                JSONObject jsonObject = new JSONObject(trackId);
                LogUtil.i("===getHuaweiTrackId", "json channel id = " + jsonObject.getString("channel"));
                channel = jsonObject.getString("channel");
                // A channel of "0" is treated as no channel, so getUnionChannel moves on to its
                // other sources.
                if ("0".equals(channel)) {
                    channel = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("===getHuaweiTrackId", "===attributionMap final channel:" + channel);
        // The catch blocks above do not return, so this close runs after both success and failure.
        if (null != cs) {
            cs.close();
        }
        return channel;
    }

    // 鲸鸿动能归因：从应用市场返回的 referrer 中取 channelId
    private String getHuaweiJHTrackId(String packageName) {
        LogUtil.d("===getHuaweiJHTrackId pkgName" + packageName);
        String trackId = null, channel = null;
        Cursor cs = null;
        Uri uri;
        String referrer = null;
        uri = Uri.parse(PROVIDER_URI);
        ContentResolver contentResolver = mContext.getContentResolver();
        String[] selectionArgs = {packageName};
        try {
            LogUtil.d("===getHuaweiTrackId2");
            cs = contentResolver.query(uri, null, null, selectionArgs, null);
            if (cs != null) {
                cs.moveToFirst();
                LogUtil.i("===getHuaweiTrackId", "ColumnCount= " + cs.getColumnCount());
                if (cs.getColumnCount() > INDEX_REFERRER_EX) {
                    referrer = cs.getString(INDEX_REFERRER_EX);// 华为渠道号接口获取结果
                    LogUtil.i("===getHuaweiTrackId", "鲸鸿动归因" + referrer);
                }
            } else {
                LogUtil.i("===getHuaweiTrackId", "cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("===getHuaweiTrackId Exception" + e.getMessage());
        }

        LogUtil.d("===getHuaweiTrackId trackId:" + trackId);
        LogUtil.d("===getHuaweiTrackId", "===attributionMap final channel:" + channel);


        if (!TextUtils.isEmpty(referrer)) {
            LogUtil.i("===getHuaweiTrackId", "鲸鸿动能归因:" + referrer);
            // Reads the column again from the still-open cursor. This is why the cursor is closed
            // only at the end of the method.
            referrer = cs.getString(INDEX_REFERRER_EX);
            // Two passes undo the double encoding. For example, %257B becomes %7B after the first
            // pass and { after the second. A malformed sequence makes decodeUrl return null, which
            // leaves the channel null.
            referrer = decodeUrl(referrer);
            referrer = decodeUrl(referrer);
            LogUtil.i("===getHuaweiTrackId", "鲸鸿动能归因2" + referrer);
            if (!TextUtils.isEmpty(referrer)) {
                try {
                    JSONObject jsonObject = new JSONObject(referrer);
                    LogUtil.i("===getHuaweiTrackId", "鲸鸿动能归因3" + jsonObject);
                    // If parsing fails, referrer keeps the decoded text and becomes the channel.
                    // getUnionChannel's numeric check then decides whether it is used.
                    referrer = jsonObject.getString("channelId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.i("===getHuaweiTrackId", "鲸鸿动能归因4" + referrer);
            channel = referrer;
        }
        if (null != cs) {
            cs.close();
        }
        return channel;
    }

    /**
     * Null passes through unchanged. A decoding error, such as a truncated % escape, also gives
     * null. URLDecoder turns + into a space.
     */
    private String decodeUrl(String value) {
        LogUtil.d("decodeUrl" + value);
        if (value == null) {
            return null;
        }
        String decodeStr = null;
        try {
            decodeStr = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            LogUtil.d("decodeUrl error " + e.getMessage());
            return null;
        }
        return decodeStr;
    }

    /**
     * Reads zkChannelSdk.json from the app assets and parses it. It returns null if the asset is
     * missing, the read fails or the text is not valid JSON.
     */
    public JSONObject getZKConfigJson(Context context) {
        try {
            InputStream is = context.getAssets().open("zkChannelSdk.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String temp = null;
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators. JSON parsing does not depend on line breaks.
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
            is.close();
            br.close();
            LogUtil.d("===zkjson from StringBuilder, json string: " + sb.toString());
            return new JSONObject(sb.toString());
        } catch (JSONException e) {
            LogUtil.e("getConfigJson, JSONException. error=" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.e("getConfigJson, IOException. error=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e("getConfigJson, Exception. error=" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
