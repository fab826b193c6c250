/*
 * Collects the fixed endpoint addresses that the HTTP helpers post to, one constant per address.
 */
package com.zk.xg.huawei.common;

public class Url {
	//   用户激活
	public static final String ACTIVATE_URL = "https://trackapi.sdkhost.example/v2/sdkinit";

	public static final String  LOGIN_URL="https://userapi.sdkhost.example/oauth2/v2.0"; //登陆上行接口
	/**
	 * REQUEST_ORDER and PAY_URL hold the same address: PayHttpHelper.requestOrder posts to the
	 * first and hwPay to the second.
	 */
	public static final String REQUEST_ORDER="https://payapi.sdkhost.example/payments";//请求下单
	public static final String SHOW_PAY_UI="https://upload.sdkhost.example/page/pay/";
	public static final String OAUTH_BASE_URL_HTTP = "https://userapi.sdkhost.example";

	public static final String PAY_URL = "https://payapi.sdkhost.example/payments";
	public static final String PAY_BASE_URL_HTTPS = "https://payapi.sdkhost.example";
	public static final String H5_PAY_BASE_URL_HTTPS = "https://upload.sdkhost.example/page"; // 支付页服务器
	public static final String PAY_OPPO_CALLBACK_URL = "https://payapi.sdkhost.example/provider/oppo/payment";

	public static final String YYB_PURCHASE_URL = "https://payapi.sdkhost.example/config?_action=az_purchase"; // 判断安智支付开关

	public static final String OPPO_ADINFO_URL = "https://userapi.sdkhost.example/oppo/v1.1/update_chl";  // 上行oppo广告信息
}
