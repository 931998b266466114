/*
 * Keeps a single interstitial ad and its flags in public static fields, so every AdManager
 * instance and any other class see the same ad. loadAd asks the SDK for an interstitial with
 * adKey. The answer arrives later through the callback, which either stores the ad and sets
 * adShown or clears both. resetAds clears them the same way and ignores its Context.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import config.AppConstants;

/**
 * Holds the one interstitial that both activities share.
 */
public class AdManager {

    public static InterstitialAd interstitialAd;
    /** Set while an ad is loaded and not yet shown. */
    public static boolean adShown = false;
    public static String adKey = AppConstants.INTERSTITIAL_AD_UNIT_ID;
    public static boolean impressionTracking = AppConstants.IMPRESSION_TRACKING;

    public void loadAd(Context context) {
        InterstitialAd.load(context, adKey, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                adShown = true;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                adShown = false;
            }
        });
    }

    public void resetAds(Context context) {
        interstitialAd = null;
        adShown = false;
    }
}
