/*
 * Account-page JavaScript bridge named UnionSDK; it only stores its web view and exposes nothing
 * to scripts.
 */
package com.zk.xg.huawei.ui.js;

import com.zk.xg.huawei.ui.base.BaseWebView;

public class AccountJsInterface implements JsInterface {

    public static final String INTERFACE_NAME = "UnionSDK";

    private BaseWebView mWebView;


    @Override
    public void setWebView(BaseWebView webView) {
        this.mWebView = webView;
    }
}
