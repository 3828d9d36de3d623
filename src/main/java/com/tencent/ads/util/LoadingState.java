/*
 * Holds one global flag, false until some code sets it.
 */
package com.tencent.ads.util;

public class LoadingState {
    // 等待界面是否在显示
    public static boolean showing = false;
}
