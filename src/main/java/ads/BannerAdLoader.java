/*
 * Builds a banner-size ad view for the banner unit id, puts it into the given container and starts
 * its load; the constructor keeps nothing.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import config.AppConstants;

public class BannerAdLoader {

    public BannerAdLoader(Context context, Activity activity) {
    }

    public void loadBanner(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AppConstants.BANNER_AD_UNIT_ID);
        // Clearing first means a repeat call replaces the banner instead of adding a second one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
