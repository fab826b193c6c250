/*
 * Exposes payment-page operations to JavaScript under the name UnionSDK. Script calls either
 * forward to the hosting PayActivity (start a payment, show the quit dialog, close the page) or
 * return JSON built by Gson from the DeviceInfo and PayManager singletons. setWebView has to run
 * before any script call, and the web view's context must be a PayActivity.
 */
package com.zk.xg.huawei.ui.js;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.xg.huawei.server.pay.PayManager;
import com.zk.xg.huawei.ui.PayActivity;
import com.zk.xg.huawei.ui.base.BaseWebView;
import com.zk.xg.huawei.utils.LogUtil;

public class PayJsInterface implements JsInterface {

    public static final String INTERFACE_NAME = "UnionSDK";

    /**
     * Static, so every instance shares whichever web view was set most recently; a second bridge
     * instance redirects the first one's calls.
     */
    private static BaseWebView mWebView;

    /**
     * 调起支付
     * @param type
     * @param extra
     */
    @JavascriptInterface
    public void invokePayType(int type, String extra) {
        // Like every @JavascriptInterface method, this runs on the WebView's bridge thread rather
        // than the main thread. type and extra go to PayActivity.pay unchanged.
        LogUtil.i("PayJsInterface JS 调起  invokePayType  " + "type: " + type
                + ", extra: " + extra);
        // The cast throws ClassCastException if the web view was built with any context other than
        // a PayActivity.
        PayActivity activity = (PayActivity) mWebView.getContext();
        activity.pay(type, extra);
    }

    /**
     * 显示离开支付界面的对话框
     */
    @JavascriptInterface
    public void showPayQuitDialog() {
        LogUtil.i("PayJsInterface JS 调起 showPayQuitDialog");
        PayActivity activity = (PayActivity) mWebView.getContext();
        activity.showDialog();
    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        LogUtil.i("PayJsInterface JS 调起 getDeviceInfo");
        String deviceInfo = new Gson().toJson(DeviceInfo.getInstance().getExtraData());
        LogUtil.i("getDeviceInfo = " + " " + deviceInfo);
        return deviceInfo;
    }

    /**
     * 获取支付时的信息
     */
    @JavascriptInterface
    public String getPaymentInfo() {
        LogUtil.i("PayJsInterface JS 调起 getPaymentInfo");
        String paymentInfo = new Gson().toJson(PayManager.getInstance().getPaymentInfo());
        LogUtil.i("getPaymentInfo = " + " " + paymentInfo);
        return paymentInfo;
    }

    /**
     * 返回登录用户的信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        LogUtil.i("PayJsInterface JS 调起 getUserInfo");
        String unionUserInfo = new Gson().toJson(PayManager.getInstance().getUnionUserInfo());
        LogUtil.i("getUserInfo = " + " " + unionUserInfo);
        return unionUserInfo;
    }

    /**
     * 返回游戏
     */
    @JavascriptInterface
    public void backToGame() {
        LogUtil.i("PayJsInterface JS 调起 backToGame");
        PayActivity activity = (PayActivity) mWebView.getContext();
        activity.finish();
    }

    /**
     * 埋点上传
     */
    @JavascriptInterface
    public void uploadData(String event) {
        // Only logs the call; the event text is not sent anywhere from here.
        LogUtil.i("PayJsInterface JS 调起 uploadData");
    }


    @Override
    public void setWebView(BaseWebView webView) {
        mWebView = webView;
    }
}
