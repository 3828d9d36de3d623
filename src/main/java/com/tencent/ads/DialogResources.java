/*
 * Returns the names of dialog drawables and layouts resolved through ResourceUtil, plus two view
 * ids returned as plain literals.
 */
package com.tencent.ads;

import com.tencent.ads.util.ResourceUtil;

/*
	弹出框资源名。
*/

public class DialogResources {
    // 背景
    public static String getBackgroundRes() {
        return ResourceUtil.resolve("bg_dialog");
    }

    // 上按钮效果
    public static String getTopSelectorRes() {
        return ResourceUtil.resolve("dialog_selector_top");
    }

    // 下按钮效果
    public static String getBottomSelectorRes() {
        return ResourceUtil.resolve("dialog_selector_bottom");
    }

    // 按钮效果
    public static String getSelectorRes() {
        return ResourceUtil.resolve("dialog_selector");
    }

    // 列表
    public static String getListViewId() {
        // The two view ids are returned directly, not passed through ResourceUtil.resolve like the
        // other getters.
        return "dialog_lv";
    }

    public static String getDialogTextViewId() {
        return "tv_dialog";
    }

    public static String getPhotoPagerRes() {
        return ResourceUtil.resolve("dialog_photo_pager");
    }

    /*
     * 列表子项
     */
    public static String getItemDialogRes() {
        return ResourceUtil.resolve("item_dialog");
    }
}
