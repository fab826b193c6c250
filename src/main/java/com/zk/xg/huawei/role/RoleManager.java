/*
 * Builds signed role reports and POSTs them to two fixed endpoints: one for role login and one for
 * level-up. The public builders fill a parameter map from RoleInfo, the access token and ogame_id.
 * They then add client info and a signature, log a copy without the token, and pass the map to the
 * posting methods, which call the UnionCallBack with null. The static pre_level carries the last
 * recorded level between calls. Login records it before sending, and level-up sends the stored
 * value and records the new level once a response arrives.
 */
package com.zk.xg.huawei.role;

import android.content.Context;

import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.xg.huawei.common.bean.RoleInfo;
import com.zk.xg.huawei.httpserver.HttpUtil;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.utils.LogUtil;
import com.zk.xg.huawei.utils.ServiceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RoleManager {
    /**
     * Last level recorded by changePreLevel. It is static, so all instances share it, and it
     * starts at 0, so a level-up sent before any record carries pre_level 0.
     */
    public static int pre_level = 0;

    public void reportRoleLoginInfo(Context context, String access_token, int ogame_id,
                                    RoleInfo role, UnionCallBack<Boolean> unionCallBack) {
        Map<String, Object> serverPublicParams = ServiceInfo.getServerPublicParams();
        serverPublicParams.put("access_token", access_token);
        serverPublicParams.put("ogame_id", ogame_id);
        // A non-zero numeric id is sent as role_id. Zero falls back to the string id under
        // role_id_s, so only one of the two keys is present.
        if (role.getRoleID() != 0) {
            serverPublicParams.put("role_id", role.getRoleID());
        } else {
            serverPublicParams.put("role_id_s", role.getRole_id_s());
        }
        serverPublicParams.put("role_name", role.getRoleName());
        serverPublicParams.put("server_id", role.getServerID());
        serverPublicParams.put("server_zone", role.getServer_zone(context));
        serverPublicParams.put("server_name", role.getServerName());
        serverPublicParams.put("role_level", role.getRoleLevel());
        serverPublicParams.put("role_cts", role.getRole_cts());
        serverPublicParams.put("is_test_server", role.getIs_test_server());
        // Sent as a nested map of the extra role fields, not flattened into the top level.
        serverPublicParams.put("role_info", getRoleModel(role));
        Map<String, Object> signedParams = putClientInfoAndSign(serverPublicParams);
        // 日志中不输出 access_token
        Map<String, Object> loggedParams = new HashMap<>(serverPublicParams);
        // putClientInfoAndSign returned the same map, so the token is removed from a copy instead.
        // The map that is sent keeps access_token.
        loggedParams.remove("access_token");
        LogUtil.d("===reportRoleLoginInfo " + loggedParams.toString());
        reportRoleLogin(signedParams, unionCallBack);
    }

    public void reportRoleLogin(Map<String, Object> raw, final UnionCallBack unionCallBack) {
        // Records the level before sending, so pre_level changes even if this request then fails.
        changePreLevel(raw);
        HttpUtil.getInstance().post("https://mapi.zkyouxi.com/game/v1.0/role_login", raw, new Callback() {
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                LogUtil.d("===reportRoleLogin " + e.toString());
                // On failure the callback receives a null message.
                unionCallBack.onFailure(null);
            }

            // OkHttp calls onResponse for any HTTP reply, whatever its status code. The body is
            // read only for logging, and success is reported with null.
            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("===role response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("role response body = " + body);
                unionCallBack.onSuccess(null);
            }
        });
    }


    /**
     * Posts a prepared level-up map. It differs from reportRoleLevelUp only in letter case.
     */
    public void reportRoleLevelUP(final Map<String, Object> raw, final UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://mapi.zkyouxi.com/game/v1.0/role_lvlup", raw, new Callback() {
            public void onFailure(Call call, final IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure(null);
                LogUtil.d("===reportRoleLevelUP " + e.toString());
            }

            public void onResponse(Call call, final Response response) throws IOException {
                LogUtil.d("role response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("role response body = " + body);
                // pre_level is updated only after a response arrives, so a failed request leaves
                // the old level for the next report.
                changePreLevel(raw);

                LogUtil.d("===reportRoleLevelUP " + body);
                unionCallBack.onSuccess(null);
            }
        });
    }

    private void changePreLevel(Map<String, Object> raw){
        if(raw.containsKey("role_level")){
            // Unboxes role_level. A map without that key leaves pre_level unchanged.
            pre_level = (int) raw.get("role_level");
        }
    }

    /**
     * Used by both builders to fill the nested role_info entry.
     */
    public static Map<String, Object> getRoleModel(RoleInfo role) {
        // 自定义角色信息
        Map<String, Object> role_info = new HashMap<>();
        role_info.put("group_name", role.getGroupName());
        role_info.put("vip_level", role.getVipLevel());
        role_info.put("game_coin", role.getGameCoin());
        return role_info;
    }

    /**
     * Mutates and returns the caller's map. client_info is put first, so the map given to
     * getAllSign already contains it. The caller's map gains two keys: client_info and sign.
     */
    public static Map<String, Object> putClientInfoAndSign(Map<String, Object> raw) {
        raw.put("client_info", DeviceInfo.getInstance().getClientInfo());
        raw.put("sign", ServiceInfo.getAllSign(raw));
        return raw;
    }

    public void reportRoleLevelUp(Context context, String access_token, int ogame_id, RoleInfo role, UnionCallBack<Boolean> unionCallBack) {
        Map<String, Object> serverPublicParams = ServiceInfo.getServerPublicParams();
        serverPublicParams.put("access_token", access_token);
        serverPublicParams.put("ogame_id", ogame_id);
        if (role.getRoleID() != 0) {
            serverPublicParams.put("role_id", role.getRoleID());
        } else {
            serverPublicParams.put("role_id_s", role.getRole_id_s());
        }
        serverPublicParams.put("role_name", role.getRoleName());
        serverPublicParams.put("server_id", role.getServerID());
        serverPublicParams.put("server_zone",   role.getServer_zone(context));
        serverPublicParams.put("server_name", role.getServerName());
        serverPublicParams.put("role_level", role.getRoleLevel());
        // Example: a login at level 5 stores 5. A later level-up to 6 sends role_level 6 with
        // pre_level 5, and after the response pre_level becomes 6.
        serverPublicParams.put("pre_level", pre_level);
        serverPublicParams.put("role_cts", role.getRole_cts());
        serverPublicParams.put("is_test_server", role.getIs_test_server());
        serverPublicParams.put("role_info", getRoleModel(role));
        Map<String, Object> signedParams = putClientInfoAndSign(serverPublicParams);
        // 日志中不输出 access_token
        Map<String, Object> loggedParams = new HashMap<>(serverPublicParams);
        loggedParams.remove("access_token");
        LogUtil.d("===reportRoleLevelUp2 " + loggedParams.toString());
        reportRoleLevelUP(signedParams, unionCallBack);
    }
}
