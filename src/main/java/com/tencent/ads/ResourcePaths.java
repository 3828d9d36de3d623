/*
 * Builds asset paths and configuration names from resource names resolved by ResourceUtil. The
 * image getters wrap the resolved name as "assets/" plus the name plus ".png", while the
 * configuration getters return the resolved name bare.
 */
package com.tencent.ads;

import com.tencent.ads.util.ResourceUtil;

public class ResourcePaths {
    public static class Paths {
        /**
         * Read only by getPayConfig; no code here assigns it.
         */
        private static String payConfigName = "pay_config";

        // 图标图片
        public static String getIconPath() {
            // For example, if resolve returns "x", the result is "assets/x.png"; the same wrapping
            // applies to the other three image getters.
            return "assets/" + ResourceUtil.resolve("icon_native") + ".png";
        }

        // 返回按钮
        public static String getBackPath() {
            return "assets/" + ResourceUtil.resolve("back_native") + ".png";
        }

        public static String getAdBreakPath() {
            return "assets/" + ResourceUtil.resolve("ad_break") + ".png";
        }

        public static String getAdBreakTranslatePath() {
            return "assets/" + ResourceUtil.resolve("ad_breaktranslate") + ".png";
        }

        // 广告配置
        public static String getAdConfig() {
            return ResourceUtil.resolve("ad_config");
        }

        // 数据配置
        public static String getDataConfig() {
            return ResourceUtil.resolve("data_config");
        }

        // 支付配置
        public static String getPayConfig() {
            // Resolves the name held in payConfigName rather than a literal, unlike the other
            // getters.
            return ResourceUtil.resolve(payConfigName);
        }
    }
}
