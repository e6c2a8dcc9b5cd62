/*
 * Fetches one category's videos over HTTP and shows them in a list, with ads around the list and
 * between taps. onCreate reads the extras, sets up the banner and, for AdMob, the interstitial,
 * then starts LoadVideosTask, whose Volley request builds pojoList with placeholder rows and
 * attaches the adapter. A tap stores the row index in selectedPosition. On every second tap, when
 * advar is "1" or "0", an interstitial runs and its close or failure callbacks call
 * openDescription with that stored index; other taps open the description screen at once. The
 * lifecycle methods pause, resume and destroy the ad objects and stop the request queue.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the videos of one category, given by the "cid" extra, in a RecyclerView. The list has an
 * empty placeholder row after the first video and then after every adInterval videos.
 * Opening a video shows an interstitial on every second click. The ad network depends on the
 * "advar" extra: "1" means AdMob with a Facebook fallback, and "0" means StartApp.
 */
public class karishmaCategoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    InputStream inputStream = null;
    /**
     * Starts at 1, so odd-numbered taps open a video directly and even-numbered taps go through an
     * interstitial; it is never reset while the activity lives.
     */
    int clickCount = 1;
    String cid;
    String extraCategoryName;
    /**
     * Number of videos between placeholder rows after the first one; it is read only while the
     * list is built.
     */
    private int adInterval = 10;
    /**
     * Indices into pojoList that hold placeholder rows, handed to the adapter together with the
     * list.
     */
    private List<Integer> adPositions = new ArrayList<>();

    /**
     * Holds the parsed videos plus the empty placeholder entries, so adapter positions index
     * straight into it.
     */
    ArrayList<karishmaEasyPojo> pojoList;

    /**
     * Scratch fields overwritten for each JSON entry before being passed to the karishmaEasyPojo
     * constructor; after parsing they hold the last entry's values.
     */
    String itemCid, itemCategoryName, itemCategoryImage, itemThingsValue, itemMyValue, itemId, itemCatId, itemVideoTitle, itemVideoArtists,
            itemVideoUrl, itemVideoId, itemVideoThumbnail, itemVideoDuration, itemVideoDescription;

    /**
     * Shown while the category list loads; loadingDialog below is a separate dialog shown only
     * while an AdMob or Facebook interstitial loads.
     */
    ProgressDialog progressDialog;

    private AdView bannerAdView;
    InterstitialAd adMobInterstitial;
    com.facebook.ads.InterstitialAd fbInterstitial;
    private com.facebook.ads.AdView fbBannerAdView;


    AdRequest adRequest;

    private RelativeLayout adContainer;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    ProgressDialog loadingDialog;
    /**
     * Set on each tap and read later by the ad callbacks, which fire after the tap handler has
     * returned.
     */
    int selectedPosition;
    /**
     * "1" selects AdMob with Facebook fallbacks and "0" selects StartApp; any other value creates
     * no ads, and the ad branches then do nothing.
     */
    String advar;

    StartAppAd startAppAd;
    karishmaMyApplication app;
    /**
     * Kept as a field so onDestroy can stop it.
     */
    RequestQueue requestQueue;

    static {
        // Runs once when the class is first loaded, before any instance can call the native vidcat
        // method.
        System.loadLibrary("native-lib");
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.karishmalyricalactivity_category);
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

            // The application object supplies the ad unit ids; each getter that returns null skips
            // the ad network that id belongs to.
            app = (karishmaMyApplication) getApplicationContext();

            adContainer = findViewById(R.id.categoryLayout);
            Bundle bundle = getIntent().getExtras();
            assert bundle != null;
            cid = bundle.getString("cid");
            extraCategoryName = bundle.getString("category_name");
            advar = bundle.getString("advar");
            assert advar != null;
            // The banner and the AdMob interstitial are set up only when the application object is
            // present, so adMobInterstitial stays null otherwise and showInterstitialAd then opens
            // the video with no ad.
            if (app != null) {
                setupBannerAd();
                if (advar.equals("1") && app.getFull_id() != null) {
                    adMobInterstitial = new InterstitialAd(this);
                    adMobInterstitial.setAdUnitId(app.getFull_id());
                    adRequest = new AdRequest.Builder().build();
                }
            }
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(false);

            Toolbar toolbar = findViewById(R.id.toolbar);
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            title.setText("Categories");

            recyclerView = findViewById(R.id.lvcat);
            // Replaces the "Categories" text set above with the category name from the extras.
            title.setText(extraCategoryName);

            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.setCancelable(false);

            // Any exception thrown inside this try block, including a failed lookup of a view or
            // extra, lands in the catch below, which shows a toast and leaves the screen.
            new LoadVideosTask().execute();
        } catch (Exception e) {
            Toast.makeText(app, "Something went wrong", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    private void setupBannerAd() {
        // The same layout params are reused for whichever banner is added, pinning it to the
        // bottom centre of adContainer.
        bannerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if (advar.equals("1")) {
            if (app.getBanner_id() != null) {
                bannerAdView = new AdView(this);
                bannerAdView.setLayoutParams(bannerLayoutParams);
                bannerAdView.setAdSize(AdSize.BANNER);
                bannerAdView.setAdUnitId(app.getBanner_id());
                adContainer.addView(bannerAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);

                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // The failed AdMob banner is removed before the Facebook banner is added
                        // in its place; with no Facebook banner id the bottom area stays empty.
                        adContainer.removeView(bannerAdView);

                        if (app.getFbbanner_id() != null) {
                            fbBannerAdView = new com.facebook.ads.AdView(karishmaCategoryActivity.this,
                                    app.getFbbanner_id(),
                                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);

                            fbBannerAdView.setLayoutParams(bannerLayoutParams);
                            adContainer.addView(fbBannerAdView);

                            fbBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });

                            fbBannerAdView.loadAd();
                        }
                    }
                });
            }
        } else if (advar.equals("0")) {
            // startAppAd is created only on this branch, so the advar "0" checks in the tap
            // handler and lifecycle methods are what keep its uses from hitting a null.
            startAppAd = new StartAppAd(this);
            Banner mStartAppBanner = new Banner(this, new BannerListener() {
                @Override
                public void onReceiveAd(View arg0) {

                }

                @Override
                public void onFailedToReceiveAd(View arg0) {

                }

                @Override
                public void onClick(View arg0) {

                }
            });
            mStartAppBanner.setLayoutParams(bannerLayoutParams);
            adContainer.addView(mStartAppBanner);
        }
    }

    private void showInterstitialAd() {
        if (adMobInterstitial != null) {
            // The dialog stays up until one of the callbacks below dismisses it; each callback
            // dismisses it if it is showing and cancels it otherwise.
            loadingDialog.show();
            // Each call loads a fresh interstitial with the same request built in onCreate, so
            // every ad tap waits for a network load.
            adMobInterstitial.loadAd(adRequest);
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown as soon as it loads; the video opens only later, from
                    // onAdClosed.
                    adMobInterstitial.show();
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    } else {
                        loadingDialog.cancel();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On AdMob failure a Facebook interstitial is tried if its id is set;
                    // otherwise the video opens directly.
                    if (app.getFbfull_id() != null) {
                        fbInterstitial = new com.facebook.ads.InterstitialAd(karishmaCategoryActivity.this, app.getFbfull_id());
                        fbInterstitial.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                } else {
                                    loadingDialog.cancel();
                                }
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                if (fbInterstitial != null) {
                                    fbInterstitial.destroy();
                                }
                                // Closing the Facebook ad and a Facebook error both end in
                                // openDescription, so the tap always reaches the video once either
                                // callback fires.
                                openDescription(selectedPosition);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                } else {
                                    loadingDialog.cancel();
                                }
                                if (fbInterstitial != null) {
                                    fbInterstitial.destroy();
                                }
                                openDescription(selectedPosition);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                fbInterstitial.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });
                        fbInterstitial.loadAd();
                    } else {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        } else {
                            loadingDialog.cancel();
                        }
                        openDescription(selectedPosition);
                    }
                }

                @Override
                public void onAdClosed() {
                    openDescription(selectedPosition);
                }
            });
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.cancel();
            }
            openDescription(selectedPosition);
        }
    }

    /**
     * Reads the entry at the given index from pojoList and passes its fields plus advar to the
     * description screen; the index must be within pojoList.
     */
    private void openDescription(int selectedPosition) {
        Intent intent = new Intent(this, karishmaDescriptionActivity.class);
        karishmaEasyPojo pojo = pojoList.get(selectedPosition);
        intent.putExtra("category_name", pojo.CategoryName);
        intent.putExtra("video_id", pojo.VideoId);
        intent.putExtra("video_title", pojo.VideoTitle);
        intent.putExtra("video_description", pojo.VideoDescription);
        intent.putExtra("video_url", pojo.VideoUrl);
        intent.putExtra("video_artists", pojo.VideoArtistName);
        intent.putExtra("id", pojo.ItemId);
        intent.putExtra("advar", advar);
        startActivity(intent);
    }

    @SuppressLint("StaticFieldLeak")
    class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Only enqueues the request and returns at once; Volley delivers the response to the
         * listeners on the main thread, so the list is built and the adapter attached there, after
         * onPostExecute has already run.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The request URL is the string returned by the native vidcat method with the category
            // id appended.
            String url = vidcat() + cid;
            // A new queue is created for each task run.
            requestQueue = Volley.newRequestQueue(karishmaCategoryActivity.this);
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The list is replaced on each response, so entries from an earlier
                        // response are not kept.
                        pojoList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int itemNumber = 0;

                        // Ad positions are rebuilt with the list, so the two always agree.
                        adPositions.clear();
                        // position tracks the pojoList index of the entry just added, so each
                        // stored ad position is the index of its placeholder. For example,
                        // video 0 is at index 0 with its placeholder at 1, videos 1 to 10 fill
                        // indices 2 to 11, and the next placeholder is at 12, then 23. An empty
                        // "data" array gives an empty list with no ad positions.
                        int position = 0;
                        boolean added = false;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws when a key is missing; the catch below then only
                            // closes the dialog, so the entries parsed so far stay in pojoList but
                            // no adapter is attached.
                            itemCid = "" + jsonArray.getJSONObject(i).getString("cid");
                            itemCategoryName = "" + jsonArray.getJSONObject(i).getString("category_name");
                            itemCategoryImage = "" + jsonArray.getJSONObject(i).getString("category_image");
                            itemThingsValue = "" + jsonArray.getJSONObject(i).getString("thingsvalue");
                            itemMyValue = "" + jsonArray.getJSONObject(i).getString("myvalue");
                            itemId = "" + jsonArray.getJSONObject(i).getString("id");
                            itemCatId = "" + jsonArray.getJSONObject(i).getString("cat_id");
                            itemVideoTitle = "" + jsonArray.getJSONObject(i).getString("video_title");
                            itemVideoArtists = "" + jsonArray.getJSONObject(i).getString("video_artists");
                            itemVideoUrl = "" + jsonArray.getJSONObject(i).getString("video_url");
                            itemVideoId = "" + jsonArray.getJSONObject(i).getString("video_id");
                            itemVideoThumbnail = "" + jsonArray.getJSONObject(i).getString("video_thumbnail");
                            itemVideoDuration = "" + jsonArray.getJSONObject(i).getString("video_duration");
                            itemVideoDescription = "" + jsonArray.getJSONObject(i).getString("video_description");
                            karishmaEasyPojo pojo = new karishmaEasyPojo(itemCid, itemCategoryName, itemCategoryImage, itemThingsValue, itemMyValue, itemId, itemCatId, itemVideoTitle, itemVideoArtists, itemVideoUrl, itemVideoId, itemVideoThumbnail, itemVideoDuration, itemVideoDescription);
                            pojoList.add(pojo);
                            itemNumber++;
                            position++;
                            // An empty placeholder entry follows the first item, then every adInterval items
                            if (!added) {
                                if (itemNumber == 1) {
                                    adPositions.add(position);
                                    karishmaEasyPojo placeholder = new karishmaEasyPojo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
                                    pojoList.add(placeholder);
                                    itemNumber = 0;
                                    added = true;
                                }
                            } else {
                                if (itemNumber == adInterval) {
                                    // After the first placeholder, position equals the index of
                                    // the last entry added, so it must move one further to reach
                                    // the index the new placeholder is about to take; the first
                                    // branch needs no extra step because position starts one ahead
                                    // of the empty list.
                                    position++;
                                    adPositions.add(position);
                                    karishmaEasyPojo placeholder = new karishmaEasyPojo("", "", "", "", "", "", "", "", "", "", "", "", "", "");
                                    pojoList.add(placeholder);
                                    itemNumber = 0;
                                }
                            }
                        }

                        karishmaCustomAdapter adapter = new karishmaCustomAdapter(pojoList, adPositions, karishmaCategoryActivity.this, new karishmaCustomAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(karishmaEasyPojo item, int position) {
                                selectedPosition = position;
                                // Example: taps 1, 3 and 5 reach the else branch and open the
                                // video at once, while taps 2 and 4 show an ad first, with the
                                // counter moving up in both branches.
                                if (clickCount % 2 == 0) {
                                    clickCount++;
                                    if (advar.equals("1")) {
                                        showInterstitialAd();
                                    } else if (advar.equals("0")) {
                                        // StartApp hands back control through adHidden or
                                        // adNotDisplayed, and both open the stored video, so the
                                        // tap proceeds whether or not an ad appears.
                                        startAppAd.showAd(new AdDisplayListener() {
                                            @Override
                                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                                openDescription(selectedPosition);
                                            }

                                            @Override
                                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                            }

                                            @Override
                                            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                            }

                                            @Override
                                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                                openDescription(selectedPosition);
                                            }
                                        });
                                    }
                                } else {
                                    clickCount++;
                                    // Builds the same extras as openDescription for the tapped
                                    // entry, without going through an ad.
                                    Intent intent = new Intent(karishmaCategoryActivity.this, karishmaDescriptionActivity.class);
                                    karishmaEasyPojo pojo = pojoList.get(selectedPosition);
                                    intent.putExtra("category_name", pojo.CategoryName);
                                    intent.putExtra("video_id", pojo.VideoId);
                                    intent.putExtra("video_title", pojo.VideoTitle);
                                    intent.putExtra("video_description", pojo.VideoDescription);
                                    intent.putExtra("video_url", pojo.VideoUrl);
                                    intent.putExtra("video_artists", pojo.VideoArtistName);
                                    intent.putExtra("id", pojo.ItemId);
                                    intent.putExtra("advar", advar);
                                    startActivity(intent);
                                }
                            }
                        });
                        LinearLayoutManager manager = new LinearLayoutManager(karishmaCategoryActivity.this);
                        recyclerView.setLayoutManager(manager);
                        // Sizes the off-screen view cache to the adapter's item count, so rows
                        // scrolled out of view are kept rather than rebound.
                        recyclerView.setItemViewCacheSize(adapter.getItemCount());
                        recyclerView.setAdapter(adapter);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog closes and the list stays empty; nothing
                    // retries the request.
                    Log.d("zzzz", "onErrorResponse: " + error.getLocalizedMessage());
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
            requestQueue.add(request);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Implemented in the native library loaded by the static block; its result is used only as the
     * prefix of the request URL.
     */
    public native String vidcat();

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the static flag on karishmaSplashScreen each time this screen comes to the front;
        // it is cleared again in onDestroy.
        karishmaSplashScreen.call = false;
        if (bannerAdView != null) bannerAdView.resume();
        if (advar.equals("0")) startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        if (bannerAdView != null) bannerAdView.pause();
        // Cancelling the loading dialog here lets it close when the user leaves during a load; the
        // response handler only dismisses it when it is still showing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
        super.onPause();
        // Called only for advar "0", the only case in which startAppAd was created.
        if (advar.equals("0")) startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        karishmaSplashScreen.call = false;
        if (bannerAdView != null) bannerAdView.destroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();

        if (fbBannerAdView != null) {
            fbBannerAdView.destroy();
        }
        // Stops the queue's dispatchers, so requests still waiting in it are not run after the
        // activity is gone.
        if (requestQueue != null) requestQueue.stop();

        super.onDestroy();

    }
}
