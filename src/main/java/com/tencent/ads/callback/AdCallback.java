/*
 * Two notices about an ad request, each carrying an AdType value.
 */
package com.tencent.ads.callback;

public interface AdCallback {
    void onAdFailed(int adType);

    void onShowLimit(int adType);
}
