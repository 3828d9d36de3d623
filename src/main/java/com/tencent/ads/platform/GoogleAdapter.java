/*
 * Drives the Google ads library for four ad types. At init it preloads the interstitial, the
 * rewarded video and the banner, then tracks per type whether an ad is ready, whether a load is
 * running, and how many loads in a row have failed. AdScheduler calls supports, failedTooOften and
 * show. A ready ad is shown; otherwise a load starts, and a video asked for before it has loaded
 * waits in pendingVideo and plays once its load succeeds. Show outcomes go to AdSdk.notifyResult
 * and load outcomes to the LoadCallback, both through the inner Listener. init must run first,
 * because it creates the state every other method uses.
 */
package com.tencent.ads.platform;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tencent.ads.AdController;
import com.tencent.ads.callback.load.LoadCallback;
import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.model.AdRequest;
import com.tencent.sdk.AdSdk;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Google ads: interstitials, rewarded videos, banners (320x50, bottom centre) and native ads
 * (300x250, centre).
 */
public class GoogleAdapter {
    private static final String FULL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    private static final String VIDEO_UNIT = "ca-app-pub-3940256099942544/5224354917";
    private static final String BANNER_UNIT = "ca-app-pub-3940256099942544/6300978111";
    // 连续加载失败次数上限
    private static final int MAX_FAILURES = 3;

    private LoadCallback loadCallback;
    private PublisherInterstitialAd interstitial;
    private RewardedAd rewardedAd;
    private PublisherAdView banner;
    /**
     * Types holding a loaded ad not yet used; a banner stays in the set after it is shown, so it
     * can be added again without a reload.
     */
    private Set<AdType> ready;
    /**
     * Types with a load in flight, so that show does not start a second one.
     */
    private Set<AdType> loading;
    /**
     * Failed loads in a row per type; a successful load removes the type's count.
     */
    private Map<AdType, Integer> failures;
    /**
     * The one video request waiting for its load; a newer request replaces it.
     */
    private AdRequest pendingVideo;
    /**
     * The position of the interstitial on screen, read when it closes, because the interstitial's
     * listener is built only once, in init.
     */
    private int fullPosition;

    public void init(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        // Fresh sets on each init, so a second init forgets the earlier readiness, failures and
        // any waiting video.
        ready = EnumSet.noneOf(AdType.class);
        loading = EnumSet.noneOf(AdType.class);
        failures = new EnumMap<>(AdType.class);
        pendingVideo = null;

        interstitial = new PublisherInterstitialAd(activity());
        interstitial.setAdUnitId(FULL_UNIT);
        // A closed interstitial always reports result 1 and then loads the next one, so one is
        // ready for the next request.
        interstitial.setAdListener(new Listener(AdType.AD) {
            public void onAdClosed() {
                AdSdk.notifyResult(1, fullPosition);
                load(AdType.AD);
            }
        });
        banner = new PublisherAdView(activity());
        banner.setAdSizes(AdSize.BANNER);
        banner.setAdUnitId(BANNER_UNIT);
        banner.setAdListener(new Listener(AdType.Banner));

        // Native ads are not preloaded; each native show loads its own view.
        load(AdType.AD);
        load(AdType.Video);
        load(AdType.Banner);
    }

    public boolean supports(AdType adType) {
        return adType != AdType.Null;
    }

    /**
     * True once three loads of the type have failed with no success between them; for example,
     * counts 1, 2, 3 give true at 3, and the next successful load clears the count.
     */
    public boolean failedTooOften(AdType adType) {
        Integer count = failures.get(adType);
        return count != null && count >= MAX_FAILURES;
    }

    public boolean isReady(AdType adType) {
        return ready.contains(adType);
    }

    // 关闭等待界面时取消等待中的视频
    public void cancel(AdType adType) {
        // Only a waiting video is affected: its position gets result 0 and the request is dropped.
        // Other types are ignored.
        if (adType == AdType.Video && pendingVideo != null) {
            AdSdk.notifyResult(0, pendingVideo.position);
            pendingVideo = null;
        }
    }

