/*
 * Test activity whose single button rebuilds and reloads a fixed-size banner ad. refreshAd calls
 * loadBanner, which destroys any previous ad view and attaches a new one to a transparent
 * full-window overlay that getBannerContainer creates lazily. refreshAd then issues a load request
 * for the new view. The listener only logs successful loads; its other callbacks are empty.
 * gravityFromPosition places the banner, and here it is always called with position 8.
 */
package aim;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.tencent.ads.Logger;

public class TestBanner extends Activity {

    /**
     * Replaced on every loadBanner call; the old instance is removed and destroyed first, so at
     * most one ad view is attached at a time.
     */
    public PublisherAdView adView = null;
    /**
     * Stays null until the first getBannerContainer call creates it.
     */
    private FrameLayout bannerContainer = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The button is the only content view; the banner overlay is added on top of it later with
        // addContentView.
        LinearLayout layout = new LinearLayout(this);
        Button button = new Button(this);
        button.setText("aaaaaaaaaaa");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAd();
            }
        });
        layout.addView(button);
        setContentView(layout);
    }



    /**
     * Builds a fresh ad view on each call and puts it in the container in place of the previous
     * one, which is destroyed.
     */
    private void loadBanner() {
        try {
            // Detaching before destroy keeps the container from holding a destroyed view when the
            // replacement is added.
            if (adView != null) {
                getBannerContainer().removeView(adView);
                adView.destroy();
            }
            adView = new PublisherAdView(this);
            adView.setAdSizes(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {

                }

                public void onAdFailedToLoad(int errorCode) {

                }

                public void onAdLeftApplication() {

                }

                public void onAdOpened() {


                }

                public void onAdLoaded() {
                    Log.i("Banner", "onAdLoaded");
                }

                @Override
                public void onAdClicked() {

                }
            });
            // banner
            float density = getResources().getDisplayMetrics().density;
            // Converts the 320x50 dp banner to pixels; for example, density 2.0 gives 640x100 px,
            // and the int casts truncate any fraction.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) (320 * density), (int) (50 * density));
            layoutParams.gravity = gravityFromPosition(8);

            // setAdSizes replaces the single size set earlier with two sizes: the standard banner
            // and an explicit 320x50.
            adView.setAdSizes(AdSize.BANNER, new AdSize(320,50));
            getBannerContainer().addView(adView, layoutParams);
        } catch (Exception e) {
            Logger.exception(e);
        } catch (Error e) {
        }
    }


    /**
     * The container is created once for this activity, then reused; each call also makes it
     * visible again.
     */
    public FrameLayout getBannerContainer() {
        if (bannerContainer == null) {
            // Uses the application context rather than the activity for the overlay view.
            bannerContainer = new FrameLayout(getApplicationContext());
            bannerContainer.setBackgroundColor(Color.TRANSPARENT);
            // addContentView layers the container over the layout from onCreate; MATCH_PARENT lets
            // the gravity place the banner relative to the whole window.
            addContentView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        bannerContainer.setVisibility(FrameLayout.VISIBLE);
        return bannerContainer;
    }

    /**
     * Maps positions 1 to 9 to Gravity flag values; any other position falls back to bottom centre,
     * the same as position 8.
     */
    protected int gravityFromPosition(int position) {
        // The default covers positions with no case, such as 0 or 10, and matches case 8.
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        switch (position) {
            case 1:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 2:
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 3:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 4:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 5:
                gravity = Gravity.CENTER;
                break;
            case 6:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            case 7:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 8:
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 9:
                // As the last case, it needs no break.
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }
        return gravity;
    }

    //重新拉广告
    public void refreshAd() {
        // Builds the new view first, so the request below goes to it rather than to the destroyed
        // one.
        loadBanner();
        // A new request carrying a test device identifier is built on every click.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addTestDevice("BE5FA5C11A30E3E38E5C8EB3E3FED8BB")
                .build();
        // If construction threw on the very first call, adView is still null and no request is
        // sent.
        if (adView != null){
            adView.loadAd(adRequest);
        }
    }
}
