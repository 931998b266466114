/*
 * Loads one native ad and switches a screen between that ad and a fallback image. show builds an
 * AdLoader from the stored context with two callbacks: one fills the container, and the other
 * swaps in the background. Both touch the views passed to show when the SDK answers, which is
 * after show returns, so those views must still belong to a live activity.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import config.AppConstants;

public class NativeAdLoader {

    /**
     * Used to build the loader; the activity given to the constructor is not kept.
     */
    private final Context context;

    public NativeAdLoader(Context context, Activity activity) {
        this.context = context;
    }

    /**
     * Loaded, the ad's headline fills the container and the background hides; failed, the
     * background shows instead of the container.
     */
    public void show(final Activity activity, final FrameLayout container, final ImageView background) {
        AdLoader adLoader = new AdLoader.Builder(context, AppConstants.NATIVE_AD_UNIT_ID)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Only the headline becomes a plain TextView; no other part of the native
                        // ad is shown.
                        TextView headline = new TextView(activity);
                        headline.setText(nativeAd.getHeadline());
                        // Clearing first keeps a second load from adding a second headline.
                        container.removeAllViews();
                        container.addView(headline);
                        container.setVisibility(View.VISIBLE);
                        background.setVisibility(View.GONE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        background.setVisibility(View.VISIBLE);
                        container.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
