/*
 * Launch screen holding a native ad slot and buttons that open the gallery flow, the privacy
 * policy and the store rating page. onCreate shows the native ad or a fallback background
 * depending on AppSettings, prepares ad state and wires the click handlers. A gallery click
 * decides from launch settings whether to show the preloaded interstitial through
 * InterstitialTask, which waits one second on the main-thread Handler and opens MainActivity when
 * the ad is dismissed or fails to show. Every other path opens MainActivity at once, and Back
 * sends the user to the home screen.
 */
package easy.smarttools.education.SystemAnalysis.systemanalysisanddesign;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import config.AppConstants;
import ads.AdManager;
import ads.NativeAdLoader;
import dialogs.LoadingDialog;
import utils.AppSettings;

public class Launcher_Activity extends AppCompatActivity {

    ImageView galleryButton, privacyButton, adsBackground;
    Context appContext;
    AdManager adManager;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper;
     * InterstitialTask posts here, so ad showing and navigation run on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Recomputed on each gallery click and cleared once an interstitial is dismissed.
     */
    boolean adEnabled = false;
    AppSettings settings;
    LoadingDialog loader;
    NativeAdLoader nativeAdLoader;
    FrameLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        getApplicationContext().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
        settings = new AppSettings();
        loader = new LoadingDialog(Launcher_Activity.this);
        //For native ad
        nativeAdContainer = findViewById(R.id.Native_Adview_CNC);
        adsBackground = findViewById(R.id.ads_back);
        // With ads on, the loader receives both the container and the background view; otherwise
        // the background is shown and the container is removed from layout with GONE.
        if(settings.isAdsEnabled(getApplicationContext()))
        {
            nativeAdLoader = new NativeAdLoader(getApplicationContext(), this);
            nativeAdLoader.show(this, nativeAdContainer, adsBackground);
        }
        else {
            adsBackground.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }

        //Ad Manager
        adManager = new AdManager();
        settings.initAds(getApplicationContext());

        // Must run before the listeners below, since galleryButton and privacyButton stay null
        // until it assigns them.
        findViews();
        appContext = this.getApplicationContext();
        galleryButton.setOnClickListener(new GalleryClickListener());
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Launcher_Activity.this, PrivacyPolicyActivity.class);
                Launcher_Activity.this.startActivity(myIntent);
            }
        });

        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app first. NO_HISTORY keeps the store page off the back stack,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task. When no app
                // handles that URI, ActivityNotFoundException switches to the web page.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appContext.getPackageName()));
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
                    return;
                }
            }
        });
    }


    public void findViews() {
        galleryButton = this.findViewById(R.id.gallery);
        privacyButton = this.findViewById(R.id.privacy);
    }

    class GalleryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // True only on a first launch whose launch count is still 0.
            adEnabled = (settings.isFirstLaunch(getApplicationContext()) && settings.getLaunchCount(getApplicationContext()) == 0);

            try {
                if (adEnabled)
                {
                    // Shows the interstitial only if one is loaded and AdManager.adShown is set;
                    // the loader covers the one-second wait.
                    if(AdManager.interstitialAd != null && AdManager.adShown)
                    {
                        //Show ad
                        loader.show();
                        new InterstitialTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        // No ad is shown now, but when settings allow, ad state is reset and a new
                        // ad loaded so one may be ready next time. Loading is skipped when adKey
                        // equals the literal compared here.
                        if(settings.shouldShowAd(getApplicationContext())) {
                            adManager.resetAds(getApplicationContext());
                            if (!AdManager.adKey.equals("ABC"))
                                adManager.loadAd(getApplicationContext());
                        }
                        startActivity(new Intent(Launcher_Activity.this, MainActivity.class));
                    }
                }
                else {
                    startActivity(new Intent(Launcher_Activity.this, MainActivity.class));
                }




            } catch (Exception e) {
                // Any exception from the ad logic still continues to MainActivity, so the button
                // never dead-ends.
                startActivity(new Intent(Launcher_Activity.this, MainActivity.class));
            }
        }
    }
    @Override
    @SuppressLint("WrongConstant")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen in a new task instead of leaving, then still passes the
        // event to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("StaticFieldLeak")
    class InterstitialTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {

            // The worker thread only posts to the main-thread handler and returns at once. The ad
            // is shown one second later, and only if it is still loaded then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.interstitialAd != null) {
                        AdManager.interstitialAd.show(Launcher_Activity.this);
                        if (loader != null) {
                            loader.dismiss();
                        }
                        // On this path, navigation to MainActivity happens only in the dismissal
                        // or failed-to-show callback below.
                        AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                adEnabled = false;
                                // Clears the shown flag and reloads so a fresh ad is ready for a
                                // later click, then continues to MainActivity.
                                AdManager.adShown = false;
                                adManager.resetAds(getApplicationContext());
                                adManager.loadAd(getApplicationContext());
                                startActivity(new Intent(Launcher_Activity.this, MainActivity.class));
                                super.onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                startActivity(new Intent(Launcher_Activity.this, MainActivity.class));
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                super.onAdShowedFullScreenContent();

                            }

                            // Impressions are recorded only while AdManager.impressionTracking is
                            // set.
                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                if (AdManager.impressionTracking)
                                    settings.trackImpression(appContext);
                                super.onAdImpression();

                            }
                        });
                    } else {
                        // The ad went away during the wait, so the loader is closed and navigation
                        // proceeds.
                        if (loader != null) {
                            loader.dismiss();
                        }
                        Intent intent = new Intent(Launcher_Activity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
            }, 1000);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }
}
