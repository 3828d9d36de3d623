// Stand-in for Google Mobile Ads (not served by any registry): a full-screen ad; showing it opens
// and closes it at once.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        request.answer(context, adListener);
    }

    /**
     * Fires even when unloaded; the real ad then shows nothing.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
