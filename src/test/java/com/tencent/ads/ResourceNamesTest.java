/*
 * Checks the fixed strings that DialogResources and ResourcePaths.Paths return: dialog resource
 * names and ids, asset image paths and config names.
 */
package com.tencent.ads;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ResourceNamesTest {
    @Test
    public void namesAreTheOnesTheFilesGive() {
        // Resource and id names are bare names, with no type prefix or file extension.
        assertEquals("bg_dialog", DialogResources.getBackgroundRes());
        assertEquals("dialog_selector_top", DialogResources.getTopSelectorRes());
        assertEquals("dialog_selector_bottom", DialogResources.getBottomSelectorRes());
        assertEquals("dialog_selector", DialogResources.getSelectorRes());
        assertEquals("dialog_lv", DialogResources.getListViewId());
        assertEquals("tv_dialog", DialogResources.getDialogTextViewId());
        assertEquals("dialog_photo_pager", DialogResources.getPhotoPagerRes());
        assertEquals("item_dialog", DialogResources.getItemDialogRes());
        // Image paths include the "assets/" folder and the .png extension, while the config names
        // below are bare names.
        assertEquals("assets/icon_native.png", ResourcePaths.Paths.getIconPath());
        assertEquals("assets/back_native.png", ResourcePaths.Paths.getBackPath());
        assertEquals("assets/ad_break.png", ResourcePaths.Paths.getAdBreakPath());
        assertEquals("assets/ad_breaktranslate.png", ResourcePaths.Paths.getAdBreakTranslatePath());
        assertEquals("ad_config", ResourcePaths.Paths.getAdConfig());
        assertEquals("data_config", ResourcePaths.Paths.getDataConfig());
        assertEquals("pay_config", ResourcePaths.Paths.getPayConfig());
    }
}
