/*
 * Ad platforms; Null means none was chosen and maps to no adapter.
 */
package com.tencent.ads.platform;

public enum AdPlatform {
    Null, Google
}
