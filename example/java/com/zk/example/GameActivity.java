/*
 * Plays the game's side of the channel contract. onCreate takes the ChannelAPI that
 * ZKChannelInterface holds, gives it onCreate and then init, and the lifecycle overrides pass each
 * callback on to the channel. The public methods are what the runner calls for login, role
 * reports, purchase, reward ad and exit. Every callback ends in record, which appends a line of
 * the form call -> retCode data to events and prints it, so a caller can poll events to see
 * progress. ZKChannelInterface must already hold a channel when onCreate runs, because every
 * forwarded call uses it.
 */
package com.zk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelInterface;
import com.zk.chameleon.channel.ZKChannelUserInfo;
import com.zk.chameleon.channel.ad.ZKAdListener;
import com.zk.chameleon.channel.ad.ZKAdManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The example game's activity (the one ZK_PROTOCOL_ACT names): it takes the channel from
 * ZKChannelInterface, forwards its lifecycle and calls the channel as its player acts. Every
 * callback is printed and kept in events.
 */
public class GameActivity extends Activity {
    /**
     * Copy-on-write, so the list can be scanned while records are being appended without a
     * ConcurrentModificationException.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public ChannelAPI channel;
    /**
     * Stays null until a login succeeds; the runner waits for it to become non-null.
     */
    public String loginCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = ZKChannelInterface.getChannelAPI();
        channel.onCreate(this, savedInstanceState);
        // init reports through report("init"), so its result appears in events as init -> code,
        // the prefix the runner waits on.
        channel.init(this, report("init"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        channel.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        channel.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forward is what delivers the sign-in and pay screens' results to the channel.
        channel.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        channel.onNewIntent(this, intent);
    }

    public void login() {
        channel.login(this, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                // Only retCode 0 stores the code, and other results are still recorded; optString
                // gives an empty string, not null, when a success carries no code.
                if (retCode == 0) {
                    loginCode = data.optString("code");
                }
                record("login", retCode, data);
            }
        }, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                // The logout listener has no data, so its event reads logout -> 0.
                record("logout", 0, null);
            }
        });
    }

    /**
     * What the game does once its own server has turned the login code into its user and token.
     */
    public void loggedIn(String accessToken) {
        // The ids and account name are fixed; only the token changes from run to run.
        channel.onLoginRsp(new ZKChannelUserInfo("10086", "player_10086", accessToken));
    }

    public void reportRole(InfomationType type, int level) throws JSONException {
        // role_level goes in as text, e.g. level 5 becomes "5", while the other fields describe
        // one fixed role on server 7.
        JSONObject role = new JSONObject()
                .put("role_id", "20001")
                .put("role_name", "Hero")
                .put("role_level", String.valueOf(level))
                .put("server_id", "7")
                .put("server_name", "S7")
                .put("create_time", 1700000000L);
        channel.logReport(this, type, role);
    }

    public void buy() {
        // Uses the shorter buy overload; the arguments follow its order: trade number, total
        // charge 600, callback URL, product id, name, amount 60, description, role id, role name,
        // server id, extend and callback.
        channel.buy(this, "game-order-1", 600, "https://game.example/pay/callback", "gem60", "60 gems", 60,
                "60 gems for 6 yuan", "20001", "Hero", "7", "extend-1", report("buy"));
    }

    public void showRewardAd() {
        // A new manager is made for each ad, and initAd registers the listener before adShow is
        // called.
        ZKAdManager adManager = new ZKAdManager();
        adManager.initAd(this, new ZKAdListener() {
            @Override
            public void onAdReady() {
                record("ad ready", 0, null);
            }

            @Override
            public void onAdLoadFailed(String code) {
                record("ad load failed " + code, 0, null);
            }

            @Override
            public void onAdShow() {
                record("ad show", 0, null);
            }

            @Override
            public void onAdShowError(String code) {
                record("ad show error " + code, 0, null);
            }

            @Override
            public void onAdClose() {
                record("ad close", 0, null);
            }

            @Override
            public void onAdRewarded(int amount) {
                record("ad rewarded " + amount, 0, null);
            }
        });
        adManager.adShow(this);
    }

    public void exitGame() {
        channel.exit(this, report("exit"));
    }

    /**
     * Builds a callback that records under the given name, e.g. report("exit") answered with code
     * 0 and no data records exit -> 0.
     */
    private IDispatcherCb report(final String call) {
        return new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                record(call, retCode, data);
            }
        };
    }

    private void record(String call, int retCode, JSONObject data) {
        // E.g. call init, code 0 and data {"a":1} give init -> 0 {"a":1}; with null data the
        // trailing part is left off.
        String event = call + " -> " + retCode + (data == null ? "" : " " + data);
        events.add(event);
        System.out.println("[game] " + event);
    }
}
