/*
 * Front of the SDK for the game. init stores the activity and the game's callback, notes whether
 * the app has started before, and copies data_config's settings into static fields, where missing
 * keys give 0, false or an empty string. It then starts AdController. The other calls pass through
 * to AdController, AdScheduler, EventTracker and Billing. notifyResult turns a position's outcome
 * into the game's callback. lastFullTime and lastVideoTime are stamped by GoogleAdapter when an ad
 * is shown.
 */
package com.tencent.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ads.AdController;
import com.tencent.ads.Logger;
import com.tencent.ads.callback.AdCallback;
import com.tencent.ads.manager.AdScheduler;
import com.tencent.ads.manager.ConfigStore;
import com.tencent.ads.manager.PurchaseState;
import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.model.AdEntry;
import com.tencent.stats.event.EventTracker;
import com.tt.HtmlCallback;

import org.json.JSONObject;

import aim.Increase;
import billing.Billing;

/**
 * The SDK's entry: settings from data_config (times in seconds), times of the last ads, and the
 * results to the game.
 */
public class AdSdk {
    public static long startTime = 0;
    /**
     * False on the first init ever, and true on each init after "started" has been stored once.
     */
    public static boolean isOldPlayer = false;
    public static long lastFullTime = 0;
    public static long lastVideoTime = 0;
    // 插屏间隔
    public static long fullInterval = 0;
    // 新玩家多久后才弹插屏
    public static long newPlayerDelay = 0;
    // 老玩家多久后才弹插屏
    public static long fullCooldown = 0;
    // 视频后多久才弹插屏
    public static long videoFullCooldown = 0;
    // 两次视频的间隔
    public static long videoCooldown = 0;
    public static boolean noAdsForPaid = false;
    public static String loadingSwitch = "";
    public static String unityObjectName = "";

    private static Activity activity = null;
    /**
     * Set only by init, and used by doCharge and notifyResult, so those calls need init to have
     * run first.
     */
    private static HtmlCallback callback = null;

    /**
     * Shared by every showAd request; it only logs.
     */
    private static final AdCallback adCallback = new AdCallback() {
        public void onAdFailed(int adType) {
            Logger.info("onAdFailed " + adType);
        }

        public void onShowLimit(int adType) {
            Logger.info("onShowLimit " + adType);
        }
    };

    public static void init(Activity activity, HtmlCallback callback) {
        AdSdk.activity = activity;
        AdSdk.callback = callback;
        startTime = System.currentTimeMillis();

        SharedPreferences preferences = activity.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
        // Read before it is written, so the current start still sees whether an earlier start
        // happened.
        isOldPlayer = preferences.getBoolean("started", false);
        preferences.edit().putBoolean("started", true).apply();

        // The first ConfigStore.get in the process builds the config with this activity.
        JSONObject data = ConfigStore.get(activity).data;
        fullInterval = data.optLong("fullInterval");
        newPlayerDelay = data.optLong("newPlayerDelay");
        fullCooldown = data.optLong("fullCooldown");
        videoFullCooldown = data.optLong("videoFullCooldown");
        videoCooldown = data.optLong("videoCooldown");
        noAdsForPaid = data.optBoolean("noAdsForPaid");
        loadingSwitch = data.optString("loadingSwitch");
        unityObjectName = data.optString("unityObjectName");

        AdController.init(activity);
    }

    public static boolean isVideoReady() {
        return AdScheduler.getInstance().isReady(AdType.Video);
    }

    public static boolean isFullReady() {
        return AdScheduler.getInstance().isReady(AdType.AD);
    }

    public static boolean isBannerReady() {
        return AdScheduler.getInstance().isReady(AdType.Banner);
    }

    public static void closeBanner() {
        AdController.releaseBanner();
    }

    public static void showAd(int position) {
        AdController.show(position, adCallback);
    }

    public static void commonLog(String eventName, String desc) {
        EventTracker.record(eventName, desc);
    }

    public static void doCharge(String props) {
        Billing.charge(props, new Billing.Listener() {
            public void onResult(boolean paid) {
                // Only a payment is stored; "unpaid" is reported to the game but does not clear an
                // earlier stored payment.
                if (paid) PurchaseState.get(activity).setPaid(true);
                callback.onPayStatus(paid ? "paid" : "unpaid");
            }
        });
    }

    public static void showToast(String msg) {
        AdController.showToast(msg);
    }

    /**
     * result 1: the ad of the position was shown; 0: it failed or earned no reward.
     */
    public static void notifyResult(int result, int position) {
        // Success is posted to run later on the main looper, after the current task; any result
        // other than 1 counts as failure.
        if (result == 1) {
            new Handler(Looper.getMainLooper()).post(new Increase.AdSuccessTask(position));
            return;
        }
        // An unconfigured position has no entry and falls through to onAdFail.
        AdEntry entry = AdScheduler.getInstance().getEntry(position);
        if (entry != null && entry.adType == AdType.Video) {
            callback.onVideoSkip();
        } else {
            callback.onAdFail("position " + position + " shows no ad");
        }
    }
}
