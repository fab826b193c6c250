/*
 * An empty WebChromeClient subclass; every callback keeps the platform default.
 */
package com.zk.xg.huawei.ui.base;

import android.webkit.WebChromeClient;

public class BaseWebChromeClient extends WebChromeClient {
}
