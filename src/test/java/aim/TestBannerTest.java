/*
 * Runs the TestBanner activity under Robolectric. One test taps its button and checks that a
 * single bottom-centred 320 by 50 dp banner loads. The other checks that after recreation the ad
 * view belongs to the new activity's window.
 */
package aim;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TestBannerTest {
    @Test
    public void buttonAddsABannerAtTheBottomCentre() {
        TestBanner activity = Robolectric.setupActivity(TestBanner.class);
        // The content frame holds one layout, and that layout's first child is the button tapped
        // below.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();
        // The stub posts its load answer even at zero latency, so the looper must run before
        // "onAdLoaded" is logged.
        ShadowLooper.idleMainLooper();

        FrameLayout container = activity.getBannerContainer();
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) ((PublisherAdView) container.getChildAt(0)).getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // The size is in dp and converted with the screen density, truncated to an int: at density
        // 2.0 the banner is 640 by 100 px.
        assertEquals((int) (320 * density), params.width);
        assertEquals((int) (50 * density), params.height);
        assertEquals("onAdLoaded", ShadowLog.getLogsForTag("Banner").get(0).msg);

        layout.getChildAt(0).performClick();
        // A second tap must not stack another banner; the container still holds one child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void bannerShowsInTheRecreatedActivity() {
        ActivityController<TestBanner> controller = Robolectric.buildActivity(TestBanner.class).setup();
        controller.get().refreshAd();
        controller.recreate();
        TestBanner activity = controller.get();
        activity.refreshAd();
        // The ad view must hang under the recreated activity's decor view, not under the window of
        // the activity that was destroyed.
        assertSame(activity.getWindow().getDecorView(), activity.adView.getRootView());
    }
}
