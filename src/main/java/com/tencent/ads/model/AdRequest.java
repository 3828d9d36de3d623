/*
 * One show request as AdScheduler reads it; a Null platform lets the scheduler pick one.
 */
package com.tencent.ads.model;

import com.tencent.ads.callback.AdCallback;
import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.platform.AdPlatform;

public class AdRequest {
    public AdCallback callback;
    public int position;
    public boolean unordered;
    public AdPlatform platform;
    public AdType adType;
}
