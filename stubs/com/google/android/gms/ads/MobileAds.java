/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members this
 * app calls. It reaches no network, so there is nothing to initialise; see README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here; the SDK initialises.
     */
    public static void initialize(Context context) {
    }
}
