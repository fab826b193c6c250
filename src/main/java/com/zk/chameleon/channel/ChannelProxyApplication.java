/*
 * Sets up the channel layer at application start. The plugin manager gets the base context before
 * the parent class does. After the parent's onCreate, the plugin manager, device info, SDK info,
 * application-level permission setup and the channel implementation are started in that order.
 */
package com.zk.chameleon.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.permission.ZKPermissionManager;
import com.zk.chameleon.plugin.ThirdPluginManager;
import com.zk.xg.huawei.UnionHWApplication;

public class ChannelProxyApplication extends UnionHWApplication {

    @Override
    public void attachBaseContext(Context base) {
        ThirdPluginManager.getInstance().appAttachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ThirdPluginManager.getInstance().appCreate(this);
        DeviceInfo.getInstance().init(this);
        SdkInfo.getInstance().init(this);
        ZKPermissionManager.getSingleInstance().createPermission("application", this, null);
        ZKChannelInterface.loadChannelImp(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
