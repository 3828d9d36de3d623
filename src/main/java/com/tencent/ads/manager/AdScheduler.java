/*
 * Routes ad requests to a platform adapter and counts the shows of each position. A request's
 * platform is used as given; when it is Null, the first adapter that supports the type and has not
 * failed too often is taken. Candidates come in enum order, or shuffled for an unordered request.
 * An adapter that accepts the show bumps the position's count and stores a summary in
 * ConfigStore.lastShowInfo. Otherwise the request's callback and AdSdk.notifyResult(0, position)
 * report the failure. Entries are read from ConfigStore on every call, and adapters are looked up
 * through PlatformRegistry.
 */
package com.tencent.ads.manager;

import android.app.Activity;

import com.tencent.ads.AdController;
import com.tencent.ads.Logger;
import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.model.AdEntry;
import com.tencent.ads.model.AdRequest;
import com.tencent.ads.platform.AdPlatform;
import com.tencent.ads.platform.GoogleAdapter;
import com.tencent.ads.platform.PlatformRegistry;
import com.tencent.sdk.AdSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each request to a platform and counts the shows of each position.
 */
public class AdScheduler {
    private static AdScheduler instance = null;
    /**
     * Shows per position since the last start; a position never shown reads as 0.
     */
    private final Map<Integer, Integer> showCounts = new HashMap<>();

    public static AdScheduler getInstance() {
        if (instance == null) instance = new AdScheduler();
        return instance;
    }

    public void start(Activity activity) {
        Logger.info("AdScheduler start");
        // A new start counts every position from zero again; the activity is not used.
        showCounts.clear();
    }

    public AdEntry getEntry(int position) {
        // Gives null when the position has no entry in ad_config.
        return entries().get(position);
    }

    public int getShowCount(int position) {
        Integer count = showCounts.get(position);
        return count == null ? 0 : count;
    }

    public boolean hasType(AdType adType) {
        for (AdEntry entry : entries().values()) {
            if (entry.adType == adType) return true;
        }
        return false;
    }

    public boolean isReady(AdType adType) {
        // Ready when any non-Null platform, tried in enum order, has a loaded ad of the type.
        for (AdPlatform platform : platforms(false)) {
            if (PlatformRegistry.get(platform).isReady(adType)) return true;
        }
        return false;
    }

    public void showInterstitial(AdRequest adRequest) {
        show(adRequest);
    }

    public void showVideo(AdRequest adRequest) {
        show(adRequest);
    }

    public void showBanner(AdRequest adRequest) {
        show(adRequest);
    }

    public void showNative(AdRequest adRequest) {
        show(adRequest);
    }

    private void show(AdRequest adRequest) {
        AdPlatform platform = adRequest.platform;
        if (platform == AdPlatform.Null) {
            // With only Null and Google in AdPlatform, the single candidate is Google, so the
            // result is Google or no platform at all.
            for (AdPlatform candidate : platforms(adRequest.unordered)) {
                GoogleAdapter adapter = PlatformRegistry.get(candidate);
                if (adapter.supports(adRequest.adType) && !adapter.failedTooOften(adRequest.adType)) {
                    platform = candidate;
                    break;
                }
            }
        }
        // A show counts only when the adapter returns true, which for a video can mean it is still
        // loading; for example, position 5 accepted twice reads 2.
        if (platform != AdPlatform.Null && PlatformRegistry.get(platform).show(adRequest)) {
            showCounts.put(adRequest.position, getShowCount(adRequest.position) + 1);
            ConfigStore.get(AdController.getActivity()).lastShowInfo =
                    platform + " " + adRequest.adType + " " + adRequest.position;
            return;
        }
        Logger.warn("位置" + adRequest.position + "没有可展示的" + adRequest.adType + "广告");
        // The callback is optional; the game still hears of the failure through notifyResult.
        if (adRequest.callback != null) {
            adRequest.callback.onAdFailed(adRequest.adType.value);
        }
        AdSdk.notifyResult(0, adRequest.position);
    }

    private static List<AdPlatform> platforms(boolean unordered) {
        // A fresh list on each call, so shuffling never reorders AdPlatform.values() for anyone
        // else.
        List<AdPlatform> platforms = new ArrayList<>(Arrays.asList(AdPlatform.values()));
        platforms.remove(AdPlatform.Null);
        if (unordered) Collections.shuffle(platforms);
        return platforms;
    }

    private static Map<Integer, AdEntry> entries() {
        return ConfigStore.get(AdController.getActivity()).entries;
    }
}
