package aim;

import android.app.Activity;

import com.tencent.sdk.AdSdk;
import com.tencent.jstoandroid.api.ATJSdkApi;
import com.tt.HtmlCallback;

public class Increase {

    static Activity mActivity;
    static HtmlCallback callback;

    /**
     * The supplied callback forwards video results and full-screen close to the JS bridge of the
     * same activity; ad failure and pay status are ignored.
     */
    public static void initH5(final Activity activity) {
        initJava(activity, new HtmlCallback() {
            @Override
            public void onAdFail(String msg) {
            }

            @Override
            public void onVideoSuccess() {
                // A completed video is reported to the bridge as a close with reward true.
                ATJSdkApi.getInstance(activity).onVideoClose(true);
            }

            @Override
            public void onVideoSkip() {
                // A skipped video is reported as a close with reward false.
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
     * Lets the caller supply its own callback instead of the bridge-forwarding one built in
     * initH5.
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

}
