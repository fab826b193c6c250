/*
 * Entry activity that decides whether to show an agreement dialog before it launches the game
 * activity named by the ZK_PROTOCOL_ACT manifest meta-data. When the stored isAgree flag is true,
 * it launches after 1.5 seconds. Otherwise it posts a signed request with the game id, channel,
 * stored OAID, a trace id and a timestamp. It shows ProtocolDialogV2 only when the answer has ret
 * 1 and show true; the other handled outcomes launch directly. start() first tries on Android 10
 * and later to read an OAID and store it under "zkOaid" for later requests, then starts the target
 * activity and finishes itself.
 */
package com.zk.xg.huawei.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.chameleon.oaid.HwOaid;
import com.zk.xg.huawei.httpserver.HttpUtil;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.utils.ServiceInfo;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolActivity extends Activity {
    public static boolean isWeb = false;
    public static boolean isTouch = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是任务根部且由桌面入口再次启动时，直接关闭
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null &&
                    getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        hideBottomUIMenu();

        //init
        SdkInfo.getInstance().init(this);
        DeviceInfo.getInstance().init(this);

        boolean isagree = PreferenceUtil.getBoolean(this, "isAgree");
        if (isagree) {
            //上次已经同意
            Handler handler = new Handler();
            // The Handler is created on the thread running onCreate, so start runs there 1500 ms
            // later. The return skips the network request entirely.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, 1500);
            return;
        }

        // ZK_APPID must be an integer. getMetaData turns a missing key into the text "null", and
        // parseInt then throws NumberFormatException.
        int gameId = Integer.parseInt(getMetaData(this, "ZK_APPID"));
        int adId = Integer.parseInt(SdkInfo.getInstance().getUnionChannel());
        // The OAID saved by an earlier start(); it is empty when no earlier run has stored one.
        String clientId = PreferenceUtil.getString(this, "zkOaid");
        String traceId = UUID.randomUUID().toString().toLowerCase();
        // Seconds since the epoch, truncated to int.
        int ts = (int) (System.currentTimeMillis() / 1000);

        // TreeMap iterates keys in alphabetical order: ad_id, client_id, game_id, trace_id, ts.
        // Any code that walks params therefore sees a fixed order.
        Map<String, Object> params = new TreeMap<>();
        params.put("game_id", gameId);
        params.put("ad_id", adId);
        params.put("client_id", clientId);
        params.put("trace_id", traceId);
        params.put("ts", ts);

        String sign = ServiceInfo.getSign(params);
        // The sign is added only after it is computed, so it is not part of its own input.
        params.put("sign", sign);

        Log.d("==ProtocolActivity", "onCreate:");

        String url = "https://ares.gamevendor.example/api/v1/agreement/get";

        // A network failure, like a refused or unreadable answer, starts the game at once.
        HttpUtil.getInstance().post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("==ProtocolActivity", "onFailure:" + e.toString());
                start();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.d("Union", "response body = " + body);
                try {
                    JSONObject bodyJson = new JSONObject(body);
                    JSONObject data = bodyJson.optJSONObject("data");
                    int ret = bodyJson.getInt("ret");
                    // Example: {"ret":0} and {"ret":1,"data":{"show":false}} both go straight to
                    // start(). Only ret 1 with show true opens the dialog.
                    if (ret == 1) {
                        //成功
                        String main_title = data.optString("main_title");
                        String main_content = data.optString("main_content");
                        String agree_button = data.optString("agree_button");
                        String disagree_button = data.optString("disagree_button");
                        String confirm_content = data.optString("confirm_content");
                        String review_button = data.optString("review_button");
                        String exit_button = data.optString("exit_button");
                        // optBoolean returns false when "show" is missing, so an answer without it
                        // launches directly.
                        Boolean show = data.optBoolean("show");
                        if (show){
                            show(main_title,main_content,agree_button,disagree_button,confirm_content,review_button,exit_button);
                        }else {
                            start();
                        }
                    } else {
                        start();
                    }
                } catch (JSONException e) {
                    start();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void show(String main_title, String main_content, String agree_button, String disagree_button, String confirm_content, String review_button, String exit_button){
        // Agreeing runs start(). The failure callback does nothing, so this activity stays open
        // under the dialog in that case.
        ProtocolDialogV2 dialog = new ProtocolDialogV2();
        dialog.setContext(this);
        dialog.setAgree_button(agree_button);
        dialog.setMain_content(main_content);
        dialog.setMain_title(main_title);
        dialog.setDisagree_button(disagree_button);
        dialog.setConfirm_content(confirm_content);
        dialog.setExit_button(exit_button);
        dialog.setReview_button(review_button);
        dialog.setCallBack(new UnionCallBack() {
            @Override
            public void onSuccess(Object msg) {
                //点击同意操作
                start();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        dialog.show(getFragmentManager(),"ProtocolDialog");
    }


    public void doOutAction() {

    }

    private void start(){

        try {
            //初始化oaid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                HwOaid.getHwOaid(this);
                DeviceIdentifier.register(getApplication());

                DeviceIdentifier.getOAID(this);
                // The result arrives asynchronously, possibly after finish(). It is stored through
                // the application context, and only non-empty values overwrite "zkOaid".
                DeviceID.getOAID(this, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        if (!TextUtils.isEmpty(oaid)) {
                            PreferenceUtil.putString(getApplicationContext(), "zkOaid", oaid);
                        }
                    }
                    @Override
                    public void onOAIDGetError(Exception error) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String activityName = getMetaData(ProtocolActivity.this, "ZK_PROTOCOL_ACT");
            Log.d("==ProtocolActivity", "ZK_PROTOCOL_ACT:" + activityName);
            // The activity class is found by name at runtime. A missing class is logged, and no
            // activity is started.
            Class activity = Class.forName(activityName);
            Intent intent = new Intent(this, activity);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("error", e.toString());
        }
        // Runs whether or not the class was found, so this activity does not remain on the back
        // stack after a launch attempt.
        finish();
    }

    /**
     * Returns null when the package lookup fails or there is no meta-data bundle. A present bundle
     * turns each value into text: a missing key gives "null", and an integer such as 1001 gives
     * "1001".
     */
    public String getMetaData(Context context, String key) {
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (null != info.metaData) {
            return String.valueOf(info.metaData.get(key));
        }
        return null;
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        View decorView = getWindow().getDecorView();
        // The sticky immersive flag lets a swipe show the bars briefly, after which they hide
        // again without the app reacting.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        decorView.setSystemUiVisibility(uiOptions);
    }
}
