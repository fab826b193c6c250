/*
 * Implements the channel API on top of UnionHWSDK. Init, login, logout, payment and exit requests
 * are forwarded to that SDK, and its callbacks are turned into IDispatcherCb result codes. Most
 * activity lifecycle events pass straight through. Login is two-stage: login returns an authorize
 * code, and the access token only arrives later through onLoginRsp, which stores it for buy calls
 * and for AccountHttpHelper. logReport normalizes game role JSON into a RoleInfo, saves it to
 * preferences and hands it to AccountHttpHelper.
 */
package com.zk.chameleon.channel.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.xg.huawei.utils.JsonMaker;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.xg.huawei.UnionHWSDK;
import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.RoleInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.httpserver.AccountHttpHelper;
import com.zk.xg.huawei.interfaces.ExitCallBack;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.server.login.LoginResponse;
import com.zk.xg.huawei.utils.LogUtil;
import com.zk.xg.huawei.utils.PreferenceUtil;

import org.json.JSONObject;

public class ZhangKunHWChannelAPI extends ChannelAPI {

    /**
     * Set at the end of init and used by onLoginRsp, which has no activity parameter of its own.
     */
    private Activity activity;
    /**
     * Null until onLoginRsp runs; both buy overloads copy it into the order, so payments made
     * before onLoginRsp carry a null token.
     */
    private String accessToken;
    private IAccountActionListener accountActionListener;

    /**
     * Wall-clock milliseconds of the last login passed to the SDK; the starting value of 0 lets
     * the first call through.
     */
    long lastLoginTime = 0;

    @Override
    public void init(final Activity activity, final IDispatcherCb iDispatcherCb) {
        SdkInfo.getInstance().init(activity);
        DeviceInfo.getInstance().init(activity);

        // Registered before init, so a logout reported by the SDK reaches whichever account
        // listener the latest login call supplied; logout failures are ignored.
        UnionHWSDK.getInstance().setLogoutCallBack(new UnionCallBack() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(Object unionUserInfo) {
                if (accountActionListener != null) {
                    accountActionListener.onAccountLogout();
                }
            }
        });

        UnionHWSDK.getInstance().init(activity, new UnionCallBack() {
            @Override
            public void onFailure(String msg) {
                iDispatcherCb.onFinished(1008, null);
            }

            @Override
            public void onSuccess(Object result) {
                // The success result must be an Integer, which is passed on unchanged as the
                // finish code; a failure always reports 1008.
                int status = (int) result;
                iDispatcherCb.onFinished(status, null);
            }
        });
        this.activity = activity;
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void logout(Activity activity, IDispatcherCb iDispatcherCb) {
        // The dispatcher callback is not called here; logout completion is reported through the
        // account listener hooked up in init.
        UnionHWSDK.getInstance().logout(activity);
    }

