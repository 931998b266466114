/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
 * app calls. It reaches no network; see README.md.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
