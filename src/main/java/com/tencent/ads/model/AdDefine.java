/*
 * AdType's value is the int passed to AdCallback; Null, with value 0, means no type.
 */
package com.tencent.ads.model;

public class AdDefine {
    public enum AdType {
        AD(1), Video(2), Banner(3), Native(4), Null(0);

        public final int value;

        AdType(int value) {
            this.value = value;
        }
    }
}
