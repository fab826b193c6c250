/*
 * Declares every call a channel implementation must provide: account and payment calls that answer
 * through an IDispatcherCb, one hook for each Activity callback the game forwards, and role
 * reporting. ZKChannelInterface creates the concrete subclass by reflection with
 * Class.newInstance, so a subclass needs an accessible no-argument constructor.
 */
package com.zk.chameleon.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * What the game calls on a channel; ZKChannelInterface hands the game this channel's implementation.
 */
public abstract class ChannelAPI {

    public abstract void init(Activity activity, IDispatcherCb iDispatcherCb);

    public abstract void onBackPressed(Activity activity);

    public abstract void logout(Activity activity, IDispatcherCb iDispatcherCb);

    /**
     * iDispatcherCb answers this login; accountActionListener is kept apart for logouts that the
     * channel reports later.
     */
    public abstract void login(Activity activity, IDispatcherCb iDispatcherCb, IAccountActionListener accountActionListener);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract boolean onLoginRsp(ZKChannelUserInfo zkChannelUserInfo);

    /**
     * Short form of buy; the longer overload adds role level, balance, VIP level, union name and
     * server name between roleName and serverId.
     */
    public abstract void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String serverId, String extend, IDispatcherCb iDispatcherCb);

    public abstract void buy(Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel, int balance, String vipLevel, String unionName, String serverName, String serverId, String extend, IDispatcherCb iDispatcherCb);

    public abstract void exit(Activity activity, IDispatcherCb iDispatcherCb);

    /**
     * Each lifecycle method takes the activity whose callback is being forwarded, with that
     * callback's own arguments.
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onPause(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * infomationType names the moment of the report, such as ENTER_GAME_SERVER or ROLE_LEVEL_UP,
     * and gameRoleInfo carries the game's role fields.
     */
    public abstract boolean logReport(Activity activity, InfomationType infomationType, JSONObject gameRoleInfo);
}