    @Override
    public void login(final Activity activity, final IDispatcherCb iDispatcherCb, IAccountActionListener accountActionListener) {
        LogUtil.d("拉起华为登录");
        // The listener is replaced even when the call is throttled, so the logout callback always
        // uses the latest one.
        this.accountActionListener = accountActionListener;
        // Login calls within 500 ms of the previous one are ignored and get no callback at all;
        // lastLoginTime is updated only when a call is passed on.
        if (System.currentTimeMillis() - lastLoginTime > 500) {
            UnionHWSDK.getInstance().login(activity, new UnionCallBack<LoginResponse>() {
                @Override
                public void onFailure(String msg) {
                    iDispatcherCb.onFinished(1008, new JSONObject());
                }

                @Override
                public void onSuccess(LoginResponse loginResponse) {
                    String authorizeCode = loginResponse.getAuthorizeCode();
                    // Success reports code 0 with a JSON body built from the authorize code, not a
                    // token; failure reports 1008 with an empty object.
                    iDispatcherCb.onFinished(0, JsonMaker.makeLoginResponse(authorizeCode));
                }
            });
            // Taken after the SDK call returns, so the 500 ms window starts once the request has
            // been handed over.
            lastLoginTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public boolean onLoginRsp(ZKChannelUserInfo zkChannelUserInfo) {
        // The token is kept here for buy and also in AccountHttpHelper's static field, and the
        // method returns false in every case.
        accessToken = zkChannelUserInfo.getAccesstoken();
        AccountHttpHelper.accessToken = accessToken;
        LogUtil.d("===onLoginRsp", "accessToken received");
        UnionUserInfo unionUserInfo = new UnionUserInfo();
        unionUserInfo.setAccess_token(accessToken);
        unionUserInfo.setUnion_user_id(zkChannelUserInfo.getUserId());
        unionUserInfo.setUnion_user_account(zkChannelUserInfo.getUserAccount());
        UnionHWSDK.getInstance().onLoginRsp(activity, unionUserInfo);
        return false;
    }

    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String serverId, String extend, final IDispatcherCb iDispatcherCb) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOut_trade_no(outTradeNo);
        payInfo.setTotal_charge(totalCharge);
        payInfo.setAccess_token(accessToken);
        payInfo.setAsync_callback_url(asyncCallbackUrl);

        payInfo.setProduct_id(productId);
        payInfo.setProduct_name(productName);
        payInfo.setProduct_amount(productAmount);
        payInfo.setProduct_desc(productDesc);
        // Integer division: productAmount 60 and totalCharge 600 give 60 * 100 / 600 = 10,
        // fractions are cut off, and a totalCharge of 0 throws ArithmeticException before the SDK
        // is called.
        payInfo.setRate(productAmount * 100 / totalCharge);

        payInfo.setRole_id(roleId);
        payInfo.setRole_name(roleName);
        payInfo.setServer_id(serverId);
        payInfo.setExtend(extend);

        // Currency and pay type are fixed for every order regardless of the caller's input.
        payInfo.setCurrency_code("CNY");
        payInfo.setPay_type(90);
        UnionHWSDK.getInstance().pay(activity, payInfo, new UnionCallBack<Void>() {
            @Override
            public void onFailure(String msg) {
                // Any SDK failure is reported as code 11 with no message; success is code 0.
                iDispatcherCb.onFinished(11, null);
            }

            @Override
            public void onSuccess(Void result) {
                iDispatcherCb.onFinished(0, null);
            }
        });
    }

