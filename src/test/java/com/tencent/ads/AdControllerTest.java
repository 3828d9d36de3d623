/*
 * Tests the scheduling rules behind Increase's show calls. Each test changes one setting on an
 * AdScheduler entry or on AdSdk's static fields, then checks which results position 10
 * (interstitial) or 20 (video) produces. The rules covered are show limits, probability, intervals
 * and cooldowns, new and old player delays, skipping a platform after repeated failures, and the
 * loading dialog shown while a video loads.
 */
package com.tencent.ads;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.ProgressDialog;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.tencent.ads.manager.AdScheduler;
import com.tencent.sdk.AdSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import aim.GameHost;
import aim.Increase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdControllerTest extends GameHost {
    @Test
    public void showLimitStopsThePosition() throws Exception {
        start();
        // With one show allowed, the first call plays and the second fails.
        AdScheduler.getInstance().getEntry(10).maxShows = 1;
        show(10);
        show(10);
        assertEquals(Arrays.asList("onFullClose", "onAdFail"), results);
    }

    @Test
    public void probabilityZeroNeverShows() throws Exception {
        start();
        AdScheduler.getInstance().getEntry(10).probability = 0;
        show(10);
        assertEquals(Collections.singletonList("onAdFail"), results);
    }

    @Test
    public void interstitialWaitsForItsInterval() throws Exception {
        start();
        // The interval is in seconds and lastFullTime is in milliseconds: moving lastFullTime back
        // 31000 ms gives 31 s, which is more than 30 s, so the second show passes. Inside the
        // interval, the first show is expected to report nothing at all, not even onAdFail.
        AdSdk.fullInterval = 30;
        AdSdk.lastFullTime = System.currentTimeMillis();
        show(10);
        assertEquals(Collections.emptyList(), results);
        AdSdk.lastFullTime -= 31000;
        show(10);
        assertEquals(Collections.singletonList("onFullClose"), results);
    }

    @Test
    public void newAndOldPlayersWaitTheirDelays() throws Exception {
        start();
        assertFalse(AdSdk.isOldPlayer);
        AdSdk.newPlayerDelay = 60;
        show(10);
        // The second start() makes the player old, so newPlayerDelay no longer blocks. A
        // fullCooldown of 60 then fails the show that comes right after the one that played.
        start();
        assertTrue(AdSdk.isOldPlayer);
        AdSdk.newPlayerDelay = 60;
        show(10);
        AdSdk.fullCooldown = 60;
        show(10);
        assertEquals(Arrays.asList("onAdFail", "onFullClose", "onAdFail"), results);
    }

    @Test
    public void platformThatFailedTooOftenIsSkipped() throws Exception {
        ShadowConnectivityManager network = shadowOf(game.getSystemService(ConnectivityManager.class));
        NetworkInfo online = game.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network, every stubbed load fails with a network error. The saved
        // NetworkInfo restores the connection later.
        network.setActiveNetworkInfo(null);
        start();
        show(10);
        show(10);
        network.setActiveNetworkInfo(online);
        // Even once online again, the failed platform is expected to stay skipped, so this show
        // fails and nothing becomes ready.
        show(10);
        idle(10);
        assertFalse(Increase.checkFullIsReadyToPlay());
        assertEquals(Arrays.asList("onAdFail", "onAdFail", "onAdFail"), results);
    }

    @Test
    public void loadingDialogGoesWhenTheVideoPlays() throws Exception {
        PublisherAdRequest.latencyMillis = 5000;
        start();
        show(20);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // A tap while the video loads must not queue a second play; only one onVideoSuccess is
        // expected.
        show(20); // a second tap while it loads
        idle(5000);
        assertFalse(loading.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Collections.singletonList("onVideoSuccess"), results);
    }

    @Test
    public void loadingDialogCloseButtonCancelsTheVideo() throws Exception {
        PublisherAdRequest.latencyMillis = 60000;
        start();
        show(20);
        idle(20000);
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        loading.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 20000 plus 40000 ms reaches the 60000 ms answer. The cancelled video must not play when
        // the late load arrives, so only onVideoSkip is recorded.
        idle(40000);
        assertFalse(loading.isShowing());
        assertEquals(Collections.singletonList("onVideoSkip"), results);
    }
}
