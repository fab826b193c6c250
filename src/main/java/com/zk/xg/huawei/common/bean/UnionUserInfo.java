/*
 * Holds a channel user's id, account, access token, app id, channel code and VIP flag through
 * plain getters and setters. Being Serializable, it can be written with Java serialization; every
 * field is a String or a boolean.
 */
package com.zk.xg.huawei.common.bean;

import java.io.Serializable;

/**
 * 华为渠道用户信息
 *
 */
public class UnionUserInfo implements Serializable {

    private String union_user_id;
    private String union_user_account;
    private String access_token;
    private String union_app_id; // 渠道
    /**
     * Defaults to false. Its accessor pair is isVip and setVip, not names built from the field
     * name.
     */
    private boolean isVip;

    public UnionUserInfo() {
    }

    /**
     * Declared after the constructor, but like the other strings it stays null until
     * setUnion_channel runs.
     */
    private String union_channel; // 渠道sdk 代号

    public String getUnion_user_id() {
        return union_user_id;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public String getUnion_user_account() {
        return union_user_account;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }


    public String getUnion_app_id() {
        return union_app_id;
    }

    public void setUnion_app_id(String union_app_id) {
        this.union_app_id = union_app_id;
    }

    public String getUnion_channel() {
        return union_channel;
    }

    public void setUnion_channel(String union_channel) {
        this.union_channel = union_channel;
    }


    /**
     * The text lists the five string fields, including the access token, but leaves out isVip.
     */
    @Override
    public String toString() {
        return "UnionUserInfo{" +
                "union_user_id='" + union_user_id + '\'' +
                ", union_user_account='" + union_user_account + '\'' +
                ", access_token='" + access_token + '\'' +
                ", union_app_id='" + union_app_id + '\'' +
                ", union_channel='" + union_channel + '\'' +
                '}';
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
