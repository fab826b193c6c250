/*
 * Checks app start-up: the application is a ChannelProxyApplication that calls plugins with
 * attachBaseContext and then onCreate, selects ZhangKunHWChannelAPI as the channel, and puts the
 * package name into the device info's extra data. A started game then receives init with 1.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.chameleon.channel.ChannelProxyApplication;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.channel.ZhangKunHWChannelAPI;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.example.GameActivity;

import java.util.Arrays;

import org.junit.Test;

public class AppStartTest extends SdkTest {

    @Test
    public void appStartHandsOnToPluginsAndLoadsTheChannelTheGameUses() {
        assertTrue(app instanceof ChannelProxyApplication);
        assertEquals(Arrays.asList("appAttachBaseContext", "appCreate"), RecordingPlugin.calls);
        assertTrue(ZKChannelInterface.getChannelAPI() instanceof ZhangKunHWChannelAPI);
        assertEquals(app.getPackageName(), DeviceInfo.getInstance().getExtraData().get("package_name"));

        GameActivity game = startGame();
        assertEquals("init -> 1", event(game, "init"));
    }
}
