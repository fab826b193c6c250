/*
 * Tests SDK initialisation. A successful activation sends action_type active with the ad id and
 * the package name and caches the ad id per game id. A refused activation shows an init-failed
 * dialog and caches nothing. A final test puts in a canned HTTP server that replays fixed bodies
 * in order, to check how AccountHttpHelper parses activation and login answers, malformed ones
 * included.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zk.example.Drive;
import com.zk.example.GameActivity;
import com.zk.xg.huawei.httpserver.AccountHttpHelper;
import com.zk.xg.huawei.httpserver.HttpUtil;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.server.login.LoginResponse;
import com.zk.xg.huawei.utils.PreferenceUtil;
import com.zk.xg.huawei.utils.ServiceInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class InitTest extends SdkTest {

    @Test
    public void initCachesTheAdIdActivatesAndReportsTheLoginType() {
        GameActivity game = startGame();
        assertEquals("init -> 1", event(game, "init"));
        JsonObject activation = received("/v2/sdkinit");
        assertEquals("active", activation.get("action_type").getAsString());
        assertEquals("2001", activation.get("ad_id").getAsString());
        assertEquals(app.getPackageName(), activation.getAsJsonObject("extra").get("package_name").getAsString());
        // The ad id 2001 is cached under a key ending in the game id 1001. A second start still
        // activates but makes no /api/v1/ad/source request.
        assertEquals(2001, PreferenceUtil.getInt(app, "ZK_DYNAMIC_ADID_1001"));

        server.received.clear();
        startGame();
        assertTrue(server.received.containsKey("/v2/sdkinit"));
        assertFalse(server.received.containsKey("/api/v1/ad/source"));
    }

    @Test
    public void aRefusedActivationShowsTheInitFailedDialogAndNoAdIdIsCached() throws Exception {
        // After useServer("9999") activation is refused: the dialog shows 初始化失败 (initialisation
        // failed), no init event reaches the game, DYNAMIC_ID stays -1 and the cache reads 0.
        useServer("9999");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Drive.await("the init failed dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", shadowOf(dialog).getMessage().toString());
        assertNull(event(game, "init"));
        assertEquals(-1, ServiceInfo.DYNAMIC_ID);
        assertEquals(0, PreferenceUtil.getInt(app, "ZK_DYNAMIC_ADID_1001"));

        // The dialog's positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.await("the activity to finish", game::isFinishing);
    }

    /** Answers each request with the next of the given bodies. */
    private static HttpServer canned(String... bodies) throws Exception {
        // Each request takes the next body from the queue in order; a request past the end makes
        // remove() throw NoSuchElementException inside the handler.
        Queue<String> answers = new ArrayDeque<>(java.util.Arrays.asList(bodies));
        // Port 0 lets the system pick a free port, which getAddress() reads back to build the URL.
        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", exchange -> {
            byte[] body = answers.remove().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        canned.start();
        // HttpUtil.SERVER_PROPERTY points the SDK's requests at this server; the caller stops the
        // server when done.
        System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + canned.getAddress().getPort());
        return canned;
    }

    private static UnionCallBack<Object> recordTo(List<String> results) {
        return new UnionCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A LoginResponse is recorded by its authorize code, and any other data by its
                // string form.
                results.add("ok " + (data instanceof LoginResponse ? ((LoginResponse) data).getAuthorizeCode() : data));
            }

            @Override
            public void onFailure(String msg) {
                results.add("fail " + msg);
            }
        };
    }

    @Test
    public void activationRetriesAMalformedAnswerAndLoginAnswersAreParsed() throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        HttpServer canned = canned("not json", "{\"state\":1,\"data\":{\"oppo\":{}}}", "{\"state\":1}",
                "{\"state\":1,\"data\":{\"user\":{\"user_id\":\"7\"},\"authorize_code\":\"abc\"}}",
                "{\"state\":0,\"msg\":\"banned\"}",
                "{\"state\":1,\"data\":{\"user\":{\"user_id\":\"7\"}}}",
                "{\"state\":1,\"data\":{\"authorize_code\":\"abc\"}}");
        try {
            // Each call waits for its result before the next one, so answers line up with the
            // queue. Activation 1 takes "not json", is retried and takes the next body; activation
            // 2 takes {"state":1}. Logins 3 to 6 then get the authorize code abc, banned, a user
            // without a code, and a code without a user.
            for (int i = 1; i <= 2; i++) {
                AccountHttpHelper.getInstance().activate(new HashMap<>(), recordTo(results));
                // Copied into an effectively final local so the lambda can capture the loop count.
                int size = i;
                Drive.await("activation " + i, () -> results.size() == size);
            }
            for (int i = 3; i <= 6; i++) {
                // The raw UnionCallBack cast lets the Object-typed recorder be passed to login.
                AccountHttpHelper.getInstance().login(app, new HashMap<>(), (UnionCallBack) recordTo(results));
                int size = i;
                Drive.await("login " + i, () -> results.size() == size);
            }
            // A login answer missing either user or authorize_code fails with 数据解释错误.
            assertEquals(java.util.Arrays.asList("ok 2", "ok 2", "ok abc", "fail banned", "fail 数据解释错误", "fail 数据解释错误"), results);
        } finally {
            canned.stop(0);
        }
    }
}
