/*
 * Drives MainActivity, the topic list, under Robolectric and checks its rows and banner, what a
 * row tap does in each ad case, and the back key. Every test first runs
 * LauncherActivityTest.resetAds, so static ad state left by other tests is cleared. Each tap case
 * first sets preferences, connectivity or AdManager fields, then checks that the tapped topic's
 * page opens and what became of the ad.
 */
package easy.smarttools.education.SystemAnalysis.systemanalysisanddesign;

import static easy.smarttools.education.SystemAnalysis.systemanalysisanddesign.LauncherActivityTest.nextStarted;
import static easy.smarttools.education.SystemAnalysis.systemanalysisanddesign.LauncherActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ads.AdManager;
import config.AppConstants;
import utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        LauncherActivityTest.resetAds();
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView laidOut(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Rows exist only after measure and layout; 480 by 1600 pixels must fit every topic, or
        // findViewHolderForAdapterPosition returns null for rows that were not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private void tapRow(MainActivity main, int position) {
        laidOut(main).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the started topic page and checks that it loads that topic's asset. */
    private void assertTopicPageOpened(MainActivity main, int position) throws Exception {
        Intent next = nextStarted(main, Webview_Activity.class);
        // The default of -1 makes a missing extra fail instead of passing as topic 0.
        assertEquals(position, next.getIntExtra("POS", -1));
        Webview_Activity page = Robolectric.buildActivity(Webview_Activity.class, next).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("file:///android_asset/topic" + position + ".html", shadowOf(webView).getLastLoadedUrl());
        // Also reads the asset itself, so the test fails if topicN.html is missing or its h1
        // differs from MainActivity.items[N].
        try (InputStream html = page.getAssets().open("topic" + position + ".html")) {
            String text = new String(html.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains("<h1>" + MainActivity.items[position] + "</h1>"));
        }
    }

    @Test
    public void listsEveryTopicWithBannerBelow() {
        MainActivity main = open();
        RecyclerView list = laidOut(main);
        String[] topics = main.getResources().getStringArray(R.array.array_items);
        // Every array_items string must become one row, in order.
        assertEquals(topics.length, list.getAdapter().getItemCount());
        for (int i = 0; i < topics.length; i++) {
            TextView row = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img1);
            assertEquals(topics[i], row.getText().toString());
        }
        FrameLayout banner = main.findViewById(R.id.Admob_Banner);
        // The banner container's first child must be an AdView with the banner unit id.
        assertEquals(AppConstants.BANNER_AD_UNIT_ID, ((AdView) banner.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void tapAfterCountedLaunchOpensTopicPageAtOnceAndRefreshesAd() throws Exception {
        // A stored count of 1 marks the launch as already counted, so the page must open with no
        // dialog or delay.
        prefs().edit().putInt("launch_count", 1).commit();
        MainActivity main = open();
        AdManager.interstitialAd = null;
        tapRow(main, 2);
        assertTopicPageOpened(main, 2);
        // Idling delivers the load that the tap requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdManager.adShown);
    }

    @Test
    public void tapOfflineOpensTopicPageWithoutLoadingAd() throws Exception {
        MainActivity main = open();
        AdManager.interstitialAd = null;
        AdManager.adShown = false;
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes AppSettings.isOnline false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapRow(main, 1);
        assertTopicPageOpened(main, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Still null after idling: offline, no load was requested.
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void tapWithSwitchOnShowsInterstitialThenOpensTopicPage() throws Exception {
        prefs().edit().putBoolean("switch_on", true).commit();
        // With tracking off, the shown interstitial must not be counted, as the final assertion
        // checks.
        AdManager.impressionTracking = false;
        MainActivity main = open();
        tapRow(main, 3);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // One second of looper time finishes the dialog and the ad before the page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        assertTopicPageOpened(main, 3);
        assertEquals(0, new AppSettings().getLaunchCount(main));
    }

    @Test
    public void backFinishesAndOpensLauncher() {
        MainActivity main = open();
        // Back must finish this activity and start Launcher_Activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        nextStarted(main, Launcher_Activity.class);
    }
}
