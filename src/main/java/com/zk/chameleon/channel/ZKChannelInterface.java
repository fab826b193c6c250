package com.zk.chameleon.channel;

import android.content.Context;

import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.xg.huawei.utils.LogUtil;

import org.json.JSONObject;

/**
 * Creates the channel implementation that the SDK config asset names under "channel_class" and
 * keeps it for the game.
 */
public class ZKChannelInterface {
    private static ChannelAPI sChannelAPI;

    public static void loadChannelImp(Context context) {
        JSONObject config = SdkInfo.getInstance().getZKConfigJson(context);
        try {
            sChannelAPI = (ChannelAPI) Class.forName(config.getString("channel_class")).newInstance();
        } catch (Exception e) {
            LogUtil.e("ZKChannelInterface", "loadChannelImp failed: " + e);
        }
    }

    public static ChannelAPI getChannelAPI() {
        return sChannelAPI;
    }
}
