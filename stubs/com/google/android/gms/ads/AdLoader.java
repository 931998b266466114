/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
 * app calls. It reaches no network: a load answers on the main looper with a native ad whose
 * headline is plain text; see README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always answers with the headline Ad on the main looper, ignoring the request and
                // the unit id; the SDK fetches over the network and can fail.
                listener.onNativeAdLoaded(new NativeAd("Ad"));
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Loads here never fail, so the listener is not called. */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
