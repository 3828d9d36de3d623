/*
 * Drives the static Increase API inside the GameHost activity and checks what each call leaves
 * behind: the results list, the last toast, log lines and any ad view added to the content frame.
 * Each test calls start() first. The tests expect position 10 to be an interstitial, 20 a rewarded
 * video, 8 a bottom banner and 30 a centred native ad, and an unknown position to fail.
 */
package aim;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncreaseTest extends GameHost {
    /**
     * Gives the newest child of the content frame, where banner and native ads are expected to be
     * added; with no children, getChildAt(-1) yields null, so the instanceof checks are simply
     * false.
     */
    private View lastContentView() {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void eachTypeIsReadyOnceLoaded() throws Exception {
        // Stubbed requests now answer only after the main looper advances 1000 ms, so nothing can
        // be ready straight after start().
        PublisherAdRequest.latencyMillis = 1000;
        start();
        assertFalse(Increase.checkVideoIsReadyToPlay() || Increase.checkFullIsReadyToPlay()
                || Increase.checkBannerIsReadyToPlay());
        idle(1000);
        assertTrue(Increase.checkVideoIsReadyToPlay() && Increase.checkFullIsReadyToPlay()
                && Increase.checkBannerIsReadyToPlay());
    }

    @Test
    public void interstitialEndsInFullClose() throws Exception {
        start();
        show(10);
        // The interstitial stub opens and closes in one posted task, so a single show already
        // yields onFullClose.
        assertEquals("展示插屏成功", lastToast());
        assertEquals(Collections.singletonList("onFullClose"), results);
    }

    @Test
    public void videoRewardsThenCoolsDown() throws Exception {
        start();
        show(20);
        assertEquals("展示视频成功", lastToast());
        // A second video straight after the first is expected to be refused as too early, which
        // gives onVideoSkip and the "please try later!" toast.
        show(20);
        assertEquals(Arrays.asList("onVideoSuccess", "onVideoSkip"), results);
        assertEquals("please try later!", lastToast());
        // The UnityPlayer stub logs gameObject.method(message), so this line is
        // UnitySendMessage("AdManager", "handleResult", "0").
        assertEquals("AdManager.handleResult(0)", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() throws Exception {
        start();
        show(8);
        View banner = lastContentView();
        assertTrue(banner instanceof PublisherAdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("展示Banner成功", lastToast());
        Increase.closeBannerAd();
        // Closing must detach the banner from its parent, not just hide it.
        assertNull(banner.getParent());
    }

    @Test
    public void nativeShowsInTheCentre() throws Exception {
        start();
        show(30);
        View ad = lastContentView();
        assertTrue(ad instanceof PublisherAdView);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
    }

    @Test
    public void unknownPositionFails() throws Exception {
        start();
        show(99);
        assertEquals(Collections.singletonList("onAdFail"), results);
    }

    @Test
    public void toastAndEventLog() throws Exception {
        start();
        Increase.showToast("hello");
        Increase.commonLog("level", "3");
        // The checks come after idle(10), so any work these calls post to the main looper has run.
        idle(10);
        assertEquals("hello", lastToast());
        // Key and value are expected joined with ": ", so ("level", "3") gives "level: 3".
        assertEquals("level: 3", ShadowLog.getLogsForTag("EventTracker").get(0).msg);
    }

    @Test
    public void unpaidChargeKeepsAds() throws Exception {
        start();
        // The Billing stub answers unpaid by default and posts its answer, so idle(10) lets
        // onPayStatus arrive before the show.
        Increase.doChargeForString("item1");
        idle(10);
        show(10);
        assertEquals(Arrays.asList("onPayStatus unpaid", "onFullClose"), results);
    }

    @Test
    public void paidChargeKeepsInterstitialsAndBannersAway() throws Exception {
        start();
        // setPaying is static and stays set for the rest of this test.
        Billing.setPaying(true);
        Increase.doChargeForString("item1");
        idle(10);
        // The second start() checks that a paid state still holds after a restart: neither the
        // interstitial nor the banner may appear.
        start();
        show(10);
        show(8);
        assertEquals(Collections.singletonList("onPayStatus paid"), results);
        assertFalse(lastContentView() instanceof PublisherAdView);
    }

    @Test
    public void h5PageHearsEachResult() throws Exception {
        WebView page = new WebView(game);
        game.setContentView(page);
        coolDown();
        Increase.initH5(game);
        idle(10);
        show(10);
        // Results reach the page as JavaScript: onFullClose() for an interstitial, and
        // onVideoClose(true) or onVideoClose(false) depending on whether the video rewarded.
        assertEquals("onFullClose()", shadowOf(page).getLastEvaluatedJavascript());
        show(20);
        assertEquals("onVideoClose(true)", shadowOf(page).getLastEvaluatedJavascript());
        show(20);
        assertEquals("onVideoClose(false)", shadowOf(page).getLastEvaluatedJavascript());
    }
}
