/*
 * Central static controller that routes ad display through the registered platforms. init stores
 * the activity, reads purchase state and posts initTask, which initialises every platform except
 * Null and may queue message 4 to start the scheduler. show looks up a position's entry and runs
 * server, show-limit, probability, platform, purchase, click and time cooldown checks before
 * handing a request to a requestX or showX method. Each of those debounces with its own flag,
 * cleared by a sleeping thread, and posts the scheduler call to the main thread. A lazily created
 * main-looper Handler drives the loading dialog, its timeouts, cancellation, scheduler start and
 * toasts through message codes 1 to 6.
 */
package com.tencent.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tencent.ads.callback.AdCallback;
import com.tencent.ads.callback.load.LoadCallback;
import com.tencent.ads.manager.AdScheduler;
import com.tencent.ads.manager.ConfigStore;
import com.tencent.ads.manager.PurchaseState;
import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.model.AdEntry;
import com.tencent.ads.model.AdRequest;
import com.tencent.ads.platform.AdPlatform;
import com.tencent.ads.platform.PlatformRegistry;
import com.tencent.ads.platform.PlatformState;
import com.tencent.ads.util.LoadingState;
import com.tencent.sdk.AdSdk;
import com.tencent.stats.event.EventTracker;
import com.tencent.stats.report.VideoReporter;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class AdController {

    public static String version = "237";
    public static boolean enabled = false;
    public static boolean logEnabled = true;
    /**
     * Set by init; the handler's dialogs and toasts use it as their context, so they depend on
     * init having run.
     */
    private static Activity activity = null;
    /**
     * Empty until init fills this and closeButtonText; both feed the loading dialog and its close
     * button.
     */
    private static String loadingMessage = "";
    private static String closeButtonText = "";

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Runs on the main thread 1 ms after init, giving every non-Null platform the same
     * LoadCallback. Message 4, handled by closeAd to start the scheduler, is sent only when the
     * scheduler reports no Null type.
     */
    private static Runnable initTask = new Runnable() {
        public void run() {
            LoadCallback loadCallback = new LoadCallback();
            for (AdPlatform provider : AdPlatform.values()) {
                if (provider != AdPlatform.Null) {
                    PlatformRegistry.get(provider).init(loadCallback);
                }
            }
            if (!AdScheduler.getInstance().hasType(AdType.Null))
                getHandler().sendEmptyMessage(4);
        }
    };

    private static ProgressDialog progressDialog = null;
    private static Handler handler = null;
    /**
     * Makes init run once; later calls return before touching the activity field.
     */
    private static boolean initStarted = false;
    /**
     * Each cooling flag drops repeat calls of its kind until a background thread clears it: after
     * 1 s for the ad, video, banner and native flags, and after 2 s for the shared click flag.
     */
    private static boolean adCooling = false;
    private static boolean videoCooling = false;
    private static boolean bannerCooling = false;
    private static boolean clickCooling = false;
    private static boolean nativeCooling = false;
    /**
     * Records the platform and type the loading dialog is waiting on; message 5 cancels this pair,
     * and hideLoading resets it to Null.
     */
    private static AdPlatform pendingProvider = null;
    private static AdType pendingAdType = AdType.Video;

    public static void init(Activity activity) {
        // Sdk初始化
        if (initStarted) return;
        // Set before any other work, so a second call during setup also returns early.
        initStarted = true;

        Logger.info("initAd");
        AdController.activity = activity;

        loadingMessage = "Loading...";
        closeButtonText = "close";

        // 判断用户是否付费
        PurchaseState.get(activity);

        // 1ms后初始化各广告平台
        AdController.getHandler().postDelayed(
                AdController.initTask, 1);
    }

    public static void closeAd() {
        // Drops any still-queued message 4, whose handler calls this same method, so one start is
        // not followed by another.
        getHandler().removeMessages(4);
        AdScheduler.getInstance().start(getActivity());
    }

    // 请求插屏广告
    private static void requestInterstitial(final AdRequest adRequest) {
        // A second call within about 1 s is discarded without notifying the request's callback.
        if (adCooling) return;
        adCooling = true;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    adCooling = false;
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }.start();

        // Forces the interstitial type and defers the scheduler call by 1 ms on the main thread,
        // so callers on any thread reach it there.
        adRequest.adType = AdType.AD;
        getHandler().postDelayed(new Runnable() {
            public void run() {
                AdScheduler.getInstance().showInterstitial(adRequest);
            }
        }, 1);
    }

    // 请求视频广告
    private static void requestVideo(final AdRequest adRequest) {
        if (videoCooling) return;
        videoCooling = true;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    videoCooling = false;
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }.start();

        // Same pattern as requestInterstitial, with the type set to Video and the scheduler's
        // video path used.
        adRequest.adType = AdType.Video;
        getHandler().postDelayed(new Runnable() {
            public void run() {
                AdScheduler.getInstance().showVideo(adRequest);
            }
        }, 1);
    }

    // 弹出广告
    public static void show(final int position, final AdCallback adListener) {
        // show adView
        ConfigStore.get(getActivity()).lastShowInfo = "";
        // A null entry means the configuration holds nothing for this position.
        AdEntry adConfig = AdScheduler.getInstance().getEntry(position);
        Logger.info("show()");

        AdRequest adRequest = new AdRequest();
        adRequest.callback = adListener;
        adRequest.position = position;
        adRequest.unordered = false;
        adRequest.platform = AdPlatform.Null;

        if (adConfig == null) {

            // Non-negative positions with no entry fail through the callback and notifyResult;
            // negative positions still request a video with platform Null.
            if (position >= 0) {
                Logger.warn(String.format("位置%d的广告不能显示(服务器控制)",
                        position));
                if (adListener != null) {
                    adListener.onAdFailed(AdType.AD.value);
                }
                if (adRequest.adType != AdType.Native && adRequest.adType != AdType.Banner)
                    AdSdk.notifyResult(0, position);
            } else {
                requestVideo(adRequest);
            }
        } else if ((adConfig.maxShows > 0)
                && (AdScheduler.getInstance().getShowCount(position) >= adConfig.maxShows)) {

            // A maxShows of 0 or less means no limit; for example, with maxShows 3 and a show
            // count of 3 the callback gets onShowLimit instead.
            if (adListener != null) {
                adListener.onShowLimit(adConfig.adType.value);
            }
            if (adRequest.adType != AdType.Native && adRequest.adType != AdType.Banner)
                AdSdk.notifyResult(0, position);

            // 达到服务器设定最大展示次数
        } else {
            boolean unordered = false;

            // Only AD entries with a negative orderIndex are marked unordered.
            if (adConfig.adType == AdType.AD) {
                if (adConfig.orderIndex < 0) {
                    unordered = true;
                }
            }

            if (unordered) {
                adRequest.unordered = true;
            }
            // Probability is per mille: nextInt(1000) yields 0 to 999, so probability 300 shows on
            // draws below 300, about 30% of calls. A value of 1000 or more always shows, and 0 or
            // less never does.
            if ((adConfig.adType == AdType.AD)
                    && (new Random().nextInt(1000) >= adConfig.probability)) {

                // 概率控制位置不显示广告
                if (adListener != null) {
                    Logger.debug("概率控制不显示");
                    adListener.onAdFailed(adConfig.adType.value);
                }
                AdSdk.notifyResult(0, position);

            } else {

                // Takes the configured platform, falling back to Null so the scheduler picks one
                // when that platform lacks the type or has failed it too often.
                adRequest.platform = adConfig.platform;
                // 指定某个广告平台
                if (adRequest.platform != AdPlatform.Null) {

                    // 没有配置这种广告类型
                    if (!PlatformRegistry
                            .get(adRequest.platform).supports(adConfig.adType)) {
                        Logger.debug(adRequest.platform + " 没有 " + adConfig.adType
                                + " 广告");
                        adRequest.platform = AdPlatform.Null;
                    } else if (PlatformRegistry
                            .get(adRequest.platform).failedTooOften(adConfig.adType)) {
                        Logger.debug(adRequest.platform + " 的 " + adConfig.adType
                                + " 广告播放失败次数太多，切换为默认广告");
                        adRequest.platform = AdPlatform.Null;
                    }
                }

                // 按广告类型分别处理
                if (adConfig.adType == AdType.AD) {

                    // 付费用户不弹插屏
                    if (PurchaseState.get(getActivity()).isPaid
                            && AdSdk.noAdsForPaid) {
                        Logger.info("付费用户不展示插屏");

                        // 判断点击是否过快 2s
                    } else if (clickCooling) {
                        Logger.info("防止连播，延迟2s后点击有效");
                    } else {

                        // 2s后解除冷却
                        clickCooling = true;
                        // The 2 s click flag is shared with the Video branch, so a tap on an
                        // interstitial position also blocks video positions for 2 s.
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    clickCooling = false;
                                } catch (Exception e) {
                                    Logger.exception(e);
                                }
                            }
                        }.start();

                        // check插屏cool time
                        if (System.currentTimeMillis() - AdSdk.lastFullTime >= AdSdk.fullInterval * 1000) {
                            // 新玩家/老玩家 分别判断
                            if (!AdSdk.isOldPlayer) {
                                // Reached only once fullInterval seconds have passed since
                                // lastFullTime; otherwise nothing further runs. New players also
                                // need more than newPlayerDelay seconds since startTime; for
                                // example, with a delay of 60 and 45 s played, notifyResult(0) is
                                // sent and the method returns.
                                if (System.currentTimeMillis() - AdSdk.startTime > AdSdk.newPlayerDelay * 1000) {

                                } else {
                                    Logger.info("新玩家游戏时间未超过" + AdSdk.newPlayerDelay + "秒，不弹广告");
                                    AdSdk.notifyResult(0, position);
                                    return;
                                }
                            } else {
                                // Returning players are measured against fullCooldown, also
                                // counted from startTime rather than from the last interstitial.
                                if (System.currentTimeMillis() - AdSdk.startTime > AdSdk.fullCooldown * 1000) {
                                } else {
                                    Logger.info("插屏广告冷却中,冷却时间" + AdSdk.fullCooldown);
                                    AdSdk.notifyResult(0, position);
                                    return;
                                }
                            }
                            // 视频插屏广告 cool 时间
                            if (System.currentTimeMillis()
                                    - PlatformState.lastVideoFullTime > AdSdk.videoFullCooldown * 1000L) {
                                // Only after all three time checks pass is the show recorded and
                                // the interstitial requested; the last check uses the
                                // video-interstitial time kept in PlatformState.
                                EventTracker.recordShow(position);
                                AdController.requestInterstitial(adRequest);
                            } else {
                                Logger.info("视频插屏广告冷却中,冷却时间" + AdSdk.videoFullCooldown);
                                AdSdk.notifyResult(0, position);
                            }
                        }
                    }
                } else if (adConfig.adType == AdType.Video) {

                    // Video positions share the 2 s click flag but skip the purchase check that
                    // interstitials and banners apply.
                    if (clickCooling) {
                        Logger.info("防止连播，延迟2s后点击有效");

                    } else {

                        clickCooling = true;
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                    clickCooling = false;
                                } catch (Exception e) {
                                    Logger.exception(e);
                                }
                            }
                        }.start();

                        // The click is recorded and reported before the cooldown check, so clicks
                        // rejected below are still counted.
                        EventTracker.recordVideoClick(String.valueOf(position));
                        VideoReporter.get(AdController.getActivity()).report(String.valueOf(position));

                        // 防止短时间多次点击视频
                        if (System.currentTimeMillis() - AdSdk.lastVideoTime <= AdSdk.videoCooldown * 1000L) {
                            // A rejected video also shows a toast, reports 0 through notifyResult
                            // and sends "0" to the Unity object's handleResult.
                            Logger.info("视频广告冷却中,冷却时间" + AdSdk.videoCooldown);
                            AdSdk.showToast("please try later!");
                            AdSdk.notifyResult(0, position);
                            UnityPlayer.UnitySendMessage(AdSdk.unityObjectName, "handleResult", "0");
                            return;
                        } else {
                            EventTracker.recordShow(position);
                            EventTracker.recordVideoRequest();
                            AdController.requestVideo(adRequest);
                        }
                    }

                    // 开启插页原生
                } else if (adConfig.adType == AdType.Native) {

                    // Native positions skip the purchase and time checks; only showNative's own 1
                    // s flag applies.
                    EventTracker.recordShow(position);
                    AdController.showNative(position, adListener);

                } else {

                    // 付费用户不展示banner
                    if (PurchaseState.get(getActivity())
                            .isPaid && AdSdk.noAdsForPaid) {
                        // This branch covers Banner and any other type not matched above.
                        Logger.info("付费用户不展示banner");
                    } else {
                        // 统计
                        EventTracker.recordShow(position);
                        AdController.showBanner(position, adListener);
                    }
                }
            }
        }
    }

    // 展示 banner
    public static void showBanner(final int position, AdCallback adCallback) {
        // Called directly, it skips show's configuration, limit and purchase checks; only this 1 s
        // flag applies.
        if (bannerCooling) return;
        bannerCooling = true;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    bannerCooling = false;
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }.start();

        // A fresh request with platform Null lets the scheduler choose the banner source.
        final AdRequest adRequest = new AdRequest();
        adRequest.callback = adCallback;
        adRequest.position = position;
        adRequest.unordered = false;
        adRequest.platform = AdPlatform.Null;
        adRequest.adType = AdType.Banner;

        getHandler().postDelayed(new Runnable() {
            public void run() {
                AdScheduler.getInstance().showBanner(adRequest);
            }
        }, 1);
    }

    // 关闭 banner
    public static void releaseBanner() {
        // Closes whichever banner PlatformState currently tracks and does nothing when there is
        // none.
        if (PlatformState.currentBanner != null) {
            PlatformState.currentBanner.close();
        }
    }

    // 展示原生
    public static void showNative(final int position, AdCallback adCallback) {
        if (nativeCooling) return;
        nativeCooling = true;
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                    nativeCooling = false;
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }.start();

        final AdRequest adRequest = new AdRequest();
        adRequest.callback = adCallback;
        adRequest.position = position;
        adRequest.unordered = false;
        adRequest.platform = AdPlatform.Null;
        adRequest.adType = AdType.Native;

        getHandler().postDelayed(new Runnable() {
            public void run() {
                AdScheduler.getInstance().showNative(adRequest);
            }
        }, 1);
    }

    /**
     * 展现loading
     */
    public static void showLoading(AdPlatform provider, AdType adType) {
        // Loading UI is used only when the switch equals "on" exactly; putting the literal first
        // also makes a null switch return here.
        if (!"on".equals(AdSdk.loadingSwitch)) return;

        // Stored so that a timeout or close button can cancel this platform's request for this
        // type.
        pendingProvider = provider;

        pendingAdType = adType;
        getHandler().sendEmptyMessage(1);
    }

    public static void hideLoading(AdPlatform provider, AdType adType) {
        if (!"on".equals(AdSdk.loadingSwitch)) return;
        // The hide is ignored only for a different provider on the same type. For example, if
        // provider A shows loading for Video, a Video hide from provider B is ignored, while a
        // hide for another type from any provider goes through.
        if ((pendingProvider != provider) && (pendingAdType == adType)) {
            return;
        }

        // Removing message 5 first stops a pending cancel from firing after a successful hide;
        // message 2 then dismisses the dialog.
        getHandler().removeMessages(5);
        getHandler().sendEmptyMessage(2);

        // Reset so that a later message 5 targets the Null entries rather than a finished request.
        pendingAdType = AdType.Null;
        pendingProvider = AdPlatform.Null;
    }

    public static void showToast(String msg) {
        // Goes through the main-looper handler, so callers on any thread can request a toast.
        Message message = new Message();
        message.what = 6;
        message.obj = msg;
        getHandler().sendMessage(message);
    }

    private static Handler getHandler() {
        // Created on first use and bound to the main looper, so every case below runs on the UI
        // thread whichever thread sent the message.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {

                        // Replaces any open dialog with a non-cancellable one and schedules
                        // message 3 for 20 s later in case loading never finishes.
                        case 1: // 等待界面
                            LoadingState.showing = true;

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            progressDialog = new ProgressDialog(
                                    activity);
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(loadingMessage);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();

                            getHandler().sendEmptyMessageDelayed(3, 20000L);
                            break;

                        // Removing message 3 keeps the timeout dialog from appearing after loading
                        // has already ended.
                        case 2: // 等待界面消失
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            LoadingState.showing = false;

                            getHandler().removeMessages(3);
                            getHandler().removeMessages(2);
                            break;

                        // After 20 s with no hide, the dialog is rebuilt with a close button, and
                        // message 5 is scheduled to cancel the pending request 10 s later if
                        // nobody presses it.
                        case 3:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage(loadingMessage);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, closeButtonText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Pressing close cancels the pending platform request at once
                                    // through message 5, and message 2 then follows from case 5.
                                    progressDialog.dismiss();
                                    getHandler()
                                            .sendEmptyMessage(5);

                                    progressDialog = null;
                                }
                            });
                            // Any dismissal clears the showing flag and a queued message 2, so the
                            // flag does not stay set after the user closes the dialog.
                            progressDialog
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        public void onDismiss(DialogInterface dialog) {
                                            getHandler().removeMessages(2);
                                            LoadingState.showing = false;
                                        }
                                    });
                            progressDialog.show();
                            getHandler().sendEmptyMessageDelayed(5, 10000L);
                            break;

                        case 4: // 结束广告
                            AdController.closeAd();
                            break;

                        case 5:
                            // Cancels the remembered platform and type, then hides the dialog
                            // through message 2.
                            PlatformRegistry.get(pendingProvider)
                                    .cancel(pendingAdType);
                            getHandler().sendEmptyMessage(2);
                            break;

                        case 6: // toast
                            Toast.makeText(AdController.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                            break;
                    }

                    super.handleMessage(msg);
                }
            };
        }
        return handler;
    }

}
