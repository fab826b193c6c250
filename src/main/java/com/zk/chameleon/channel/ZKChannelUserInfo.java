package com.zk.chameleon.channel;

/**
 * The user that the game's server made of the login code; the game hands it to onLoginRsp.
 */
public class ZKChannelUserInfo {
    private final String userId;
    private final String userAccount;
    private final String accesstoken;

    public ZKChannelUserInfo(String userId, String userAccount, String accesstoken) {
        this.userId = userId;
        this.userAccount = userAccount;
        this.accesstoken = accesstoken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getAccesstoken() {
        return accesstoken;
    }
}
