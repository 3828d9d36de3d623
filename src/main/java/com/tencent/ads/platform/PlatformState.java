/*
 * Static state set by GoogleAdapter: the banner on screen and the last video start.
 */
package com.tencent.ads.platform;

public class PlatformState {
    // 正在展示的 banner
    public static GoogleAdapter currentBanner = null;
    // 上次展示视频的时间
    public static long lastVideoFullTime = 0;
}
