package com.tencent.ads.util;

public class ResourceUtil {
    // 资源与 assets 文件按所给的名字打包
    public static String resolve(String name) {
        // The name is returned as given, with nothing added.
        return name;
    }
}
