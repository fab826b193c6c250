/*
 * Carries one game role's server, identity, level and guild data for role reports.
 * AccountHttpHelper.onLogReport fills in role_id_s when it is null, serializes the whole object
 * with Gson into a preference, and then picks the login or level-up report by type. Gson writes
 * the raw fields by name, so the stored JSON holds the field server_zone, not the meta-data value
 * that getServer_zone may return.
 */
package com.zk.xg.huawei.common.bean;

import android.content.Context;
import android.text.TextUtils;

import com.zk.chameleon.channel.common.bean.SdkInfo;

// 角色信息 在登录接口中上传
public class RoleInfo {
    long serverID;	// 服务器ID
    /**
     * Starts as "0", so a role with no zone set and no meta-data override reports "0" rather than
     * null.
     */
    String server_zone = "0";
    String roleName;	// 角色名称
    long roleID;	// 游戏角色ID
    /**
     * Stays null until set. onLogReport then copies roleID into it as a decimal string, so roleID
     * 1024 becomes "1024".
     */
    String role_id_s;	// 上报id
    /**
     * onLogReport sends a login report for 0 and a level-up report for 1. Any other value only
     * stores the JSON and sends nothing.
     */
    int type;	// 类型，0：玩家登录，1：角色升级
    int roleLevel;	// 角色等级
    int is_test_server;	// 是否测试服
    /**
     * A long with no unit fixed here; it goes into the stored JSON as a plain number.
     */
    long role_cts;	// 角色创建时间

    String groupName; //公会名字
    String vipLevel;     //角色VIP等级

    String gameCoin;    // 游戏货币兑换比例


    /**
     * Meta data "server_zone" overrides the stored field. For example, with meta "3" and a field
     * of "7", this returns "3". A null, empty or missing ("null") meta value falls back to the
     * field. The context argument is not used.
     */
    public String getServer_zone(Context context) {
        String server_zone = SdkInfo.getInstance().getMetaData("server_zone");
        if (!TextUtils.isEmpty(server_zone) && !"null".equals(server_zone)) {
            return server_zone;
        }

        return this.server_zone;
    }

    public void setServer_zone(String server_zone) {
        this.server_zone = server_zone;
    }

    public String getRole_id_s() {
        return role_id_s;
    }

    public void setRole_id_s(String role_id_s) {
        this.role_id_s = role_id_s;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getServerID() {
        return serverID;
    }

    public void setServerID(long serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getRoleID() {
        return roleID;
    }

    public void setRoleID(long roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getIs_test_server() {
        return is_test_server;
    }

    public void setIs_test_server(int is_test_server) {
        this.is_test_server = is_test_server;
    }

    public long getRole_cts() {
        return role_cts;
    }

    public void setRole_cts(long role_cts) {
        this.role_cts = role_cts;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    String serverName;	// 服务器名称

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }


    public String getGameCoin() {
        return gameCoin;
    }

    public void setGameCoin(String gameCoin) {
        this.gameCoin = gameCoin;
    }

}
