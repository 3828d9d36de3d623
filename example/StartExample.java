/*
 * Runs the SDK end to end in one Robolectric test and prints what each call leads to, asserting
 * nothing. It first starts an H5 game whose activity holds a WebView, printing the JavaScript the
 * page last received after each ad. Then it starts a Java game whose callback prints every result,
 * checks readiness, shows several positions, closes the banner, and tries a toast, a charge and an
 * event log. Last, it clicks TestBanner's button. Each ad and each action goes through step, which
 * idles the main looper and then waits out AdController's click guard.
 */
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tt.HtmlCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import aim.Increase;
import aim.TestBanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, under Robolectric (the Android host): an H5 game in a WebView, then a Java game, call
 * the Increase facade; then TestBanner's button is clicked. It prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Runs the main-looper tasks due within the next 100 ms, such as a posted
     * Increase.AdSuccessTask, so that their effects can be read right after.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Compares the toast count from before and after the action, so a toast left over from an
     * earlier step is not printed again; "none" means no new toast appeared.
     */
    private static void step(String call, Runnable action) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        action.run();
        idle();
        System.out.println(call + " -> toast: "
                + (ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : "none"));
        Thread.sleep(2100); // AdController takes one click every 2 s
    }

    private static void showAd(final int position) throws InterruptedException {
        step("showAd(" + position + ")", new Runnable() {
            public void run() {
                Increase.showAd(position);
            }
        });
    }

    @Test
    public void start() throws Exception {
        // The WebView is made the content view so the JavaScript evaluated on it can be read back
        // from its shadow below.
        Activity page = Robolectric.setupActivity(Activity.class);
        final WebView webView = new WebView(page);
        page.setContentView(webView);
        Increase.initH5(page);
        idle();
        Thread.sleep(100); // the game runs a moment before its first ad
        showAd(10);
        // getLastEvaluatedJavascript gives only the latest script, so a line repeats the earlier
        // one when this ad sent nothing new.
        System.out.println("  page got " + shadowOf(webView).getLastEvaluatedJavascript());
        showAd(20);
        System.out.println("  page got " + shadowOf(webView).getLastEvaluatedJavascript());
        showAd(20);
        System.out.println("  page got " + shadowOf(webView).getLastEvaluatedJavascript());

        // A second activity hosts the Java game, whose callback prints each result instead of
        // recording it.
        Activity game = Robolectric.setupActivity(Activity.class);
        Increase.initJava(game, new HtmlCallback() {
            public void onAdFail(String msg) {
                System.out.println("  game got onAdFail(" + msg + ")");
            }

            public void onVideoSuccess() {
                System.out.println("  game got onVideoSuccess");
            }

            public void onVideoSkip() {
                System.out.println("  game got onVideoSkip");
            }

            public void onPayStatus(String payState) {
                System.out.println("  game got onPayStatus(" + payState + ")");
            }

            public void onFullClose() {
                System.out.println("  game got onFullClose");
            }
        });
        idle();
        System.out.println("ready: video " + Increase.checkVideoIsReadyToPlay() + ", full "
                + Increase.checkFullIsReadyToPlay() + ", banner " + Increase.checkBannerIsReadyToPlay());
        for (int position : new int[]{10, 20, 8, 30, 99}) {
            showAd(position);
        }
        // Child counts taken before and after closeBannerAd show whether a view left the first
        // activity's content area.
        ViewGroup content = page.findViewById(android.R.id.content);
        System.out.println("views on screen: " + content.getChildCount());
        Increase.closeBannerAd();
        System.out.println("closeBannerAd -> views on screen: " + content.getChildCount());
        step("showToast", new Runnable() {
            public void run() {
                Increase.showToast("hello");
            }
        });
        step("doChargeForString(item1)", new Runnable() {
            public void run() {
                Increase.doChargeForString("item1");
            }
        });
        Increase.commonLog("level", "3");

        // The click needs TestBanner's content to hold a root group whose first child is the
        // button; any other layout makes the casts or the index fail.
        TestBanner testBanner = Robolectric.setupActivity(TestBanner.class);
        ((ViewGroup) ((ViewGroup) testBanner.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0).performClick();
        idle();
        // Gravity prints as an int; for example Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, which
        // GoogleAdapter uses for banners, is 80 | 1 = 81.
        System.out.println("TestBanner: banner views " + testBanner.getBannerContainer().getChildCount()
                + ", gravity " + ((android.widget.FrameLayout.LayoutParams) testBanner.getBannerContainer()
                .getChildAt(0).getLayoutParams()).gravity);
        // Prints every line logged under these tags during the test, as ShadowLog keeps them.
        for (String tag : new String[]{"Banner", "EventTracker", "UnityPlayer"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println("log " + tag + ": " + item.msg);
            }
        }
    }
}
