/*
 * Pins ServiceInfo's request signing and encoding to fixed outputs, then checks two HTTP helpers
 * against the test server. getSign signs a sorted flat map and getAllSign a map that holds a
 * nested map; putSign and putSignV2 must put the same digests under "sign". getEncodeOauthInfo
 * form-encodes a map in insertion order, and the public params carry the app id, ad id and current
 * time. The pay switch call and the channel login upload are then checked through their callback
 * and the server's record.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.example.Drive;
import com.zk.xg.huawei.httpserver.AccountHttpHelper;
import com.zk.xg.huawei.httpserver.PayHttpHelper;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.utils.ServiceInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class ServiceInfoTest extends SdkTest {

    @Test
    public void requestsAreSignedOverSortedParamsNestedMapsIncluded() {
        SdkInfo.getInstance().init(app);
        // A TreeMap keeps a before b whatever the insertion order, so this digest is for the
        // sorted pairs a=1, b=2.
        Map<String, Object> params = new TreeMap<>();
        params.put("b", 2);
        params.put("a", 1);
        assertEquals("0bad0ce62dd978021cd03a191942c9af", ServiceInfo.getSign(params));
        assertEquals("0bad0ce62dd978021cd03a191942c9af", ServiceInfo.putSign(params).get("sign"));

        Map<String, Object> nested = new LinkedHashMap<>();
        nested.put("d", 4);
        nested.put("c", 3);
        // The keys are inserted out of order at both levels, with the nested map stored under "b";
        // the pinned digest holds for this exact map.
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("e", 5);
        all.put("b", nested);
        all.put("a", 1);
        assertEquals("778a37ecc5915085f47899c057ea5214", ServiceInfo.getAllSign(all));
        assertEquals("778a37ecc5915085f47899c057ea5214", ServiceInfo.putSignV2(all).get("sign"));

        Map<String, Object> oauth = new LinkedHashMap<>();
        oauth.put("player_id", "p 1&2");
        oauth.put("player_level", 3);
        // The space becomes "+" and "&" becomes "%26", while keys keep their insertion order
        // joined by "&".
        assertEquals("player_id=p+1%262&player_level=3", ServiceInfo.getEncodeOauthInfo(oauth));

        Map<String, Object> publicParams = ServiceInfo.getServerPublicParamsV2(app);
        assertEquals("1001", publicParams.get("app_id"));
        assertEquals("3000", publicParams.get("ad_id"));
        // time is a string of whole seconds, accepted within 5 seconds of the test clock.
        assertTrue(Math.abs(Long.parseLong((String) publicParams.get("time")) - System.currentTimeMillis() / 1000) < 5);
    }

    @Test
    public void thePaySwitchAndTheChannelLoginUploadReachTheServer() {
        // Thread-safe because the callback may come from the helper's request thread while the
        // test thread polls.
        List<Object> results = new CopyOnWriteArrayList<>();
        PayHttpHelper.getInstance().oppoPurchase(new TreeMap<>(), new UnionCallBack<Object>() {
            @Override
            public void onSuccess(Object on) {
                results.add(on);
            }

            @Override
            public void onFailure(String msg) {
                results.add(msg);
            }
        });
        Drive.await("the pay switch", () -> !results.isEmpty());
        // The server's pay switch answer reaches onSuccess as Boolean.TRUE.
        assertEquals(Boolean.TRUE, results.get(0));

        Map<String, Object> params = new TreeMap<>();
        params.put("user_id", "10086");
        // The login response is uploaded to /oppo/v1.1/update_chl with the user_id it was given.
        AccountHttpHelper.getInstance().onLoginResp(app, params);
        assertEquals("10086", received("/oppo/v1.1/update_chl").get("user_id").getAsString());
    }
}
