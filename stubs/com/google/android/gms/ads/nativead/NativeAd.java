/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
 * app calls. It reaches no network; see README.md.
 */
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;

    /**
     * Public here; the SDK's NativeAd is abstract.
     */
    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
