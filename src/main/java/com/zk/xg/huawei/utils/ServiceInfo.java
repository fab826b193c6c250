/*
 * Builds the public request parameters and signs parameter maps for server calls. getSign and
 * getAllSign sort the map by key and join its entries as key=value pairs separated by &. They then
 * drop the last &, append the app key from SdkInfo and return the MD5 of the result. The put
 * helpers store that digest under "sign" in the caller's own map and return the same map.
 * getAllSign also flattens nested maps into the signed string.
 */
package com.zk.xg.huawei.utils;

import android.content.Context;

import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class ServiceInfo {
    /**
     * The dynamic ad id from the server; -1 until it is known.
     */
    public static int DYNAMIC_ID = -1;

    public static Map<String, Object> getServerPublicParams() {
        // A TreeMap keeps the keys sorted, so callers that iterate it get a fixed order.
        Map<String, Object> params = new TreeMap<>();
        params.put("app_id" ,SdkInfo.getInstance().getAppId());
        params.put("ad_id" ,SdkInfo.getInstance().getUnionChannel());
        params.put("time", TimeUtil.unixTimeString());
        return params;

    }

    /**
     * The public params of a request made with a context: SdkInfo reads its settings from it.
     */
    public static Map<String, Object> getServerPublicParamsV2(Context context) {
        SdkInfo.getInstance().init(context);
        return getServerPublicParams();
    }

    public static String getAllSign(Map<String, Object> bizParams) {
        StringBuilder sb = appendString(bizParams);

        // Only the outermost trailing & is removed. For example, {a=1, b={c=2, d=3}} becomes
        // "a=1&b=c=2&d=3&" and then "a=1&b=c=2&d=3" before the app key is appended. An empty map
        // makes this throw StringIndexOutOfBoundsException.
        sb.deleteCharAt(sb.length() - 1);
        LogUtil.d("original_all_sign = " + sb);
        sb.append(SdkInfo.getInstance().getUnionAppKey());

        return EncryptUtil.md5(sb.toString());
    }

    public static StringBuilder appendString(Map<String, Object> bizParams) {
        Map<String, Object> sortMap = MapUtil.sortMapByKey(bizParams);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sortMap.entrySet()) {
            if (entry.getValue() instanceof Map) {
                // The nested map's text is appended with no & of its own after it. The nested
                // map's own trailing & separates it from the next outer entry.
                sb.append(entry.getKey() + "=" + appendString((Map<String, Object>) entry.getValue()));
            } else {
                sb.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
        }
        return sb;
    }

    public static String getSign(Map<String, Object> bizParams) {
        Map<String, Object> sortMap = MapUtil.sortMapByKey(bizParams);

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : sortMap.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Nested maps are not recursed here, so a map value is signed as its toString() text. An
        // empty map throws here because there is no character to delete.
        sb.deleteCharAt(sb.length() - 1);
        LogUtil.d("original_sign = " + sb);
        sb.append(SdkInfo.getInstance().getUnionAppKey());

        return EncryptUtil.md5(sb.toString());
    }

    /**
     * The map is not sorted, so the pairs follow the given map's iteration order. Each value goes
     * through String.valueOf, so null becomes "null", and it is then URL-encoded with the platform
     * default charset.
     */
    public static String getEncodeOauthInfo(Map<String, Object> bizParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : bizParams.entrySet()) {
            sb.append(entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue())) + "&");
        }
        sb.deleteCharAt(sb.length() - 1);
        LogUtil.d("getEncodeOauthInfo_origin = " + sb);
        return sb.toString();
    }

    public static Map<String, Object> putSignAndExtraData(Map<String, Object> bizParams) {
        // The sign is computed before "extra" is added, so the extra data is sent but not covered
        // by the signature.
        bizParams.put("sign", getSign(bizParams));
        bizParams.put("extra", DeviceInfo.getInstance().getExtraData());
        return bizParams;
    }

    public static Map<String, Object> putSign(Map<String, Object> bizParams) {
        bizParams.put("sign", getSign(bizParams));
        return bizParams;
    }

    /**
     * Signs with getAllSign, so nested maps are covered too.
     */
    public static Map<String, Object> putSignV2(Map<String, Object> bizParams) {
        bizParams.put("sign", getAllSign(bizParams));
        return bizParams;
    }



}
