package com.tencent.ads.model;

import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.platform.AdPlatform;

/**
 * One position of ad_config.
 */
public class AdEntry {
    /**
     * Keyed by position. A Null platform lets the scheduler choose.
     */
    public int position;
    public AdType adType;
    public AdPlatform platform;
    // 0: no limit
    public int maxShows;
    // < 0: an interstitial taken from the platforms in random order
    public int orderIndex;
    // out of 1000
    public int probability;
}
