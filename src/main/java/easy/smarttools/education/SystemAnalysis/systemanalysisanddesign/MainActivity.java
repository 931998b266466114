/*
 * Lists the strings of array_items in a single-column RecyclerView under a banner ad, and opens
 * Webview_Activity for a tapped row, passing its adapter position as the POS extra. Each tap
 * decides from AppSettings and a random draw whether to show a preloaded interstitial. If so,
 * InterstitialTask waits one second on the main-thread Handler, shows the ad and starts nextIntent
 * when the ad is dismissed or fails. Other taps start nextIntent at once, sometimes after
 * resetting and reloading ad state, and Back returns to Launcher_Activity.
 */
package easy.smarttools.education.SystemAnalysis.systemanalysisanddesign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ads.AdManager;
import ads.BannerAdLoader;
import dialogs.LoadingDialog;
import utils.AppSettings;

public class MainActivity extends Activity {

    RecyclerView recyclerView;
    /**
     * Static, so it holds whatever the latest onCreate loaded, shared by every instance.
     */
    public static String[] items;
    BannerAdLoader bannerAdLoader;
    FrameLayout bannerContainer;
    LoadingDialog loader;
    AdManager adManager;
    /**
     * Kept as a field because the interstitial callbacks start it later, after the tap handler has
     * returned.
     */
    Intent nextIntent;
    Handler handler = new Handler();
    boolean adEnabled = false;
    AppSettings settings;

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        items = getResources().getStringArray(R.array.array_items);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity; Launcher_Activity is then started again.
        Intent intent = new Intent(this,
                Launcher_Activity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Banner ad loader
        bannerContainer = findViewById(R.id.Admob_Banner);

        settings = new AppSettings();
        loader = new LoadingDialog(MainActivity.this);
        bannerAdLoader = new BannerAdLoader(getApplicationContext(), MainActivity.this);
        bannerAdLoader.loadBanner(MainActivity.this, bannerContainer);
        adManager = new AdManager();
        settings.initAds(getApplicationContext());
        // Must precede the RecyclerView setup below, which needs recyclerView and items assigned.
        initViews();
        recyclerView.setHasFixedSize(true);
        // A grid with one span lays the rows out as a single column.
        RecyclerView.LayoutManager mLayoutManager =
                new GridLayoutManager(getApplicationContext()  /* Context */, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds the application context, so rows start activities from outside an
        // activity; Android allows that only with FLAG_ACTIVITY_NEW_TASK, which the tap handler
        // adds.
        ItemAdapter mAdapter =  new ItemAdapter(getApplicationContext(), items);
        recyclerView.setAdapter(mAdapter);
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        private Context context;
        private String[] items;

        public ItemAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.label.setText(items[position]);

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {

            // attachToRoot is false because RecyclerView attaches row views itself.
            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_layout, parent, false);
            ItemViewHolder mViewHolder = new ItemViewHolder(mView);
            return mViewHolder;
        }

        @Override
        public  int getItemCount() {
            // count of total item in RecyerView
            return items.length;
        }


        public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView label;
            public ItemViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.img1);
                // The tap listener sits on the label view, not on the whole row.
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // adEnabled needs the device online and a launch count of 0.
                        adEnabled = (settings.isOnline(getApplicationContext()) && settings.getLaunchCount(getApplicationContext()) == 0);
                        // With the switch on, random is fixed at 0; otherwise it comes from
                        // getRandomAd(2). Only 0 allows an interstitial.
                        int random = !settings.isSwitchOn(getApplicationContext()) ? settings.getRandomAd(2) : 0;

                        nextIntent = new Intent(v.getContext(), Webview_Activity.class);
                        // Read at tap time, so it reflects the row's current position in the
                        // adapter.
                        nextIntent.putExtra("POS", getAdapterPosition());
                        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            //Logic to show/disable ads
                            if (adEnabled && random == 0)
                            {
                                // Same gate as the launcher: a loaded interstitial and adShown
                                // set; otherwise the tap goes straight to the web view.
                                if(AdManager.interstitialAd != null && AdManager.adShown)
                                {
                                    //Show ad
                                    loader.show();
                                    new InterstitialTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                                else {
                                    context.startActivity(nextIntent);
                                }

                            }
                            else {
                                // When no interstitial is chosen, ad state may still be reset and
                                // reloaded for later taps. The load is skipped when adKey equals
                                // the literal compared here.
                                if(settings.shouldShowAd(getApplicationContext())) {
                                    adManager.resetAds(getApplicationContext());
                                    if (!AdManager.adKey.equals("ABC"))
                                        adManager.loadAd(getApplicationContext());
                                }
                                context.startActivity(nextIntent);

                            }


                        } catch (Exception e) {
                            // Any exception from the ad logic still opens the web view.
                            context.startActivity(nextIntent);
                        }
                    }
                });
            }

            @Override
            public void onClick(View v) {

            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class InterstitialTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            // Runs the ad step on the main thread one second after the tap, so the loader stays
            // visible meanwhile.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdManager.interstitialAd != null) {
                        AdManager.interstitialAd.show(MainActivity.this);
                        if (loader != null) {
                            loader.dismiss();
                        }
                        AdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                adEnabled = false;
                                // Resets the shown flag and loads the next ad before continuing to
                                // the tapped item.
                                AdManager.adShown = false;
                                adManager.resetAds(getApplicationContext());
                                adManager.loadAd(getApplicationContext());
                                if(nextIntent != null)
                                    startActivity(nextIntent);
                                super.onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                if(nextIntent != null)
                                    startActivity(nextIntent);
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                super.onAdShowedFullScreenContent();

                            }

                            // Impressions are recorded only while impressionTracking is set.
                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                if (AdManager.impressionTracking)
                                    settings.trackImpression(getApplicationContext());
                                super.onAdImpression();

                            }
                        });
                    } else {
                        // The ad went away during the wait, so the loader closes and the tap
                        // proceeds.
                        if (loader != null) {
                            loader.dismiss();
                        }
                        if(nextIntent != null)
                            startActivity(nextIntent);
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
