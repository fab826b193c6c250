/*
 * Sends the payment requests: a purchase switch query, a channel order (hwPay) and a general
 * order. All three post a form map through HttpUtil, read the same JSON shape and report once to
 * the UnionCallBack; none retries. In that shape, "state" 1 means success, "data" carries the
 * payload and "msg" the error text. Failures use fixed texts: "网络错误～" when there is no response,
 * "服务器出错了～" for a non-200 status, and "数据解释错误" for a body that cannot be parsed as expected.
 */
package com.zk.xg.huawei.httpserver;

import com.zk.xg.huawei.common.Url;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PayHttpHelper {


    private static PayHttpHelper sInstance;

    private PayHttpHelper() {

    }


    public static PayHttpHelper getInstance() {
        // Built on first use and reused afterwards; no locking guards the null check.
        if (null == sInstance) {
            sInstance = new PayHttpHelper();
        }
        return sInstance;
    }


    /**
     * 查询支付开关
     *
     * @param params
     * @param unionCallBack
     */
    public void oppoPurchase(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // The success value handed to the callback is a Boolean, not the raw switch value.
        HttpUtil.getInstance().post(Url.YYB_PURCHASE_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so an error response's body is also
                // consumed here.
                String body = response.body().string();
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        int state = bodyJson.getInt("state");
                        if (1 == state) {
                            // A state of 1 without a "data" object throws here and fails with the
                            // parse error text.
                            JSONObject dataObj = bodyJson.getJSONObject("data");
                            // optInt returns 0 when "az_purchase" is missing or not a number, so
                            // only an exact 1 turns the switch on. A value of 0, 2 or a missing
                            // key all give false.
                            int az_purchase = dataObj.optInt("az_purchase");
                            //0关闭   1开启
                            unionCallBack.onSuccess(az_purchase == 1);
                        } else {
                            // If "msg" is missing as well, getString throws, and the caller gets
                            // the parse error text instead of a message.
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.e("server response message : " + message);

                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * 华为渠道 下单
     *
     * @param params
     */
    public void hwPay(Map<String, Object> params, final UnionCallBack unionCallBack) {
        HttpUtil httpUtil = HttpUtil.getInstance();
        // PAY_URL holds the same address as REQUEST_ORDER, so this method and requestOrder reach
        // one endpoint and differ only in what they pass back.
        httpUtil.post(Url.PAY_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        int state = bodyJson.getInt("state");
                        if (1 == state) {
                            JSONObject dataObj = bodyJson.getJSONObject("data");
                            // Passes back only the order number. optString yields "" for a missing
                            // "order_no", so a success can carry an empty string that callers must
                            // check.
                            String orderNo = dataObj.optString("order_no");
                            unionCallBack.onSuccess(orderNo);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.e("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });

    }


    /**
     * 支付下单
     *
     * @param params
     * @param unionCallBack
     */
    public void requestOrder(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        HttpUtil httpUtil = HttpUtil.getInstance();
        httpUtil.post(Url.REQUEST_ORDER, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logs the response line and the whole body before the status is checked.
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        int state = bodyJson.getInt("state");
                        if (1 == state) {
                            JSONObject contentJson = bodyJson.getJSONObject("data");
                            // Passes back the whole "data" object, unlike hwPay, which extracts a
                            // single field, so the caller reads whichever keys it needs.
                            unionCallBack.onSuccess(contentJson);
                        } else {
                            String msg = bodyJson.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }
}
