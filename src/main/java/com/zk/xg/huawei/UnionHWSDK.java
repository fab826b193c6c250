/*
 * Connects a game to Huawei Mobile Services for initialisation, HUAWEI ID game login, in-app
 * purchase and re-delivery of purchases, and checks each result with the game's own servers. init
 * first gets a dynamic ad id, either cached in preferences or fetched from the server. realInit
 * then starts HMS initialisation through hwInit and reports an activation event. A login that
 * arrives while initialisation is running is flagged and replayed by the success handler that
 * realhwinit attaches. Login runs from a sign-in activity through onActivityResult,
 * handleSignInResult and currentPlayerInfo to the login server. Payment creates a server order,
 * launches the IAP page, and onPayReport consumes a purchase only after the pay server accepts it,
 * while checkUserPay re-reports any purchase still owned.
 */
package com.zk.xg.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerClient;
import com.huawei.hms.ads.installreferrer.api.InstallReferrerStateListener;
import com.huawei.hms.ads.installreferrer.api.ReferrerDetails;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.zk.chameleon.channel.common.bean.DeviceInfo;
import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.xg.huawei.utils.ServiceInfo;
import com.zk.xg.huawei.httpserver.HttpUtil;
import com.zk.chameleon.ui.dialog.CommonDialog;
import com.zk.xg.huawei.common.bean.PayInfo;
import com.zk.xg.huawei.common.bean.UnionUserInfo;
import com.zk.xg.huawei.httpserver.AccountHttpHelper;
import com.zk.xg.huawei.httpserver.PayHttpHelper;
import com.zk.xg.huawei.interfaces.ExitCallBack;
import com.zk.xg.huawei.interfaces.IActivityLifecycle;
import com.zk.xg.huawei.interfaces.IUnionYSdk;
import com.zk.xg.huawei.interfaces.UnionCallBack;
import com.zk.xg.huawei.server.login.LoginResponse;
import com.zk.xg.huawei.utils.ExitUtil;
import com.zk.xg.huawei.utils.LogUtil;
import com.zk.xg.huawei.utils.PreferenceUtil;
import com.zk.xg.huawei.utils.TimeUtil;
import com.zk.xg.huawei.utils.UiUtil;

