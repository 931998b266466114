/*
 * Reads and writes flags and a counter in SharedPreferences, checks connectivity and starts the
 * ads SDK. Each method reopens the preferences from the given Context, so the object holds nothing
 * but a Random. initAds links this class to AdManager: with ads enabled it initialises the SDK,
 * then loads an interstitial unless one is already held or adKey equals ABC.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.MobileAds;

import java.util.Random;

import ads.AdManager;
import config.AppConstants;

/**
 * Settings and counts kept in the SharedPreferences named AppConstants.PREFS_NAME. A launch is an
 * interstitial's launch: each tracked impression counts one.
 */
public class AppSettings {

    /**
     * The tests write these same literal keys, so renaming a key breaks them.
     */
    private static final String KEY_ADS_ENABLED = "ads_enabled";
    private static final String KEY_SWITCH_ON = "switch_on";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private final Random random = new Random();

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAdsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ADS_ENABLED, AppConstants.DEFAULT_ADS_ENABLED);
    }

    public boolean isSwitchOn(Context context) {
        return prefs(context).getBoolean(KEY_SWITCH_ON, AppConstants.DEFAULT_SWITCH_ON);
    }

    public void trackImpression(Context context) {
        // Reads, then writes: a count of 0 becomes 1, which makes isFirstLaunch false. apply
        // updates the in-memory value at once and saves to disk later.
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, getLaunchCount(context) + 1).apply();
    }

    public int getLaunchCount(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    public boolean isFirstLaunch(Context context) {
        return getLaunchCount(context) == 0;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, and so false.
        return network != null && network.isConnected();
    }

    public boolean shouldShowAd(Context context) {
        return isAdsEnabled(context) && isOnline(context);
    }

    /** A random whole number from 0 to n - 1. */
    public int getRandomAd(int n) {
        // n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return random.nextInt(n);
    }

    public void initAds(Context context) {
        // With ads off, nothing runs, not even SDK initialisation.
        if (isAdsEnabled(context)) {
            MobileAds.initialize(context);
            if (AdManager.interstitialAd == null && !AdManager.adKey.equals("ABC"))
                new AdManager().loadAd(context);
        }
    }
}
