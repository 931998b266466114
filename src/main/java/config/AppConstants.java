/*
 * Fixed values read by the ad classes and AppSettings: the preferences file, the defaults for
 * preferences that were never set, and the ad unit ids; the private constructor stops instances.
 */
package config;

public final class AppConstants {

    public static final String PREFS_NAME = "app_settings";

    public static final boolean DEFAULT_ADS_ENABLED = true;
    public static final boolean DEFAULT_SWITCH_ON = false;
    public static final boolean IMPRESSION_TRACKING = true;

    // Google's sample ad unit ids. An interstitial id of "ABC" means no key.
    public static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    public static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    private AppConstants() {
    }
}
