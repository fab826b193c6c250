package com.zk.xg.huawei.server.login;

/**
 * The SDK server's answer to a login: the user and the code that the game's server exchanges.
 */
public class LoginResponse {
    private String user_id;
    private String authorizeCode;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }
}
