/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
 * app calls. It reaches no network: a load answers on the main looper with an ad, and a shown ad
 * closes at once; see README.md.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        // Always succeeds, ignoring the arguments; the SDK may call onAdFailedToLoad instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Tells the callback set by the time the post runs: showed, impression, dismissed. */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // All three fire at once; the SDK dismisses when the user closes it.
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
