/*
 * Wraps a static ad and payment SDK facade for one activity. initJava, called directly or through
 * initH5, stores the activity and callback in static fields and passes both to AdSdk.init. The
 * other static methods forward readiness checks, show, log, charge and toast calls straight to
 * AdSdk. initH5 supplies a callback that relays video completion, video skip and full-screen close
 * to a JavaScript bridge bound to that activity. AdSuccessTask reads the stored fields, so
 * initJava must have run before it is posted.
 */
package aim;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.sdk.AdSdk;
import com.tencent.jstoandroid.api.ATJSdkApi;
import com.tt.HtmlCallback;

public class Increase {

    /**
     * Set by initJava; AdSuccessTask uses it as the toast context.
     */
    static Activity mActivity;
    /**
     * The same callback handed to the SDK, also invoked directly by AdSuccessTask; null until
     * initJava runs.
     */
    static HtmlCallback callback;

    public static void initH5(final Activity activity) {
        initJava(activity, new HtmlCallback() {
            @Override
            public void onAdFail(String msg) {
            }

            @Override
            public void onVideoSuccess() {
                // A completed video reports true to the bridge; the skip path below reports false.
                ATJSdkApi.getInstance(activity).onVideoClose(true);
            }

            @Override
            public void onVideoSkip() {
                ATJSdkApi.getInstance(activity).onVideoClose(false);
            }

            @Override
            public void onPayStatus(String payState) {
            }

            @Override
            public void onFullClose() {
                ATJSdkApi.getInstance(activity).onFullClose();
            }
        });

    }

    public static boolean checkVideoIsReadyToPlay() {
        return AdSdk.isVideoReady();
    }

    public static boolean checkFullIsReadyToPlay() {
        return AdSdk.isFullReady();
    }

    public static boolean checkBannerIsReadyToPlay() {
        return AdSdk.isBannerReady();
    }

    public static void closeBannerAd() {
        AdSdk.closeBanner();
    }


    /**
     * A later call overwrites both static fields, so AdSuccessTask always reports to the most
     * recently registered activity and callback.
     */
    public static void initJava(Activity activity, HtmlCallback htmlCallback) {
        mActivity = activity;
        callback = htmlCallback;
        AdSdk.init(activity, htmlCallback);
    }


    public static void showAd(int position){
        AdSdk.showAd(position);
    }


    public static void commonLog(String eventName,String desc){
        AdSdk.commonLog(eventName,desc);
    }

    public static void doChargeForString(String props){
        AdSdk.doCharge(props);
    }



    public static void showToast(String msg) {
        AdSdk.showToast(msg);
    }

    /**
     * Runnable holding a position. run() toasts for positions 8, 10 and 20, and for 10 and 20 also
     * fires the stored callback's onFullClose or onVideoSuccess; any other position does nothing.
     * Toast.makeText needs a looper thread, so it belongs on the main thread.
     */
    public static class AdSuccessTask implements Runnable {
        private final int position;

        public AdSuccessTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            if (position == 8) {
                Toast.makeText(Increase.mActivity,"展示Banner成功", Toast.LENGTH_SHORT).show();
            } else if (position == 10) {
                Toast.makeText(Increase.mActivity,"展示插屏成功", Toast.LENGTH_SHORT).show();
                // Guards a task that runs before initJava has stored a callback.
                if (Increase.callback != null) {
                    Increase.callback.onFullClose();
                }
            } else if (position == 20) {
                Toast.makeText(Increase.mActivity,"展示视频成功", Toast.LENGTH_SHORT).show();
                if (Increase.callback != null) {
                    Increase.callback.onVideoSuccess();
                }
            }
        }
    }

}
