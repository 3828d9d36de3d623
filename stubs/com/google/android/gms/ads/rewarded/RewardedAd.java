// Stand-in for Google Mobile Ads (not served by any registry): a rewarded video; showing it opens
// it, rewards the user and closes it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RewardedAd {
    private final Context context;
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest request, final RewardedAdLoadCallback callback) {
        request.answer(context, new AdListener() {
            public void onAdLoaded() {
                callback.onRewardedAdLoaded();
            }

            public void onAdFailedToLoad(int errorCode) {
                callback.onRewardedAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Unlike the real rewarded ad, which stays up until the user closes it, this stub ignores the
     * activity and opens, rewards and closes in one posted task.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward();
                callback.onRewardedAdClosed();
            }
        });
    }
}
