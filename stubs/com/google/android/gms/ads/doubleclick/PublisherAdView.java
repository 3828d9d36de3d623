// Stand-in for Google Mobile Ads (not served by any registry): a banner or rectangle ad, drawn as a
// solid-coloured view.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignores the sizes and unit id, unlike the real view.
     */
    public void loadAd(PublisherAdRequest request) {
        request.answer(getContext(), adListener);
    }

    /** Ends the ad: what it loads after this reaches no listener. */
    public void destroy() {
        adListener = new AdListener() {
        };
    }
}
