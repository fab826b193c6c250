/*
 * Builds the small JSON reply for a login, which holds only the given code under the key "code".
 */
package com.zk.xg.huawei.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    public static JSONObject makeLoginResponse(String code) {
        // A null or empty code throws before any JSON is built, so callers never get an object
        // without a code.
        if (TextUtils.isEmpty(code)) {
            throw new NullPointerException("code or account is null");
        }
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }


}
