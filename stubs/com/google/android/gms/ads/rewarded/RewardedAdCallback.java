// Stand-in for Google Mobile Ads (not served by any registry): what a shown rewarded ad reports.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onUserEarnedReward() {
    }

    public void onRewardedAdClosed() {
    }
}
