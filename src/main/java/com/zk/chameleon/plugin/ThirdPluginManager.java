/*
 * Loads plugin classes by name from the SDK config and calls them by reflection, so plugins share
 * no interface. appAttachBaseContext must run first: it creates each plugin, calls its
 * appAttachBaseContext and keeps only the plugins that succeed. appCreate later calls appCreate on
 * just those kept plugins, in config order.
 */
package com.zk.chameleon.plugin;

import android.app.Application;
import android.content.Context;

import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.xg.huawei.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the application's attachBaseContext and onCreate on to the third-party plugins that the SDK
 * config asset names under "third_plugins"; a plugin is a class with those two methods.
 */
public class ThirdPluginManager {
    private static ThirdPluginManager sInstance;
    /**
     * Filled only by appAttachBaseContext, and only with plugins whose appAttachBaseContext
     * returned normally.
     */
    private final List<Object> plugins = new ArrayList<>();

    public static ThirdPluginManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPluginManager();
        }
        return sInstance;
    }

    public void appAttachBaseContext(Context base) {
        JSONObject config = SdkInfo.getInstance().getZKConfigJson(base);
        // A missing config or a missing third_plugins key leaves names null, and the loop then
        // runs zero times.
        JSONArray names = config == null ? null : config.optJSONArray("third_plugins");
        for (int i = 0; names != null && i < names.length(); i++) {
            try {
                // Each plugin needs a public no-argument constructor and a public
                // appAttachBaseContext(Context); a failure skips that one plugin while the rest
                // still load.
                Object plugin = Class.forName(names.getString(i)).newInstance();
                plugin.getClass().getMethod("appAttachBaseContext", Context.class).invoke(plugin, base);
                plugins.add(plugin);
            } catch (Exception e) {
                LogUtil.e("ThirdPluginManager", "plugin " + names.opt(i) + " failed: " + e);
            }
        }
    }

    public void appCreate(Application application) {
        for (Object plugin : plugins) {
            try {
                // getMethod finds only public methods, and a failure in one plugin is logged
                // without stopping the others.
                plugin.getClass().getMethod("appCreate", Application.class).invoke(plugin, application);
            } catch (Exception e) {
                LogUtil.e("ThirdPluginManager", "plugin " + plugin + " failed: " + e);
            }
        }
    }
}
