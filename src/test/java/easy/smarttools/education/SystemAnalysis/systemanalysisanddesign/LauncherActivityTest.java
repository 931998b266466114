/*
 * Drives Launcher_Activity under Robolectric and checks what the screen shows and which activity
 * each button starts. Ad callbacks arrive through the main looper, and time moves only when a test
 * idles it, so the launcher's delay, the loading dialog and the dot animation advance step by
 * step. Every test starts from resetAds, because AdManager keeps its ad in static fields that
 * would otherwise carry over between tests. MainActivityTest reuses resetAds, nextStarted and
 * prefs.
 */
package easy.smarttools.education.SystemAnalysis.systemanalysisanddesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import ads.AdManager;
import config.AppConstants;
import utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /** Resets the shared ad state and runs AsyncTasks in line, so the ad's delay is on the main looper. */
    static void resetAds() {
        AdManager.interstitialAd = null;
        AdManager.adShown = false;
        // adKey and impressionTracking are restored too, since tests reassign them.
        AdManager.adKey = AppConstants.INTERSTITIAL_AD_UNIT_ID;
        AdManager.impressionTracking = AppConstants.IMPRESSION_TRACKING;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Intent nextStarted(Context context, Class<?> expected) {
        // Takes the intent off the queue, so each call consumes one started activity.
        Intent next = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static SharedPreferences prefs() {
        // Same file and mode as AppSettings, so values written here are what the app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Before
    public void setUp() {
        resetAds();
    }

    /** Starts the app as the home screen would, from the manifest's launcher entry. */
    private Launcher_Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the manifest's launch intent also fails the test if another activity becomes
        // the launcher entry.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Launcher_Activity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(Launcher_Activity.class, start).setup().get();
    }

    @Test
    public void opensWithNativeAdAndLoadsInterstitial() {
        Launcher_Activity launcher = launch();
        FrameLayout container = launcher.findViewById(R.id.Native_Adview_CNC);
        assertEquals(View.VISIBLE, container.getVisibility());
        // By the time setup returns, the posted load callbacks have run. Ad is the headline of
        // every native ad loaded here, and the fallback background is hidden.
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, launcher.findViewById(R.id.ads_back).getVisibility());
        assertNotNull(AdManager.interstitialAd);
        assertTrue(AdManager.adShown);
    }

    @Test
    public void opensWithBackgroundWhenAdsAreDisabled() {
        // commit writes synchronously, before the launch reads the flag.
        prefs().edit().putBoolean("ads_enabled", false).commit();
        Launcher_Activity launcher = launch();
        assertEquals(View.GONE, launcher.findViewById(R.id.Native_Adview_CNC).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.ads_back).getVisibility());
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void startShowsInterstitialThenOpensTopicListAndCountsTheLaunch() {
        Launcher_Activity launcher = launch();
        InterstitialAd firstAd = AdManager.interstitialAd;
        launcher.findViewById(R.id.gallery).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The dialog shows, and nothing starts until the delay passes.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // One second of looper time runs the scheduled steps: the dialog closes, MainActivity
        // starts, the launch is counted and a fresh interstitial is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        nextStarted(launcher, MainActivity.class);
        assertEquals(1, new AppSettings().getLaunchCount(launcher));
        // A different ad object proves that a new load replaced the shown one.
        assertNotSame(firstAd, AdManager.interstitialAd);
        assertTrue(AdManager.adShown);

        // The counted launch keeps the next interstitial away.
        launcher.findViewById(R.id.gallery).performClick();
        nextStarted(launcher, MainActivity.class);
    }

    @Test
    public void startOpensTopicListWhenTheAdFailsToShow() {
        Launcher_Activity launcher = launch();
        // Replaces the shared ad with one that keeps the callback the launcher sets and, when
        // shown, reports a failure, so the launcher's failure path must still open MainActivity.
        AdManager.interstitialAd = new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // Posted, so the failure arrives after show returns, during the idle below.
                new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError()));
            }
        };
        launcher.findViewById(R.id.gallery).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nextStarted(launcher, MainActivity.class);
    }

    @Test
    public void startWithoutLoadedAdOpensTopicListAtOnceAndLoadsOne() {
        Launcher_Activity launcher = launch();
        // Clearing the ad loaded at launch sends the click down the no-ad path.
        AdManager.interstitialAd = null;
        AdManager.adShown = false;
        launcher.findViewById(R.id.gallery).performClick();
        // Checked before any idling, so this start must not wait on the delay.
        nextStarted(launcher, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the idle lets the load requested after the click deliver its ad.
        assertNotNull(AdManager.interstitialAd);
    }

    @Test
    public void privacyButtonOpensPolicy() {
        Launcher_Activity launcher = launch();
        launcher.findViewById(R.id.privacy).performClick();
        Intent next = nextStarted(launcher, PrivacyPolicyActivity.class);
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        ViewGroup content = privacy.findViewById(android.R.id.content);
        // The policy's first view under content must be a TextView showing the privacy_policy
        // string.
        String shown = ((TextView) content.getChildAt(0)).getText().toString();
        assertEquals(privacy.getString(R.string.privacy_policy), shown);
        assertTrue(shown.startsWith("Privacy Policy"));
    }

    @Test
    public void rateOpensStoreOrFallsBackToWebPage() {
        Launcher_Activity launcher = launch();
        String pkg = launcher.getPackageName();
        launcher.findViewById(R.id.rate).performClick();
        // With activity checks off, the market intent is recorded whether or not anything can
        // handle it.
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(launcher).getNextStartedActivity().getData());

        // No store app: only a browser handles the web address.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here on, startActivity throws ActivityNotFoundException for intents that nothing
        // resolves, so the market intent fails and the launcher must fall back to the registered
        // web address.
        shadowOf(launcher.getApplication()).checkActivities(true);
        launcher.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(launcher).getNextStartedActivity().getData());
    }

    @Test
    public void backSendsHomeIntent() {
        Launcher_Activity launcher = launch();
        // Calls the key handler directly; the launcher must answer back with a MAIN intent in the
        // HOME category.
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void loadingDotsBounceFromFirstToLastAndBack() {
        Launcher_Activity launcher = launch();
        launcher.loader.show();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog layout's first view must be a DotsProgressBar.
        DotsProgressBar dots = (DotsProgressBar) content.getChildAt(0);
        int active = launcher.getColor(R.color.dotactive);
        final List<Integer> colors = new ArrayList<>();
        // Records only the paint colour of each circle drawn, in drawing order.
        Canvas canvas = new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colors.add(paint.getColor());
            }
        };
        // Draws one frame and gives the index of the circle painted dotactive, or -1 if there is
        // none.
        IntSupplier activeDot = () -> {
            colors.clear();
            dots.onDraw(canvas);
            return colors.indexOf(active);
        };
        List<Integer> seen = new ArrayList<>();
        // Eleven frames 300 ms apart: the active dot walks from 0 to 5 and back to 0, one step per
        // 300 ms.
        for (int tick = 0; tick < 11; tick++) {
            seen.add(activeDot.getAsInt());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0), seen);

        // Detached, the dots stand still; shown again, they start over from the first dot.
        launcher.loader.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Two reads 300 ms apart after dismissal must match.
        int stopped = activeDot.getAsInt();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(stopped, activeDot.getAsInt());
        launcher.loader.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After showing again and one step, the dot is 1, so it restarted from 0.
        assertEquals(1, activeDot.getAsInt());
    }
}