    /**
     * true means the request was handled: the ad was shown, or it is a video that will play after
     * its load. false makes AdScheduler report the failure at once.
     */
    public boolean show(final AdRequest adRequest) {
        AdType adType = adRequest.adType;
        if (adType == AdType.Native) {
            // Native ads skip the ready set; their result is reported later by the view's own
            // listener.
            showNative(adRequest.position);
            return true;
        }
        if (!ready.contains(adType)) {
            if (adType == AdType.Video) {
                // 视频未加载好: 显示等待界面, 加载好后播放
                pendingVideo = adRequest;
                AdController.showLoading(AdPlatform.Google, adType);
            }
            if (!loading.contains(adType)) load(adType);
            // A missing video counts as handled because its result comes later, while a missing
            // interstitial or banner returns false.
            return adType == AdType.Video;
        }
        if (adType == AdType.Banner) {
            // Closing first detaches the one banner view, since Android refuses to add a view that
            // still has a parent.
            close();
            activity().addContentView(banner, layoutParams(320, 50, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            PlatformState.currentBanner = this;
            AdSdk.notifyResult(1, adRequest.position);
        } else if (adType == AdType.AD) {
            // Taken out of ready before it is shown, so a second request cannot show the same
            // interstitial; lastFullTime stamps the show.
            ready.remove(adType);
            fullPosition = adRequest.position;
            AdSdk.lastFullTime = System.currentTimeMillis();
            interstitial.show();
        } else {
            play(adRequest);
        }
        return true;
    }

    // 关闭 banner
    public void close() {
        // Works whether or not the banner is attached, and clears currentBanner either way.
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        PlatformState.currentBanner = null;
    }

    private void play(final AdRequest adRequest) {
        // Both time fields get the same instant of this video's start.
        ready.remove(AdType.Video);
        AdSdk.lastVideoTime = PlatformState.lastVideoFullTime = System.currentTimeMillis();
        rewardedAd.show(activity(), new RewardedAdCallback() {
            private boolean rewarded = false;

            public void onUserEarnedReward() {
                rewarded = true;
            }

            public void onRewardedAdClosed() {
                // Result 1 only if the reward was earned before closing; 0 makes AdSdk call
                // onVideoSkip for a video position. The next video then starts loading.
                AdSdk.notifyResult(rewarded ? 1 : 0, adRequest.position);
                load(AdType.Video);
            }
        });
    }

    private void showNative(final int position) {
        // A new 300x250 dp view for each call, added at the centre before it loads.
        final PublisherAdView view = new PublisherAdView(activity());
        view.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        view.setAdUnitId(BANNER_UNIT);
        view.setAdListener(new Listener(AdType.Native) {
            public void onAdLoaded() {
                super.onAdLoaded();
                AdSdk.notifyResult(1, position);
            }

            public void onAdFailedToLoad(int errorCode) {
                ((ViewGroup) view.getParent()).removeView(view);
                super.onAdFailedToLoad(errorCode);
                AdSdk.notifyResult(0, position);
            }
        });
        activity().addContentView(view, layoutParams(300, 250, Gravity.CENTER));
        view.loadAd(new PublisherAdRequest.Builder().build());
    }

    private void load(AdType adType) {
        // Marked as loading before the request starts, so show will not start a duplicate
        // meanwhile.
        loading.add(adType);
        PublisherAdRequest request = new PublisherAdRequest.Builder().build();
        if (adType == AdType.AD) {
            interstitial.loadAd(request);
        } else if (adType == AdType.Banner) {
            banner.loadAd(request);
        } else {
            // Each video load builds a new RewardedAd, and a Listener is bridged in so videos
            // share the same ready, loading and failure handling.
            rewardedAd = new RewardedAd(activity(), VIDEO_UNIT);
            final Listener listener = new Listener(AdType.Video);
            rewardedAd.loadAd(request, new RewardedAdLoadCallback() {
                public void onRewardedAdLoaded() {
                    listener.onAdLoaded();
                }

                public void onRewardedAdFailedToLoad(int errorCode) {
                    listener.onAdFailedToLoad(errorCode);
                }
            });
        }
    }

    private static Activity activity() {
        return AdController.getActivity();
    }

    private static FrameLayout.LayoutParams layoutParams(int widthDp, int heightDp, int gravity) {
        // Converts dp to pixels by the display density and truncates; for example, 320x50 at
        // density 2.0 gives 640x100 px, and at 1.5 gives 480x75.
        float density = activity().getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (widthDp * density), (int) (heightDp * density));
        params.gravity = gravity;
        return params;
    }

    /**
     * Keeps the state of one ad type and reports its loads to the load callback.
     */
    private class Listener extends AdListener {
        private final AdType adType;

        Listener(AdType adType) {
            this.adType = adType;
        }

        /**
         * State is updated before the load callback hears of it. A waiting video is then taken out
         * of pendingVideo before play, so it plays only once.
         */
        public void onAdLoaded() {
            loading.remove(adType);
            failures.remove(adType);
            ready.add(adType);
            loadCallback.onLoaded(AdPlatform.Google, adType);
            if (adType == AdType.Video && pendingVideo != null) {
                AdRequest adRequest = pendingVideo;
                pendingVideo = null;
                play(adRequest);
            }
        }

        public void onAdFailedToLoad(int errorCode) {
            loading.remove(adType);
            Integer count = failures.get(adType);
            // The first failure stores 1, and each later one adds 1; for example, going from 2 to
            // 3 makes failedTooOften true. cancel then ends a waiting video with result 0.
            failures.put(adType, count == null ? 1 : count + 1);
            loadCallback.onFailed(AdPlatform.Google, adType, errorCode);
            cancel(adType);
        }
    }
}
