/*
 * Logs a platform's load outcome, including the error code on failure. In both cases it passes the
 * platform and type to AdController.hideLoading.
 */
package com.tencent.ads.callback.load;

import com.tencent.ads.AdController;
import com.tencent.ads.Logger;
import com.tencent.ads.model.AdDefine.AdType;
import com.tencent.ads.platform.AdPlatform;

/**
 * Every platform reports its loads here.
 */
public class LoadCallback {
    public void onLoaded(AdPlatform platform, AdType adType) {
        Logger.info(platform + " " + adType + " loaded");
        AdController.hideLoading(platform, adType);
    }

    public void onFailed(AdPlatform platform, AdType adType, int errorCode) {
        Logger.warn(platform + " " + adType + " failed to load: " + errorCode);
        AdController.hideLoading(platform, adType);
    }
}