import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionHWSDK implements IUnionYSdk, IActivityLifecycle {
    public static final String TAG="===UnionHWSDK";
    /**
     * Preference key for the cached dynamic ad id. The app id suffix keeps ids for different app
     * ids apart. It is computed once, when the class is loaded.
     */
    private static String ZK_DYNAMIC_ADID ="ZK_DYNAMIC_ADID"+"_"+ SdkInfo.getInstance().getAppId();
    /**
     * Created on the first getInstance call with no locking, so that first call should come from a
     * single thread.
     */
    private static UnionHWSDK sInstance;
    /**
     * Kept in a field so a login that was deferred during initialisation, or retried from the
     * failure dialog, can be replayed with the same callback.
     */
    private UnionCallBack<LoginResponse> loginUnionCallBack;
    /**
     * Runs connect() off the calling thread to read the install referrer. hwInit starts it only
     * while its state is NEW, because a Thread can be started once, so later hwInit calls skip it.
     */
    private Thread connectThread = new Thread() {
        @Override
        public void run() {
            connect();
        }
    };
    private Thread getIdentifierThread = new Thread() {
        @Override
        public void run() {
        }
    };

    /**
     * Set by setLogoutCallBack. init refuses to go on while it is null, and logout calls it
     * without a null check.
     */
    private UnionCallBack mLogoutUnionCallBack;
    private Timer mTimer;
    private String token;
    /**
     * Filled by onLoginRsp. pay reads its access token, so pay needs onLoginRsp to have run first.
     */
    private UnionUserInfo mUserInfo;
    private String ssoid;

    public static UnionHWSDK getInstance() {
        if (sInstance == null) {
            sInstance = new UnionHWSDK();
        }
        return sInstance;
    }

    private UnionCallBack mInitUnionCallBack;
    /**
     * Context given to init and used later by login, payment and re-delivery code. Those paths
     * cast it to Activity, so init must receive an Activity.
     */
    public Context mcontext;

    /**
     * Stores the callback and context, initialises SdkInfo and DeviceInfo, and then requires the
     * logout callback. With a cached ad id it goes straight to realInit. Otherwise realInit runs
     * later, from the callback of the ad id request.
     */
    @Override
    public void init(final Context context, final UnionCallBack unionCallBack) {
        mInitUnionCallBack = unionCallBack;
        Log.d(TAG, "开始初始化init");
        SdkInfo.getInstance().init(context);
        DeviceInfo.getInstance().init(context);
        mcontext=context;
        if (null == unionCallBack || null == context) {
            throw new RuntimeException("UnionHWSDK init fail,UnionCallBack or context can not be null");
        }
        // setLogoutCallBack must be called before init. Otherwise the init callback only receives
        // onFailure and no initialisation happens.
        if (null == mLogoutUnionCallBack) {
            LogUtil.e("UnionSDK init fail,请把 setLogoutCallBack 放在 init 接口前调用");
            unionCallBack.onFailure("UnionSDK init fail,请把 setLogoutCallBack 放在 init 接口前调用");
        } else {
                // A stored value of 0 counts as "no cached id". That is why an id of 0 from the
                // server is requested again on the next init.
                int id =PreferenceUtil.getInt(context, ZK_DYNAMIC_ADID);
            if (id != 0) {
                LogUtil.d(TAG,"本地已经有了ZK_DYNAMIC_ADID");
                ServiceInfo.DYNAMIC_ID = id;
                realInit(context,unionCallBack);
            }else {
                LogUtil.d(TAG,"本地没有ZK_DYNAMIC_ADID，请求接口");
                getDynamicAdidV1(context, new UnionCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer adid) {
                        LogUtil.d(TAG,"请求成功ZK_DYNAMIC_ADID："+adid);
                        // setDynamicId ignores -1. After a failed request, realInit still runs
                        // with ServiceInfo.DYNAMIC_ID left unchanged and nothing is cached, so the
                        // next init asks the server again.
                        setDynamicId(context,adid);
                        realInit(context,unionCallBack);
                    }

                    @Override
                    public void onFailure(String error) {
                        LogUtil.d(TAG,"请求失败ZK_DYNAMIC_ADID："+error);
                    }
                });
            }
        }
    }

    /**
     * -1 is the value requestDynamicIdV1 returns for any failure. It is neither assigned nor
     * stored, so only ids the server actually returned reach preferences and ServiceInfo.
     */
    private void setDynamicId(Context context, int adid) {
        if (adid == -1) {
            return;
        }
        ServiceInfo.DYNAMIC_ID = adid;
        PreferenceUtil.putInt(context, ZK_DYNAMIC_ADID, adid);
        LogUtil.d("===setDynamicId:",ZK_DYNAMIC_ADID);
    }

    /**
     * Builds the request in three steps: public V2 parameters, then device extras merged in, then
     * signing with putSignV2. Signing comes last so putSignV2 sees the full parameter set.
     */
    private void getDynamicAdidV1(Context context, UnionCallBack<Integer> callBack) {
        Map<String, Object> params = ServiceInfo.getServerPublicParamsV2(context);
        Map<String, Object> paramsCommon = DeviceInfo.getInstance().getExtraDataOppo(params);
        Map<String, Object> sign = ServiceInfo.putSignV2(paramsCommon);
        LogUtil.d("===huawei请求参数:",sign.toString());
        requestDynamicIdV1(sign, callBack);
    }
    /**
     * Every outcome reaches callBack.onSuccess. The result is the ad id only for HTTP 200 with a
     * body whose ret equals 1; otherwise it is -1. Example: {"ret":1,"data":{"ad_id":42}} gives
     * 42, while {"ret":0}, a 500 response or a network error gives -1.
     */
    public void requestDynamicIdV1(Map<String, Object> params, UnionCallBack<Integer> callBack) {
        HttpUtil.getInstance().post("https://ad.sdk.example/api/v1/ad/source", params, new Callback() {
            @Override
            public void onFailure( Call call,  IOException e) {
                callBack.onSuccess(-1);
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException {
                // The body is read before the status check so that every response, including
                // failed ones, is logged.
                String content = response.body().string();
                LogUtil.i(content);
                LogUtil.d("===oppo请求结果:",content);
                if (response.code() == 200) {
                    //解析数据
                    try {
                        JSONObject body = new JSONObject(content);
                        int ret = body.optInt("ret");
                        int adid = -1;
                        if (ret == 1) {
                            // optInt returns 0 when ad_id is absent. setDynamicId then caches 0,
                            // which init treats as not cached.
                            adid = body.optJSONObject("data").optInt("ad_id");
                        }
                        callBack.onSuccess(adid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onSuccess(-1);
                    }
                } else {
                    callBack.onSuccess(-1);
                }
            }
        });
    }

    /**
     * Casts the context to Activity for hwInit and for the error dialog. unionCallBack.onSuccess
     * depends only on the activation report. HMS initialisation finishes separately, in the
     * handlers attached by realhwinit.
     */
    private void realInit(final Context context,final UnionCallBack unionCallBack) {
        hwInit((Activity) context);
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("app_id",  SdkInfo.getInstance().getAppId());
        dataMap.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        dataMap.put("action_type", "active");
        dataMap.put("app_store_type", "huawei");
        // Unix time string from TimeUtil, sent as the time of the active event.
        dataMap.put("time", TimeUtil.unixTimeString());
        dataMap.put("extra", DeviceInfo.getInstance().getExtraData());
        dataMap.put("app_version", DeviceInfo.getInstance().getVersionCode() + "");
        dataMap.put("os", "1");
        dataMap.put("clientid", DeviceInfo.getInstance().getIMEI());

        // A failed activation never calls unionCallBack. Instead it posts, on the UI thread, a
        // dialog that cannot be cancelled and whose only button finishes the activity.
        AccountHttpHelper.getInstance().activate(dataMap, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                unionCallBack.onSuccess(data);
            }

            @Override
            public void onFailure(String error) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInitFailedDialog(context);
                    }
                });
            }
        });
    }

    /**
     * Install referrer string from the ads kit. It stays empty until the listener fills it, and
     * currentPlayerInfo sends whatever value it holds at login time.
     */
    public String hw_adid="";
    public InstallReferrerClient mReferrerClient;

    /**
     * Builds the referrer client from mcontext. init sets mcontext before realInit starts this
     * thread, so the context is already there.
     */
    public void connect(){
        mReferrerClient = InstallReferrerClient.newBuilder(mcontext).build();
        mReferrerClient.startConnection(installReferrerStateListener);
    }

    private InstallReferrerStateListener installReferrerStateListener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            // Code 0 reads the referrer. Codes 1 and 2 are logged under the names shown, and any
            // other code is logged as a number. In every case except 0, hw_adid keeps its previous
            // value.
            switch (responseCode) {
                case 0:
                    Log.i(TAG, "connect ads kit ok");
                    try {
                        // getInstallReferrer may throw RemoteException or IOException. Both are
                        // only logged, and hw_adid stays as it was.
                        ReferrerDetails referrerDetails = mReferrerClient.getInstallReferrer();
                        if (referrerDetails != null) {
                            hw_adid = referrerDetails.getInstallReferrer();
                        }
                        Log.d(TAG,"获取华为adid: "+hw_adid);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        Log.d(TAG,"RemoteException: "+ e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG,"IOException: "+ e.getMessage());
                    }
                    break;
                case 1:
                    Log.i(TAG, "SERVICE_UNAVAILABLE");
                    break;
                case 2:
                    Log.i(TAG, "FEATURE_NOT_SUPPORTED");
                    break;
                default:
                    Log.i(TAG, "responseCode: "+responseCode);
                    break;
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            Log.i(TAG, "onInstallReferrerServiceDisconnected");
        }
    };
    /**
     * Task returned by appsClient.init in hwInit. It is null until hwInit runs, and realhwinit
     * reads null as "initialisation not started yet".
     */
    Task<Void> initTask;
    /**
     * Attaches result handlers to the task created in hwInit. Before hwInit has run (init still
     * waits for the dynamic ad id) a login is kept and replayed once the task succeeds. Calling
     * this again attaches another pair of handlers to the same task.
     */
    public void realhwinit(final Activity activity){
        if(initTask==null){
            Log.d(TAG,"initTask == null");
            isLoginAgain=true;
            return;
        }
        doInit=true;
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG,"init success");
                // A login requested during initialisation was only recorded in isLoginAgain. It is
                // replayed here once with the saved callback.
                mHwinitting=false;
                hwinit=true;
                if(isLoginAgain){
                    isLoginAgain=false;
                    login(mcontext,loginUnionCallBack);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG,"init onFailure："+((ApiException)e).getStatusCode());
                mHwinitting=false;
                UiUtil.showLongToastOnUiThread(activity, "hw初始化失败："+((ApiException)e).getStatusCode());
                e.printStackTrace();
                // Status 7401 ends the process. Any other ApiException status still sets hwinit,
                // so a later login goes on to the sign-in page. This path only clears mHwinitting
                // and does not replay a deferred login.
                if (e instanceof ApiException) {
                    if (((ApiException) e).getStatusCode() == 7401) {
                        System.exit(0);
                    }else{
                        hwinit=true;
                    }
                }
            }
        });
    }
    /**
     * Guarded by mHwinitting, which stays true until a handler from realhwinit clears it, so a
     * second call in that window returns at once. Steps in order: start the referrer thread,
     * create the JosApps init task, attach handlers, check for an app update, then check owned
     * purchases.
     */
    public void hwInit(final Activity activity) {
        if(mHwinitting){
            LogUtil.d(TAG,"正在初始化，请勿重复初始化");
            return;
        }
        LogUtil.d(TAG,"开始初始化华为");
        mHwinitting=true;
        if (connectThread.getState() == Thread.State.NEW) {
            LogUtil.d("start connectThread");
            connectThread.start();
        }

        //得到 JOSApps 客户端
        appsClient = JosApps.getJosAppsClient(activity);
        //初始化游戏
        appParams = new AppParams(
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME,
                new AntiAddictionCallback() {
                    @Override
                    public void onExit() {
                        LogUtil.d(TAG,"触发退出逻辑");
                        // 触发退出逻辑，例如防沉迷锁定时退出进程
                        System.exit(0);
                        mHwinitting=false;
                    }
                }
        );
        //调用initGame接口初始化游戏。
        initTask = appsClient.init(appParams);
        realhwinit(activity);
        // The update check runs alongside initialisation, not after the init task completes.
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    //get update status
                    int status = intent.getIntExtra("status", -99);
                    LogUtil.i(TAG,"check update status is:" + status);
                    //get fail cause
                    int rtnCode = intent.getIntExtra("failcause", -99);
                    //get fail reason
                    String rtnMessage = intent.getStringExtra("failreason");
                    //get if isExit
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel",false);
                    LogUtil.i(TAG,"rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // Only an ApkUpgradeInfo payload means a newer version exists, and only then
                    // is the update dialog shown.
                    if (info instanceof ApkUpgradeInfo){
                        if (activity != null) {
                            JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
                        }
                        LogUtil.i(TAG,"check update success and there is a new update");
                    }
                    LogUtil.i(TAG,"check update isExit=" + isExit);
                    // A true compulsoryUpdateCancel extra ends the process, whatever the other
                    // extras say.
                    if (isExit){
                        System.exit(0);
                    }
                }
            }
            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int responseCode) {

            }

            @Override
            public void onUpdateStoreError(int responseCode) {

            }
        });
        // Checks owned purchases every time HMS initialisation starts, so purchases left
        // unconsumed in earlier sessions are reported again.
        checkUserPay(activity);
    }

    /**
     * setCancelable(false) means the back key cannot dismiss the dialog. Its only button finishes
     * the activity, so the context must be an Activity.
     */
    public void showInitFailedDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                    }
                })
                .setMessage("初始化失败")
                .create();
        dialog.show();
    }

    /**
     * Request code that connects startResolutionForResult in gotoPay with the purchase branch of
     * onActivityResult.
     */
    private static final int REQ_CODE_BUY = 5000;

    private JosAppsClient appsClient;

    private AppParams appParams;

    /**
     * Fetched again on every pause and resume, on the UI thread, before the float window is hidden
     * or shown.
     */
    public BuoyClient buoyClient;
    /**
     * Becomes true after init succeeds, or after a failure with a status other than 7401. login
     * launches the sign-in page only when it is true.
     */
    Boolean hwinit=false;
    Boolean doInit=false;
    /**
     * True from the start of hwInit until the init task succeeds or fails. While it is true, login
     * is deferred and hwInit returns early.
     */
    boolean mHwinitting=false;
    @Override
    public void login(final Context context, UnionCallBack<LoginResponse> unionCallBack) {
        LogUtil.d("UnionHWSDK login:"+hwinit);
        loginUnionCallBack=unionCallBack;
        // During initialisation the login is deferred. The flag makes the success handler in
        // realhwinit call login again with loginUnionCallBack, which was stored on the line above.
        if(mHwinitting){
            isLoginAgain=true;
            Toast.makeText(context,"正在初始化，请稍等",Toast.LENGTH_LONG).show();
            return;
        }
        // When initialisation has not succeeded, realhwinit attaches handlers to the existing
        // task, or flags a replay if hwInit never ran. This call does not launch sign-in itself.
        if(!hwinit){
            LogUtil.d("===UnionHWSDK login:初始化失败，再次去初始化");
            realhwinit((Activity) context);
        }else {
            if (null == unionCallBack || null == context) {
                throw new RuntimeException("UnionHWSDK login fail,UnionCallBack or context can not be null");
            }
            // The auth parameters request an authorization code. The sign-in intent is started
            // with request code 8888, which onActivityResult matches.
            Intent signInIntent = HuaweiIdAuthManager.getService(((Activity) context), new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).setAuthorizationCode().createParams()).getSignInIntent();
            ((Activity) context).startActivityForResult(signInIntent, 8888);
            LogUtil.d("启动华为登录");
        }
    }
    /**
     * Set whenever a login must be repeated after initialisation. Only the success handler in
     * realhwinit clears it, right before calling login.
     */
    private boolean isLoginAgain=false;
    /**
     * Routes results by request code: 8888 goes to sign-in handling and REQ_CODE_BUY goes to
     * purchase parsing. The sign-in branch needs a stored login callback. The log text says
     * success for any result, and handleSignInResult decides the real outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws JSONException {
        LogUtil.d("===onActivityResult:"+requestCode+"resultCode:"+resultCode);
        if (8888 == requestCode && loginUnionCallBack != null) {
            LogUtil.d("华为登录成功");
            handleSignInResult(data,loginUnionCallBack);
        }
        if (REQ_CODE_BUY == requestCode) {
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mcontext).parsePurchaseResultInfoFromIntent(data);
            LogUtil.d("===onActivityResult:getReturnCode:"+purchaseResultInfo.getReturnCode());
            // Only return code 0 reports the purchase. Every other code first runs checkUserPay,
            // so any owned but unconsumed purchase is reported again, and then shows a toast.
            switch (purchaseResultInfo.getReturnCode()) {
                case 60000:
                    // User cancelled the payment
                    checkUserPay((Activity) mcontext);
                    Toast.makeText( mcontext,  "user cancel", Toast.LENGTH_LONG).show();
                    break;
                case 0:
                    // The status code is success.
                    InAppPurchaseData purchaseData = new InAppPurchaseData(purchaseResultInfo.getInAppPurchaseData());
                    LogUtil.d("token:"+purchaseData.getPurchaseToken());
                    LogUtil.d("accountflag:"+purchaseData.getAccountFlag());
                    LogUtil.d("product_id:"+purchaseData.getProductId());
                    LogUtil.d("order_no:"+purchaseData.getDeveloperPayload());
                    // The developer payload holds the server order number that pay put into the
                    // request, and onPayReport sends it as order_no.
                    onPayReport(purchaseData);
                    break;
                case 60051:
                    // The product is already owned; check for undelivered purchases.
                    checkUserPay((Activity) mcontext);
                    Toast.makeText( mcontext,  "you have owned the product", Toast.LENGTH_LONG).show();
                    break;
                default:
                    // Other error
                    checkUserPay((Activity) mcontext);
                    Toast.makeText( mcontext,  "Pay failed" + purchaseResultInfo.getReturnCode(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * A null intent produces no callback at all. On success the account goes to currentPlayerInfo.
     * On failure hwInit may run again if initialisation had not succeeded, and the UI thread then
     * chooses between the retry dialog and failing the login.
     */
    private void handleSignInResult(Intent data, final UnionCallBack<LoginResponse> unionCallBack) {
        if (data != null) {
            LogUtil.d("华为登录成功1");
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            LogUtil.d("华为登录成功2");
            authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                @Override
                public void onSuccess(final AuthHuaweiId authHuaweiId) {
                    currentPlayerInfo(((Activity) mcontext),authHuaweiId,unionCallBack);
                }
                // login failed
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // hwInit returns early while initialisation is running, so this cannot start a
                    // second one in parallel.
                    if(!hwinit){
                        hwInit((Activity) mcontext);
                        LogUtil.d("没有初始化再次初始化");
                    }
                    ((Activity) mcontext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For status codes 2012, 8 and 13 the user must choose: retry the
                            // login or exit the process. Other codes fail the login.
                            if( ((ApiException) e).getStatusCode()==2012||((ApiException) e).getStatusCode()==8||((ApiException) e).getStatusCode()==13){//取消安装或取消启动等情况，提示后再次去拉起华为
                                LogUtil.d("取消安装或取消启动后再次去拉起华为HMS");
                                CommonDialog commonDialog =new CommonDialog();
                                commonDialog.setTitle("登录提示");
                                commonDialog.setCallback(new CommonDialog.DialogCallback() {
                                    @Override
                                    public void cancel() {
                                        LogUtil.i("===UnionHWSDK","取消");
                                        System.exit(0);
                                    }

                                    @Override
                                    public void positive() {
                                        // The retry uses loginUnionCallBack, the callback from the
                                        // most recent login call, so the result reaches the same
                                        // caller.
                                        login(mcontext,loginUnionCallBack);
                                        LogUtil.i("===UnionHWSDK","确定");
                                    }
                                });
                                commonDialog.setCancelContent("退出游戏");
                                commonDialog.setPositiveContent("重新登录");
                                commonDialog.setContent("登录失败"+((ApiException) e).getStatusCode());
                                // Shown through the activity's fragment manager with the tag
                                // "ProtocolDialog". cancel ends the process and positive starts a
                                // new login.
                                commonDialog.show(((Activity)mcontext).getFragmentManager(), "ProtocolDialog");
                            } else {
                                unionCallBack.onFailure("login fail");
                            }
                        }
                    });
                    LogUtil.d("onFailure");
                    LogUtil.e("华为登录失败4 : " + ((ApiException) e).getStatusCode());
                }
            });
        }
    }

    /**
     * Fetches the current player for the signed-in account and posts its signed data to the login
     * server. The server result goes to unionCallBack. Failures are posted to the UI thread
     * together with a toast of the server's message.
     */
    public void currentPlayerInfo(final Activity activity, AuthHuaweiId huaweiAccount, final  UnionCallBack<LoginResponse> unionCallBack) {
        Task<Player> task = Games.getPlayersClient(activity, huaweiAccount).getCurrentPlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // The request starts from the public parameters plus os and oauth_type. The player
                // fields travel together as one value, encoded by ServiceInfo.getEncodeOauthInfo.
                Map<String, Object> params = ServiceInfo.getServerPublicParams();
                params.put("os", "android");
                params.put("oauth_type", "huawei");
                Map<String, Object> oauthInfo = new HashMap<>();
                oauthInfo.put("player_id", player.getPlayerId());//华为's open player id
                oauthInfo.put("player_ts", player.getSignTs()); //timestamp
                oauthInfo.put("player_level", player.getLevel()); //player's level
                oauthInfo.put("player_sign", player.getPlayerSign()); //player's sign
                oauthInfo.put("hw_adid", hw_adid); //华为's ad id

                params.put("oauth_info", ServiceInfo.getEncodeOauthInfo(oauthInfo));
                // SHA1 fingerprint of the app's signing certificate in lowercase hex, computed by
                // getSignatureFingerprint.
                params.put("cert_sha1", getSignatureFingerprint(activity, "SHA1"));
                Map<String, Object> sign = ServiceInfo.putSign(params);
                // extra is added after putSign has returned, so putSign did not have it when it
                // built its result.
                sign.put("extra", DeviceInfo.getInstance().getExtraData());
                AccountHttpHelper.getInstance().login(mcontext, sign, new UnionCallBack<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse loginResponse) {
                        unionCallBack.onSuccess(loginResponse);
                    }

                    @Override
                    public void onFailure(final String error) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                unionCallBack.onFailure("login fail");
                                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.e("华为登录成功3 : " + ((ApiException) e).getStatusCode());
                //on status 7018, initialize again and log in after that
                if (((ApiException) e).getStatusCode() == 7018) {
                    isLoginAgain=true;
                     hwInit(activity);
                }
                // The failure is reported even for 7018. The replayed login then runs as a new
                // attempt and reports through loginUnionCallBack.
                unionCallBack.onFailure("login fail");
            }
        });
    }

    /**
     * Returns null when context, type or package name is null. Returns "" when signatures can't be
     * read, because iterating a null array throws inside the try. Returns "error!" when the digest
     * fails. With several signatures, the loop keeps the fingerprint of the last one.
     */
    public static String getSignatureFingerprint(Context context, String type) {
        if (context == null || type == null) return null;
        String pkgName = context.getPackageName();
        if (pkgName == null) return null;

        Signature[] sigs = getSignatures(context, pkgName);
        String fingerprint = "";
        try {
            for (Signature sig : sigs) {
                fingerprint = getSignatureByteString(sig, type);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return fingerprint;
    }

    private static String getSignatureByteString(Signature sig, String type) {
        byte[] signatureBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {
            // MessageDigest.getInstance throws NoSuchAlgorithmException for an unknown algorithm
            // instead of returning null. The catch below handles that, so "error!" is returned.
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(signatureBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces three hex digits, and substring(1,3) keeps the last
                    // two, leading zero included. Byte 0x0A becomes 0x10A, then "10a", then "0a".
                    // Byte -1 masks to 0xFF, becomes 0x1FF, then "ff". SHA1 therefore yields 40
                    // characters with no separators.
                    sb.append((Integer.toHexString((digestByte & 0xFF) | 0x100)).substring(1, 3).toLowerCase());
                }
                fingerprint = sb.toString();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return fingerprint;
    }

    /**
     * get sign infos
     */
    private static Signature[] getSignatures(Context context, String packageName) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return null;
    }

    @Override
    public void logout(Context context, UnionCallBack... unionCallBack) {
        mLogoutUnionCallBack.onSuccess(null);
    }
    /**
     * This is static and replaced by every pay call. onPayReport reports to whichever callback is
     * stored at that time, including for purchases re-delivered by checkUserPay.
     */
    public static UnionCallBack mPayUnionCallBack;
    /**
     * Stores the pay callback, prepares the IAP request and creates a server order using the
     * access token and the order details. When the order succeeds, it launches IAP with the
     * returned order number as the developer payload. If the order fails, only a toast appears and
     * the pay callback is not called.
     */
    @Override
    public void pay(final Context context, final PayInfo payInfo, UnionCallBack unionCallBack) {
        mPayUnionCallBack=unionCallBack;
        final PurchaseIntentReq req = new PurchaseIntentReq();
        String productId = payInfo.getProduct_id();               //商品ID，需与华为后台配置的商品ID一致
        req.setProductId(productId);
        req.setPriceType(0);                               //consumables  fixed by 0
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        // Needs mUserInfo from onLoginRsp, since pay has no null check of its own.
        params.put("access_token", mUserInfo.getAccess_token());
        Map<String, Object> sign = ServiceInfo.putSign(params);

        // TreeMap iterates its keys in sorted order, so the order map always lists them
        // alphabetically: callback_url, currency_code, extend, out_trade_no and so on.
        Map<String, String> orderParams = new TreeMap<>();
        orderParams.put("out_trade_no", payInfo.getOutTradeNo());
        orderParams.put("callback_url", payInfo.getAsync_callback_url());
        orderParams.put("product_amount", String.valueOf(payInfo.getProduct_amount()));
        orderParams.put("product_desc", payInfo.getProduct_desc());
        orderParams.put("product_id", payInfo.getProduct_id());
        orderParams.put("product_name", payInfo.getProduct_name());
        orderParams.put("rate", String.valueOf(payInfo.getRate()));
        orderParams.put("role_id", payInfo.getRole_id());
        orderParams.put("role_name", payInfo.getRole_name());
        orderParams.put("total_charge", String.valueOf(payInfo.getTotal_charge()));
        orderParams.put("currency_code", payInfo.getCurrency_code());
        orderParams.put("server_id", payInfo.getServer_id());
        orderParams.put("pay_type", payInfo.getPay_type() + "");
        orderParams.put("extend", payInfo.getExtend());

        sign.put("order", orderParams);

        PayHttpHelper.getInstance().hwPay(sign, new UnionCallBack() {
            @Override
            public void onSuccess(Object data) {
                //返回的订单号作为透传参数
                req.setDeveloperPayload(String.valueOf(data));
                LogUtil.e("调用华为支付 : 支付订单号：" + payInfo.getOutTradeNo());
                // The purchase is started on mcontext, not on the context passed to pay.
                gotoPay((Activity) mcontext,req);
            }

            @Override
            public void onFailure(String error) {
                UiUtil.showShortToastOnUiThread(context, error);
            }
        });
    }


    /**
     * startResolutionForResult opens the payment page, and its result comes back to
     * onActivityResult under REQ_CODE_BUY. A null result, a null status or no resolution is only
     * logged, and the pay callback is not called.
     */
    public void gotoPay(final Activity activity, PurchaseIntentReq req) {
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Obtain the payment result info.
                Log.i(TAG, "createPurchaseIntent, onSuccess");
                if (result == null) {
                    Log.e(TAG, "result is null");
                    return;
                }
                Status status = result.getStatus();
                if (status == null) {
                    Log.e(TAG, "status is null");
                    return;
                }
                // you should pull up the page to complete the payment process.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, REQ_CODE_BUY);

                    } catch (IntentSender.SendIntentException exp) {
                        Log.e(TAG, exp.getMessage());
                    }
                } else {
                    Log.e(TAG, "intent is null");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                if (e instanceof IapApiException) {
                    Log.e(TAG, "createPurchaseIntent, returnCode: " + ((IapApiException) e).getStatusCode());
                }
            }
        });
    }

    @Override
    public void exit(Context context, ExitCallBack exitCallBack) {
        // Exit handling is delegated entirely to ExitUtil. The context must be an Activity.
        ExitUtil.exit((Activity)context,exitCallBack);
    }

    @Override
    public void setLogoutCallBack(UnionCallBack unionCallBack) {
        // The null check makes the later unchecked call in logout and the precondition in init
        // hold.
        if (null == unionCallBack) {
            throw new RuntimeException("UnionHWSDK logout fail,UnionCallBack can not be null");
        }
        mLogoutUnionCallBack = unionCallBack;
    }

    @Override
    public void onLoginRsp(Context context, UnionUserInfo data) {
        // Stores the server's user info. Its access token is what pay sends to create orders.
        mUserInfo = data;
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Hides the HMS floating window while the activity is paused, and onResume shows it again.
     */
    @Override
    public void onPause(final Activity activity) {
        Log.d(TAG,"onPause");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buoyClient = Games.getBuoyClient(activity);
                buoyClient.hideFloatWindow();
            }
        });
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.d(TAG,"onRestart");
    }

    @Override
    public void onResume(final Activity activity) {
        Log.d(TAG,"onResume");
        // Counterpart of onPause: the floating window shows again whenever the activity resumes.
        showFloatWindow(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // A new intent to the activity triggers another check for unconsumed purchases.
        checkUserPay(activity);
    }
    private void showFloatWindow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buoyClient = Games.getBuoyClient(activity);
                buoyClient.showFloatWindow();
            }
        });
    }
    /**
     * Lists the purchases with price type 0 that are still owned, meaning not consumed. Each one
     * goes through onPayReport, which consumes it once the server accepts it. A purchase whose
     * earlier report failed is therefore retried on every check.
     */
    private void checkUserPay(final Activity activity) {
        OwnedPurchasesReq request = new OwnedPurchasesReq();
        request.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(request);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                // Obtain the execution result.
                if (ownedPurchasesResult != null && ownedPurchasesResult.getInAppPurchaseDataList() != null) {
                    // Each entry posts its own runnable, capturing that iteration's
                    // inAppPurchaseData, so each runnable reports a different purchase.
                    for (int i = 0; i < ownedPurchasesResult.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = ownedPurchasesResult.getInAppPurchaseDataList().get(i);
                        ownedPurchasesResult.getInAppSignature().get(i);
                        LogUtil.d("开始补单");
                        ((Activity) mcontext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText( mcontext,  "查询到有未发货订单，正在补发货...", Toast.LENGTH_LONG).show();
                                InAppPurchaseData inAppPurchaseDataBean;
                                try {
                                    inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                    LogUtil.d("平台单号："+inAppPurchaseDataBean.getDeveloperPayload());
                                    LogUtil.d("product_id："+inAppPurchaseDataBean.getProductId());
                                    LogUtil.d("price："+inAppPurchaseDataBean.getPrice());
                                    // Marks in preferences that a re-delivery has been attempted.
                                    // This class only ever sets it to true.
                                    PreferenceUtil.putBoolean(mcontext,"isSupplement",true);
                                    LogUtil.d("===checkUserPay：需要补单");
                                    onPayReport(inAppPurchaseDataBean);
                                } catch (JSONException e) {
                                    Toast.makeText( mcontext,  "补单失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    apiException.getStatus();
                    apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Sends the purchase to the pay server. ad_id is removed from the public parameters, and
     * order_no comes from the developer payload set in pay. The response counts as success only
     * when its body parses and state equals 1; the HTTP status is not checked. Results go to the
     * static pay callback, so re-delivered purchases report to whichever pay call was made last,
     * or to nobody.
     */
    public void onPayReport(final InAppPurchaseData inAppPurchaseData){
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.remove("ad_id");
        params.put("order_no", inAppPurchaseData.getDeveloperPayload());

        params.put("purchase_token", inAppPurchaseData.getPurchaseToken());

        params.put("product_id", inAppPurchaseData.getProductId());

        params.put("account_flag", String.valueOf(inAppPurchaseData.getAccountFlag()));
        HttpUtil.getInstance().post("https://pay.sdk.example/provider/huawei/payment", ServiceInfo.putSign(params), new Callback() {
            @Override
            public void onFailure( Call call, IOException e) {
                if(mPayUnionCallBack!=null){
                    mPayUnionCallBack.onFailure(null);
                }
                LogUtil.d("===HWpayonPayReprot：支付失败");
            }

            @Override
            public void onResponse( Call call,  Response response) throws IOException {
                String json = response.body().string();
                LogUtil.d("response body = " + json);
                boolean verified = false;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws when state is missing or not a number. The catch leaves
                    // verified false, so the purchase is reported as failed.
                    int state =jsonObject.getInt("state");
                    if(state==1){
                        verified = true;
                        LogUtil.d("===HWpayonPayReprot：支付成功");
                        if(mPayUnionCallBack!=null){
                            mPayUnionCallBack.onSuccess(null);
                        }
                        ((Activity) mcontext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        // The purchase is consumed only after the server has accepted it. Until
                        // then it stays owned and checkUserPay reports it again, so the same
                        // purchase token can reach the server more than once.
                        consumeProduct(inAppPurchaseData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(!verified){
                    LogUtil.d("===HWpayonPayReprot：支付失败");
                    if(mPayUnionCallBack!=null){
                        mPayUnionCallBack.onFailure(null);
                    }
                }
            }
        });
    }

    /**
     * Consumes the purchase by its token so the product can be bought again. Both handlers are
     * empty, so a failed consume leaves the purchase owned and checkUserPay reports it again
     * later.
     */
    public void consumeProduct(final InAppPurchaseData inAppPurchaseData) {
        final String purchaseToken = inAppPurchaseData.getPurchaseToken();
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mcontext).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                ((Activity) mcontext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
