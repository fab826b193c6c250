package com.zk.xg.huawei.server.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.httpserver.PayHttpHelper;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.utils.InvokeUi;
import com.zk.xg.huawei.utils.LogUtil;
import com.zk.xg.huawei.utils.ServiceInfo;
import com.zk.xg.huawei.utils.UiUtil;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static PayManager mInstance;
    /**
     * Static soft reference set by pay and also used by getUnionUserInfo. get() returns null once
     * the Activity has been collected.
     */
    private static SoftReference<Activity> mActivity;
    private UnionUserInfo mUnionUserInfo;
    private PayInfo mPayInfo;

    private PayManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }

    /**
     * Stores both values. A later pay call replaces mPayInfo.
     */
    public void init(UnionUserInfo unionUserInfo, PayInfo payInfo) {
        this.mUnionUserInfo = unionUserInfo;
        this.mPayInfo = payInfo;
    }

    /**
     * 支付
     */
    public void pay(Context context, PayInfo payInfo, final int platform, final UnionCallBack payCallBack) {
        LogUtil.d("PayManager pay, platform is = " + platform);

        // Must come before getPayParams, which reads mPayInfo.
        this.mPayInfo = payInfo;
        // The cast requires the context to be an Activity.
        mActivity = new SoftReference<>((Activity) context);
        Map<String, Object> postParams = getPayParams();

        UiUtil.showProgressDialog(context, "加载中...");

        PayHttpHelper.getInstance().requestOrder(postParams, new UnionCallBack<JSONObject>() {

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // Dialog and intent work is run on the Activity's UI thread.
                mActivity.get().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        UiUtil.hideProgressDialog(mActivity.get());

                        try {
                            String h5PayUrl = jsonObject.getString("h5_pay_url");
                            if (h5PayUrl.contains("weixin://")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(h5PayUrl));
                                    mActivity.get().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mActivity.get(), "请确认已安装微信", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Other URLs go to InvokeUi, with null for the two middle
                                // arguments.
                                InvokeUi.invokePay(mActivity.get(), null, null, h5PayUrl);
                            }
                        } catch (JSONException e) {
                            LogUtil.d("server response h5_pay_url is error : " + e.toString());
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.hideProgressDialog(mActivity.get());
                UiUtil.showShortToastOnUiThread(mActivity.get(), msg);
            }
        });
    }

    public Map<String, Object> getPayParams() {
        Map<String, Object> postParams = ServiceInfo.getServerPublicParams();
        postParams.put("access_token", mPayInfo.getAccess_token());
        // The signature is computed here, over the public params plus access_token. The order map
        // is added afterwards, so it is not among the signed inputs.
        postParams.put("sign", ServiceInfo.getSign(postParams));
        // TreeMap keeps keys sorted, so the logged JSON lists them alphabetically, for example
        // callback_url before currency_code.
        Map<String, String> orderParams = new TreeMap<>();
        orderParams.put("out_trade_no", mPayInfo.getOutTradeNo());
        orderParams.put("callback_url", mPayInfo.getAsync_callback_url());
        // Numeric fields are turned into strings, so every order value is a String.
        orderParams.put("product_amount", String.valueOf(mPayInfo.getProduct_amount()));
        orderParams.put("product_desc", mPayInfo.getProduct_desc());
        orderParams.put("product_id", mPayInfo.getProduct_id());
        orderParams.put("product_name", mPayInfo.getProduct_name());
        orderParams.put("rate", String.valueOf(mPayInfo.getRate()));
        orderParams.put("role_id", mPayInfo.getRole_id());
        orderParams.put("role_name", mPayInfo.getRole_name());
        orderParams.put("total_charge", String.valueOf(mPayInfo.getTotal_charge()));
        orderParams.put("currency_code", mPayInfo.getCurrency_code());
        orderParams.put("server_id", mPayInfo.getServer_id());
        orderParams.put("pay_type", mPayInfo.getPay_type() + "");
        orderParams.put("extend", mPayInfo.getExtend());
        LogUtil.d("orderParams = " + new Gson().toJson(orderParams));
        postParams.put("order", orderParams);

        return postParams;
    }

    public UnionUserInfo getUnionUserInfo() {
        // Without user info a toast is shown and null is returned.
        if (mUnionUserInfo == null) {
            UiUtil.showShortToast(mActivity.get(), "setUserInfo is null");
            return null;
        }
        // Each call writes the current app id and union channel into the stored object itself.
        mUnionUserInfo.setUnion_app_id(SdkInfo.getInstance().getAppId());
        mUnionUserInfo.setUnion_channel(SdkInfo.getInstance().getUnionChannel());
        LogUtil.d("getUnionUserInfo " + mUnionUserInfo);
        return mUnionUserInfo;
    }

    /**
     * Returns the PayInfo last set by init or pay, or null if neither has run.
     */
    public PayInfo getPaymentInfo() {
        return mPayInfo;
    }
}
