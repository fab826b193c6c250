/*
 * Wraps the Huawei rewarded-ad SDK behind a ZKAdListener. initAd starts the SDK and stores the
 * listener. adShow builds a fresh RewardAd from the ZK_AD_ID manifest meta-data, loads it and
 * shows it as soon as loading succeeds. Load, show, close and reward events are forwarded to the
 * stored listener. The listener and ad are static, so all instances share them and the latest
 * initAd call decides who is notified.
 */
package com.zk.chameleon.channel.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.zk.xg.huawei.utils.LogUtil;

public class ZKAdManager {

    /**
     * Null until initAd runs, and each callback checks it, so ads shown before initAd give no
     * notifications.
     */
    private static ZKAdListener mAdListener;
    private static RewardAd rewardAd;

    public ZKAdManager(){
    }


    public void initAd(Context context,ZKAdListener adListener){
        mAdListener = adListener;

        LogUtil.i("ZKAdManager","initAd");

        HwAds.init(context);

        // Reports ready straight after HwAds.init returns, without waiting for any ad to load.
        // adListener is dereferenced here, so a null listener throws NullPointerException even
        // though the later callbacks tolerate null.
        adListener.onAdReady();
    }

    private void createRewardAd(Context context){
        // Replaces any previous ad on each adShow call, so every show request triggers a new load.
        rewardAd = new RewardAd(context, getMetaData(context,"ZK_AD_ID"));
        // 加载广告
        loadRewardAd(context);
    }

    private void loadRewardAd(Context context){

        if (rewardAd == null){
            rewardAd = new RewardAd(context, getMetaData(context,"ZK_AD_ID"));
        }

        // 广告加载监听器
        RewardAdLoadListener listener = new RewardAdLoadListener() {

            @Override
            public void onRewardedLoaded() {
                // 广告加载成功回调。
                LogUtil.i("ZKAdManager","onRewardedLoaded");
                // The cast holds because loading is only started from adShow, which takes an
                // Activity.
                rewardAdShow((Activity) context);
            }
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // 广告加载失败回调。
                if (mAdListener!=null){
                    mAdListener.onAdLoadFailed(""+errorCode);
                }
                LogUtil.i("ZKAdManager","onRewardAdFailedToLoad:"+errorCode);
            }
        };

        // 加载广告。
        rewardAd.loadAd(new AdParam.Builder().build(), listener);
    }

    public void adShow(Activity context){

        LogUtil.i("ZKAdManager","adShow");

        createRewardAd(context);

    }

    private void rewardAdShow(Activity activity){

        // If the ad reports not loaded, nothing is shown and no listener method is called.
        if (rewardAd.isLoaded()) {
            // 广告状态回调。
            rewardAd.show(activity, new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                    // 广告打开回调。
                    LogUtil.i("ZKAdManager","onRewardAdOpened");
                    if (mAdListener!=null){
                        mAdListener.onAdShow();
                    }
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    // 广告播放失败回调。
                    // 激励广告打开失败，errorCode为错误码。
                    LogUtil.i("ZKAdManager","onRewardAdFailedToShow:"+errorCode);
                    if (mAdListener!=null){
                        mAdListener.onAdShowError(""+errorCode);
                    }
                }

                @Override
                public void onRewardAdClosed() {
                    // 广告关闭回调。
                    LogUtil.i("ZKAdManager","onRewardAdClosed");
                    if (mAdListener!=null){
                        mAdListener.onAdClose();
                    }
                }


                @Override
                public void onRewarded(Reward reward) {
                    // 用户激励回调。
                    LogUtil.i("ZKAdManager","onRewarded"+mAdListener);
                    if (mAdListener!=null){
                        // Only the reward amount reaches the listener.
                        mAdListener.onAdRewarded(reward.getAmount());
                    }
                }
            });
        }
    }

    private String getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo.metaData != null) {

                // String.valueOf turns a missing key into the text "null". The getInt retry then
                // yields 0, so an absent ZK_AD_ID comes back as "0" rather than null. Null is
                // returned only when the package lookup fails or there is no meta-data bundle.
                String value = String.valueOf(applicationInfo.metaData.get(key));

                if (value.equals("null")){
                    value = String.valueOf(applicationInfo.metaData.getInt(key));
                }

                return value;

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public void releaseAd() {
        // Only logs; the static ad and listener stay in place.
        LogUtil.i("ZKAdManager","releaseAd");
    }

}