    /**
     * Fills the order from the same fields as the shorter overload and logs it before paying.
     */
    @Override
    public void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel, int balance, String vipLevel, String unionName, String serverName, String serverId, String extend, final IDispatcherCb iDispatcherCb) {
        PayInfo payInfo = new PayInfo();
        payInfo.setOut_trade_no(outTradeNo);
        payInfo.setTotal_charge(totalCharge);
        payInfo.setAccess_token(accessToken);
        payInfo.setAsync_callback_url(asyncCallbackUrl);

        payInfo.setProduct_id(productId);
        payInfo.setProduct_name(productName);
        payInfo.setProduct_amount(productAmount);
        payInfo.setProduct_desc(productDesc);
        payInfo.setRate(productAmount * 100 / totalCharge);

        payInfo.setRole_id(roleId);
        payInfo.setRole_name(roleName);
        payInfo.setServer_id(serverId);
        payInfo.setExtend(extend);

        payInfo.setCurrency_code("CNY");
        payInfo.setPay_type(90);
        LogUtil.d("===ZhangKunHWChannelAPI", "buy:调发行bay方法：" + payInfo);
        UnionHWSDK.getInstance().pay(activity, payInfo, new UnionCallBack<Void>() {
            @Override
            public void onFailure(String msg) {
                iDispatcherCb.onFinished(11, null);
            }

            @Override
            public void onSuccess(Void result) {
                iDispatcherCb.onFinished(0, null);
            }
        });
    }

    @Override
    public void exit(Activity activity, final IDispatcherCb iDispatcherCb) {
        // Maps the SDK's choice to finish codes: 1 when the player stays in the game, 0 when they
        // exit.
        UnionHWSDK.getInstance().exit(activity, new ExitCallBack() {
            @Override
            public void onContinueGame() {
                iDispatcherCb.onFinished(1, null);
            }

            @Override
            public void onExitGame() {
                iDispatcherCb.onFinished(0, null);
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Creation, pause, resume, stop, restart, destroy and new-intent events go to the SDK;
        // start and configuration changes are not forwarded.
        UnionHWSDK.getInstance().onCreate(activity, savedInstanceState);
    }


    @Override
    public void onPause(Activity activity) {
        UnionHWSDK.getInstance().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume(Activity activity) {
        UnionHWSDK.getInstance().onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        UnionHWSDK.getInstance().onStop(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        UnionHWSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        UnionHWSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any exception from the SDK's result handling is printed and swallowed, so it does not
        // propagate into the host activity.
        try {
            UnionHWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        UnionHWSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public boolean logReport(Activity activity, InfomationType infomationType, JSONObject gameRoleInfo) {
        // Each string field falls back to a default when the key is missing or empty, since
        // optString returns an empty string in both cases. For example, a JSON without role_level
        // gives "0" and one without role_name gives "unknow".
        String roleID = "0";
        if (gameRoleInfo.optString("role_id").equals("")) {
            roleID = "0";
        } else {
            roleID = gameRoleInfo.optString("role_id");
        }
        String roleName = "unknow";
        if (gameRoleInfo.optString("role_name").equals("")) {
            roleName = "unknow";
        } else {
            roleName = gameRoleInfo.optString("role_name");
        }
        String roleLevel = "0";
        if (gameRoleInfo.optString("role_level").equals("")) {
            roleLevel = "0";
        } else {
            roleLevel = gameRoleInfo.optString("role_level");
        }
        String serverID = "0";
        if (gameRoleInfo.optString("server_id").equals("")) {
            serverID = "0";
        } else {
            serverID = gameRoleInfo.optString("server_id");
        }
        String serverName = "unknow";
        if (gameRoleInfo.optString("server_name").equals("")) {
            serverName = "unknow";
        } else {
            serverName = gameRoleInfo.optString("server_name");
        }
        String vip = "0";
        if (gameRoleInfo.optString("vip").equals("")) {
            vip = "0";
        } else {
            vip = gameRoleInfo.optString("vip");
        }
        String union = "unknow";
        if (gameRoleInfo.optString("union").equals("")) {
            union = "unknow";
        } else {
            union = gameRoleInfo.optString("union");
        }
        String balance = "0";
        if (gameRoleInfo.optString("balance").equals("")){
            balance = "0";
        }else {
            balance = gameRoleInfo.optString("balance");
        }
        // A missing create_time becomes 0.
        long createTime = gameRoleInfo.optLong("create_time", 0);
        gameRoleInfo.optLong("repo_time", 0);
        String ogame_id = SdkInfo.getInstance().getMetaData("ogame_id");
        LogUtil.d("===reportInfo", "ogame_id: " + ogame_id);
        int ogame_id_num = 0;
        // An empty or literal "null" meta-data value counts as 0. Any other value must parse as an
        // int, e.g. "123" becomes 123, or Integer.parseInt throws NumberFormatException.
        if ("".equals(ogame_id) || "null".equals(ogame_id)) {
            ogame_id_num = 0;
            LogUtil.d("===reportInfo", "ogame_id2: " + ogame_id);
        } else {
            LogUtil.d("===reportInfo", "ogame_id3: " + ogame_id);
            ogame_id_num = Integer.parseInt(ogame_id);
        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id_s(roleID);
        roleInfo.setRoleName(roleName);
        // role_level and server_id must be numeric once defaulted; a value such as "ten" throws
        // NumberFormatException and the report is not sent.
        roleInfo.setRoleLevel(Integer.parseInt(roleLevel));
        roleInfo.setServerID(Long.parseLong(serverID));
        roleInfo.setServerName(serverName);
        roleInfo.setVipLevel(vip);
        roleInfo.setGroupName(union);
        roleInfo.setGameCoin(balance);
        roleInfo.setRole_cts(createTime);
        // A missing server zone meta-data entry ("null", as for ogame_id) is sent as "0".
        String zk_server_zone = SdkInfo.getInstance().getMetaData("zk_server_zone");
        roleInfo.setServer_zone(zk_server_zone == null || "null".equals(zk_server_zone) ? "0" : zk_server_zone);

        // Role creation and both server entry events are reported as type 0, and level-up as type
        // 1. Any other information type leaves the type at RoleInfo's default.
        switch (infomationType) {
            case ROLE_CREATE:
            case ENTER_LOGIN_SERVER:
            case ENTER_GAME_SERVER:
                roleInfo.setType(0);
                break;
            case ROLE_LEVEL_UP:
                roleInfo.setType(1);
                break;
            default:
                break;
        }
        if (roleInfo.getRole_id_s() == null) {
            roleInfo.setRole_id_s(String.valueOf(roleInfo.getRoleID()));
        }

        // The serialized report is kept in preferences under "logReport" only when an activity is
        // available, but is handed to AccountHttpHelper either way.
        String logReport = new Gson().toJson(roleInfo);
        if (activity != null) {
            PreferenceUtil.putString(activity, "logReport", logReport);
        }
        LogUtil.d("===logReport" + logReport);
        AccountHttpHelper.getInstance().onLogReport(activity, roleInfo, ogame_id_num);
        // Always returns false, whatever the outcome of the report.
        return false;
    }


}
