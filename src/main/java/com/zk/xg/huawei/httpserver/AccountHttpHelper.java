/*
 * Sends the account-side requests: app activation, login, a channel login info upload and role
 * reports. Each method posts a form map through the shared HttpUtil and handles the reply in an
 * OkHttp Callback. The reply is a JSON body where "state" 1 means success, "data" holds the
 * payload and "msg" the error text. activate keeps retrying until it gets parseable JSON, login
 * reports each failure once to its callback, and onLoginResp only logs. onLogReport stores the
 * role as JSON in preferences and calls RoleManager with the static accessToken.
 */
package com.zk.xg.huawei.httpserver;

import android.content.Context;

import com.google.gson.Gson;
import com.zk.xg.huawei.common.Url;
import com.zk.xg.huawei.common.bean.RoleInfo;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.role.RoleManager;
import com.zk.xg.huawei.server.login.LoginResponse;
import com.zk.xg.huawei.ui.dialog.PreferenceUtil;
import com.zk.xg.huawei.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpHelper {

    private static AccountHttpHelper sInstance;

    private AccountHttpHelper() {

    }

    /**
     * 单例模式封装HTTP请求工具类
     *
     * @return AccountHttpHelper对象
     */
    public static AccountHttpHelper getInstance() {
        // Created on the first call and returned on every later call; the null check has no
        // synchronization around it.
        if (null == sInstance) {
            sInstance = new AccountHttpHelper();
        }

        return sInstance;
    }

    /**
     * app初始化统计，失败时每秒重试
     *
     * @param params  post表单
     * @param unionCallBack 回调
     */
    public void activate(final Map<String, Object> params, final UnionCallBack unionCallBack) {

        HttpUtil httpUtil = HttpUtil.getInstance();

        // Retries are recursive. Each failure path sleeps one second on the thread running this
        // callback, then calls activate again with the same params and callback. There is no retry
        // count, so a server that keeps failing keeps the loop going. An interrupt during the wait
        // is only logged, and the retry still happens.
        httpUtil.post(Url.ACTIVATE_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                activate(params, unionCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // string() reads and closes the body, so it is read once here and the same text is
                // used for logging and parsing.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        // getInt throws JSONException when "state" is missing or not a number,
                        // which leads into the retry path below.
                        int state = bodyJson.getInt("state");
                        if (1 == state) {
                            LogUtil.d("activate success");
                            // Reads data.oppo.login_type and defaults to 2 when the key, "oppo"
                            // or "data" is absent.
                            JSONObject dataJson = bodyJson.optJSONObject("data");
                            JSONObject oppoJson= dataJson == null ? null : dataJson.optJSONObject("oppo");
                            // For {"state":1,"data":{"oppo":{"login_type":1}}} the callback gets
                            // 1. For {"state":1,"data":{}} it gets 2.
                            unionCallBack.onSuccess(oppoJson == null ? 2 : oppoJson.optInt("login_type",2));
                        } else {
                            // A state other than 1 ends with onFailure and no retry. If "msg" is
                            // also missing, getString throws and the catch block retries instead.
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        activate(params, unionCallBack);
                    }
                } else {
                    // Any HTTP status other than 200 counts as a server error and is retried after
                    // the same one-second wait.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    LogUtil.d("activate 服务器出错了～");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    activate(params, unionCallBack);
                }
            }
        });
    }

    /**
     * Public and static. onLogReport passes it as is, null included, to both RoleManager report
     * calls; nothing in this class assigns it.
     */
    public static String accessToken;

    /**
     * 登陆上行
     *
     * @param params        post表单
     * @param unionCallBack 回调 登录-参数
     */
    public void login(final Context ctx, Map<String, Object> params, final UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d("===Account_login","map:"+params.toString());
        HttpUtil httpUtil = HttpUtil.getInstance();
        httpUtil.post(Url.LOGIN_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // Unlike activate, login never retries. Network, HTTP and parse failures each
                // reach onFailure once, with a fixed message.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.d(body);
                if (response.code() == 200) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        int state = bodyJson.getInt("state");
                        if (1 == state) {
                            //请求成功
                            JSONObject contentJson = bodyJson.getJSONObject("data");
                            // A missing "user" throws JSONException, the "数据解释错误" failure.
                            String user_id = contentJson.getJSONObject("user").optString("user_id");
                            LoginResponse loginResponse = new LoginResponse();
                            loginResponse.setUser_id(user_id);
                            loginResponse.setAuthorizeCode(contentJson.getString("authorize_code"));
                            LogUtil.d("===AccountHttp","login_authorize_code"+"***");
                            // The authorize code is stored under "ml_authorize_code" before
                            // onSuccess runs, so the callback can already read it from
                            // preferences. If the code is missing, getString throws earlier and
                            // nothing is stored.
                            PreferenceUtil.putString(ctx,"ml_authorize_code",contentJson.getString("authorize_code"));
                            unionCallBack.onSuccess(loginResponse);
                        } else {
                            String msg = bodyJson.getString("msg");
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


    /**
     * 上行渠道登录信息
     *
     * @param params        post表单
     */
    public void onLoginResp(final Context ctx, Map<String, Object> params) {
        HttpUtil httpUtil = HttpUtil.getInstance();
        // Neither outcome reaches a caller: both are only logged, and ctx is not used.
        httpUtil.post(Url.OPPO_ADINFO_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtil.d("server response body : " + body);

            }
        });
    }

    /**
     * 玩家数据上行
     *
     * @param roleInfo      角色信息
     * @param ogame_id      游戏id
     */
    public void onLogReport(final Context ctx, RoleInfo roleInfo, int ogame_id) {

        // The report id falls back to roleID as a string. This changes the caller's RoleInfo and
        // runs before serialization, so the stored JSON includes it.
        if (roleInfo.getRole_id_s() == null) {
            //role_id_s:上报id
            roleInfo.setRole_id_s(String.valueOf(roleInfo.getRoleID()));
        }

        String roleinfo_str = new Gson().toJson(roleInfo);
        // Each call overwrites the previous "logReport" value, so only the latest role is kept,
        // whatever its type.
        PreferenceUtil.putString(ctx, "logReport", roleinfo_str);
        RoleManager roleManager = new RoleManager();
        LogUtil.d("===AccountHttp","getType:"+roleInfo.getType());
        // Only types 0 and 1 send a report, and the result of either report is only logged.
        if (roleInfo.getType() == 0) {
            LogUtil.d("===AccountHttp","accessToken:"+(accessToken == null ? "null" : "***"));
            roleManager.reportRoleLoginInfo(ctx, accessToken, ogame_id, roleInfo, new UnionCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LogUtil.d("===AccountHttp","reportRoleLoginInfo:"+"成功");
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.d("===AccountHttp","reportRoleLoginInfo:"+"失败："+msg);
                }
            });
        } else if (roleInfo.getType() == 1) {
            roleManager.reportRoleLevelUp(ctx, accessToken, ogame_id, roleInfo, new UnionCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LogUtil.d("===AccountHttp","reportRoleLevelUp:"+"成功：");
                }

                @Override
                public void onFailure(String msg) {
                    LogUtil.d("===AccountHttp","reportRoleLevelUp:"+"失败："+msg);
                }
            });
        }

    }
}
