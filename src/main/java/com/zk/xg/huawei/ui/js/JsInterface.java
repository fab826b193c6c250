/*
 * Contract for JavaScript bridges, each handed the BaseWebView it serves.
 */
package com.zk.xg.huawei.ui.js;

import com.zk.xg.huawei.ui.base.BaseWebView;

public interface JsInterface {

    void setWebView(BaseWebView webView);
}
