package aim;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.tencent.ads.AdController;
import com.tencent.ads.manager.ConfigStore;
import com.tencent.ads.platform.PlatformState;
import com.tencent.sdk.AdSdk;
import com.tt.HtmlCallback;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import billing.Billing;

/**
 * A game around the SDK: its activity, and a callback that notes each result. The SDK's state is
 * static, so each test begins as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHost {
    /**
     * Results are kept in call order and are checked against that order.
     */
    protected final List<String> results = new ArrayList<>();
    protected final HtmlCallback callback = new HtmlCallback() {
        public void onAdFail(String msg) {
            results.add("onAdFail");
        }

        public void onVideoSuccess() {
            results.add("onVideoSuccess");
        }

        public void onVideoSkip() {
            results.add("onVideoSkip");
        }

        public void onPayStatus(String payState) {
            results.add("onPayStatus " + payState);
        }

        public void onFullClose() {
            results.add("onFullClose");
        }
    };
    protected Activity game;

    @Before
    public void newProcess() throws Exception {
        // Clearing the singleton makes the next get reread the assets through this test's
        // activity.
        Field config = ConfigStore.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        // Zeroed so that interval checks carry nothing over from the previous test.
        AdSdk.lastFullTime = AdSdk.lastVideoTime = PlatformState.lastVideoFullTime = 0;
        PublisherAdRequest.latencyMillis = 0;
        Billing.setPaying(false);
        game = Robolectric.setupActivity(Activity.class);
    }

    /** A start of the game (the first, or a new one after a restart). */
    protected void start() throws Exception {
        // Also clears AdController's init guard, so that initJava runs again.
        coolDown();
        Increase.initJava(game, callback);
        idle(10);
        Thread.sleep(5); // play a moment: interstitials wait until a player's delay has passed
    }

    protected void show(int position) throws Exception {
        coolDown();
        Increase.showAd(position);
        idle(10);
    }

    /** Ends AdController's click guards at once, as its threads do after 1 or 2 s, and its init guard. */
    protected static void coolDown() throws Exception {
        // Every boolean field except logEnabled is reset, including any one added later.
        // setBoolean(null, ...) only works on static fields.
        for (Field field : AdController.class.getDeclaredFields()) {
            if (field.getType() == boolean.class && !field.getName().equals("logEnabled")) {
                field.setAccessible(true);
                field.setBoolean(null, false);
            }
        }
    }

    /**
     * Runs the main-looper tasks due within the given time; later ones stay queued.
     */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
