/*
 * Base for the SDK tests. Before each test it takes the Robolectric application and starts a fresh
 * test server, whose URL is put in the system property HttpUtil.SERVER_PROPERTY for the SDK's
 * requests. After each test, reflection resets the static state the SDK keeps. Helpers start the
 * GameActivity and wait for its init event, log in by answering the sign-in activity, and poll
 * with Drive.await for server requests, game events and toasts.
 */
package com.zk.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.huawei.hms.iap.IapClient;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.plugin.ThirdPluginManager;
import com.zk.example.Drive;
import com.zk.example.GameActivity;
import com.zk.server.SdkServerStub;
import com.zk.xg.huawei.UnionHWSDK;
import com.zk.xg.huawei.httpserver.AccountHttpHelper;
import com.zk.xg.huawei.httpserver.HttpUtil;
import com.zk.xg.huawei.role.RoleManager;
import com.zk.xg.huawei.server.pay.PayManager;
import com.zk.xg.huawei.utils.ServiceInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric starts the app from the manifest before each test; the back-end stand-in runs and
 * zk.server points the SDK at it. The SDK's singletons live on between tests in one sandbox, so
 * they are cleared after each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected Application app;
    protected SdkServerStub server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        useServer("1001");
    }

    /**
     * Tests may call this again to run under another app id; the old server is stopped first so
     * only one is running. The system property is set right after start, before any SDK request
     * reads it.
     */
    protected void useServer(String appId) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new SdkServerStub(appId, 2001).start();
        System.setProperty(HttpUtil.SERVER_PROPERTY, server.url());
    }

    @After
    public void clearState() throws Exception {
        server.stop();
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
        IapClient.testPaid = false;
        ((List<?>) field(IapClient.class, "owned").get(null)).clear();
        RecordingPlugin.calls.clear();
        // PayManager keeps its instance in "mInstance" and the other three in "sInstance"; a
        // renamed field throws NoSuchFieldException and fails the teardown.
        for (Class<?> singleton : new Class<?>[]{UnionHWSDK.class, SdkInfo.class, PayManager.class, ThirdPluginManager.class}) {
            field(singleton, singleton == PayManager.class ? "mInstance" : "sInstance").set(null, null);
        }
        // Two separate PreferenceUtil classes each cache their SharedPreferences statically;
        // clearing them makes the next test open fresh ones.
        field(com.zk.xg.huawei.utils.PreferenceUtil.class, "sharedPreferences").set(null, null);
        field(com.zk.xg.huawei.ui.dialog.PreferenceUtil.class, "sharedPreferences").set(null, null);
        ServiceInfo.DYNAMIC_ID = -1;
        RoleManager.pre_level = 0;
        UnionHWSDK.mPayUnionCallBack = null;
        AccountHttpHelper.accessToken = null;
    }

    /**
     * Makes a private static field writable; get(null) and set(null, ...) work because every field
     * reached here is static.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected GameActivity startGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Returns only once the game has logged an event starting with "init".
        awaitEvent(game, "init");
        return game;
    }

    /**
     * login starts a sign-in activity for result with request code 8888. Returning RESULT_OK with
     * that same intent as data completes it; the test then waits for loginCode and passes "token_"
     * plus that code to loggedIn.
     */
    protected GameActivity loggedInGame() {
        GameActivity game = startGame();
        game.login();
        Intent signIn = Drive.startedForResult(shadowOf(game), 8888);
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, signIn);
        Drive.await("login", () -> game.loginCode != null);
        game.loggedIn("token_" + game.loginCode);
        return game;
    }

    protected static String awaitEvent(GameActivity game, String prefix) {
        // Waits until an event starting with the prefix appears, then returns the first such
        // event.
        Drive.await(prefix, () -> event(game, prefix) != null);
        return event(game, prefix);
    }

    protected static String event(GameActivity game, String prefix) {
        // The first recorded event starting with the prefix, or null if there is none.
        return game.events.stream().filter(e -> e.startsWith(prefix)).findFirst().orElse(null);
    }

    protected JsonObject received(String path) {
        // Returns at once if the path was already received, even from an earlier request; callers
        // that need a newer request remove the entry first.
        Drive.await(path, () -> server.received.containsKey(path));
        return server.received.get(path);
    }

    protected void removeMetaData(String key) {
        // Edits the metadata of the installed package, so later reads of the app's metadata no
        // longer see the key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove(key);
    }

    /**
     * The text of the latest toast, whether made with makeText or with the SDK's own toast layout.
     */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        // The SDK's own toast layout has a TextView as its view, so its text is read directly;
        // other toasts fall back to Robolectric's recorded text.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
