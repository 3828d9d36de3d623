// Stand-in for Google Mobile Ads (not served by any registry): an ad request, answered on the main
// looper as the network would answer it: loaded while the device is online, a network error if not.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public final class PublisherAdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    /** How long the network takes to answer; only a test changes it. */
    public static long latencyMillis = 0;

    private final List<String> testDevices;

    private PublisherAdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    /**
     * This method is not in the real class. Here being offline is the only way a load fails.
     */
    public void answer(Context context, final AdListener listener) {
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        }, latencyMillis);
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(testDevices);
        }
    }
}
