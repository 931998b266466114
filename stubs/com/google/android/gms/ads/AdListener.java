/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
 * app calls. It reaches no network; see README.md.
 */
package com.google.android.gms.ads;

/**
 * Only the failure callback exists in this stub; the SDK's AdListener also has loaded, opened,
 * clicked, impression and closed callbacks.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
