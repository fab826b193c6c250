/*
 * Tests Huawei ID login as the game drives it. The sign-in activity's result leads to a server
 * login whose 32-character authorize code reaches the game, to a retry dialog on cancel, or to
 * code 1008 on other failures. Further tests cover a login made while init is still running being
 * replayed once, a second tap within 500 ms being ignored, and the access token being kept for
 * role reports before logout.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.zk.example.Drive;
import com.zk.example.GameActivity;
import com.zk.xg.huawei.httpserver.AccountHttpHelper;
import com.zk.xg.huawei.httpserver.HttpUtil;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTest {

    @Test
    public void loginSignsInAndGivesTheGameTheServersAuthorizeCode() {
        GameActivity game = startGame();
        game.login();
        // Drive.startedForResult with 8888 returns the sign-in intent, which is fed back as its
        // own result.
        Intent signIn = Drive.startedForResult(shadowOf(game), 8888);
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, signIn);
        String login = awaitEvent(game, "login");

        assertEquals("login -> 0 {\"code\":\"" + game.loginCode + "\"}", login);
        assertEquals(32, game.loginCode.length());
        // The /oauth2/v2.0 request names huawei as the oauth type and carries
        // player_id=test_open_id inside oauth_info.
        JsonObject request = received("/oauth2/v2.0");
        assertEquals("huawei", request.get("oauth_type").getAsString());
        assertTrue(request.get("oauth_info").getAsString().contains("player_id=test_open_id"));
    }

    @Test
    public void aCancelledSignInOffersToRetry() {
        GameActivity game = startGame();
        game.login();
        Intent signIn = Drive.startedForResult(shadowOf(game), 8888);
        shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        // The retry dialog is a DialogFragment tagged ProtocolDialog that wraps an AlertDialog;
        // its message is 登录失败 (login failed) followed by the SIGN_IN_CANCELLED status.
        Drive.await("the retry dialog", () -> game.getFragmentManager().findFragmentByTag("ProtocolDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) game.getFragmentManager().findFragmentByTag("ProtocolDialog")).getDialog();
        assertEquals("登录失败" + HuaweiIdAuthManager.SIGN_IN_CANCELLED, shadowOf(dialog).getMessage().toString());
        assertEquals("重新登录", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Retrying starts sign-in again, and the game gets no login event.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.startedForResult(shadowOf(game), 8888);
        assertNull(event(game, "login"));
    }

    @Test
    public void aLoginThatTheServerRefusesGives1008() {
        GameActivity game = startGame();
        game.login();
        Intent signIn = Drive.startedForResult(shadowOf(game), 8888);
        // An empty open id makes the server refuse the login, giving 1008 with {} and the server's
        // message as a toast.
        signIn.putExtra(HuaweiIdAuthManager.EXTRA_OPEN_ID, "");
        shadowOf(game).receiveResult(signIn, Activity.RESULT_OK, signIn);
        assertEquals("login -> 1008 {}", awaitEvent(game, "login"));
        assertEquals("no player in oauth_info", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignInFailingWithAnotherStatusGives1008() {
        GameActivity game = startGame();
        game.login();
        Intent signIn = Drive.startedForResult(shadowOf(game), 8888);
        // A failure with status 2005 reports 1008 to the game instead of offering a retry.
        shadowOf(game).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent().putExtra(HuaweiIdAuthManager.EXTRA_STATUS, 2005));
        assertEquals("login -> 1008 {}", awaitEvent(game, "login"));
    }

    @Test
    public void aLoginWhileInitWaitsForTheAdIdIsReplayedAfterInit() throws Exception {
        GameActivity game;
        // A bound ServerSocket that never accepts keeps the init request waiting, so login() is
        // called while init is still waiting for the ad id. The property is reset to the test
        // server before the socket closes, and sign-in must still start.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(HttpUtil.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            game = Robolectric.buildActivity(GameActivity.class).setup().get();
            game.login();
            System.setProperty(HttpUtil.SERVER_PROPERTY, server.url());
        }
        Drive.startedForResult(shadowOf(game), 8888);
    }

    @Test
    public void aLoginDuringInitIsReplayedAfterIt() {
        GameActivity game = startGame();
        // A second init starts. A login during it shows 正在初始化，请稍等 (initialising, please wait) and
        // is replayed after init, starting sign-in.
        game.channel.init(game, (code, data) -> { });
        game.login();
        assertEquals("正在初始化，请稍等", ShadowToast.getTextOfLatestToast());
        Drive.startedForResult(shadowOf(game), 8888);

        // A further init must not replay that login again, so no more sign-in activities appear.
        boolean[] again = new boolean[1];
        game.channel.init(game, (code, data) -> again[0] = true);
        Drive.await("the next init", () -> again[0]);
        assertNull("only the login made during init is replayed", shadowOf(game).peekNextStartedActivityForResult());
    }

    @Test
    public void aSecondTapWithin500msIsIgnored() {
        GameActivity game = startGame();
        game.login();
        // Two calls in a row start sign-in only once; no second activity is started for result.
        game.login();
        Drive.startedForResult(shadowOf(game), 8888);
        Drive.await("nothing more", () -> true);
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
    }

    @Test
    public void onLoginRspKeepsTheTokenForReportsAndLogoutReachesTheGame() throws Exception {
        GameActivity game = loggedInGame();
        // The login's access token (token_ plus the login code) is kept in
        // AccountHttpHelper.accessToken and sent with the role_login report.
        assertEquals("token_" + game.loginCode, AccountHttpHelper.accessToken);
        game.reportRole(com.zk.chameleon.channel.InfomationType.ENTER_GAME_SERVER, 3);
        assertEquals("token_" + game.loginCode, received("/game/v1.0/role_login").get("access_token").getAsString());

        // Logout with a null callback still reports 0 to the game.
        game.channel.logout(game, null);
        assertEquals("logout -> 0", event(game, "logout"));
    }
}
