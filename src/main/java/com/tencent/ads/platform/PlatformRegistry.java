/*
 * Maps Google to its one shared adapter; any other value, Null included, gives null.
 */
package com.tencent.ads.platform;

public class PlatformRegistry {
    private static final GoogleAdapter google = new GoogleAdapter();

    public static GoogleAdapter get(AdPlatform platform) {
        return platform == AdPlatform.Google ? google : null;
    }
}
