/*
 * Shows one video's details, taken from intent extras, and lets the user mark it as a favorite,
 * share it as text, or play it in karishmaVideo. The "advar" extra picks the ad path. With "1" the
 * screen uses an AdMob banner and interstitial, and falls back to Facebook when AdMob fails. With
 * "0" it uses a StartApp banner and ad. onCreate reads the extras, fills the views, syncs the
 * favorite box with karishmaDatabase and wires the buttons. A play press goes through an ad step
 * before openVideoActivity. The static count spaces out interstitials, and the lifecycle methods
 * pause, resume and destroy the banners.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;

public class karishmaDescriptionActivity extends AppCompatActivity {
    ArrayList<karishmaEasyPojo> pojoList;


    private AdView bannerAdView;
    private com.facebook.ads.AdView fbBannerAdView;

    private RelativeLayout adContainer;

    private RelativeLayout.LayoutParams bannerLayoutParams;
    boolean active = true;
    InterstitialAd adMobInterstitial;
    com.facebook.ads.InterstitialAd fbInterstitial;
    karishmaMyApplication appInstance;
    /**
     * Static, so it keeps its value across instances of this activity for the life of the process.
     * On the "1" path each play press reads it and then increments it.
     */
    public static int count = 1;
    /**
     * Divisor for count. Starting from count 1, an interstitial is tried on the third, sixth,
     * ninth play press, and so on.
     */
    int adInterval = 3;

    TextView categoryTextView;
    TextView titleTextView;
    TextView descriptionTextView;
    ImageView thumbnailView;
    ImageButton playButton;
    CheckBox favoriteCheckBox;
    Button shareButton;
    String itemId;
    String videoTitle;
    String videoArtists;
    String videoDescription;
    String videoId;
    String videoUrl;
    String adType;
    String categoryName;
    ProgressDialog progressDialog;
    StartAppAd startAppAd;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wraps all setup. For example, a missing description or ad-type extra makes a later call
        // throw, and the catch turns that into a toast and a back press.
        try {
            setContentView(R.layout.karishmalyricalactivity_description);
            // Not cancelable, so the user cannot dismiss it while showInterstitialAd waits on an
            // ad network. Every branch of that method dismisses or cancels it.
            progressDialog = new ProgressDialog(karishmaDescriptionActivity.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);

            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
            // Only warns the user. Setup continues offline, and ad loads and the thumbnail fetch
            // simply fail later.
            if (!isNetworkAvailable()) {
                Toast.makeText(karishmaDescriptionActivity.this, "No Internet Connection Available", Toast.LENGTH_LONG).show();
            }

            // Assumes the application class is karishmaMyApplication. A different class throws
            // here and the catch closes the screen.
            appInstance = (karishmaMyApplication) getApplicationContext();

            // Root layout that setupBannerAd adds banners to, pinned at the bottom.
            adContainer = findViewById(R.id.descriptionLayout);

            categoryTextView = findViewById(R.id.tvcatname);
            titleTextView = findViewById(R.id.tvvideotitle);
            descriptionTextView = findViewById(R.id.tvvideodes);
            thumbnailView = findViewById(R.id.imgdes);
            favoriteCheckBox = findViewById(R.id.checkfav);
            playButton = findViewById(R.id.imgplay);
            shareButton = findViewById(R.id.btnshare);
            pojoList = new ArrayList<>();



            Bundle extras = getIntent().getExtras();
            assert extras != null;
            categoryName = extras.getString("category_name");
            videoId = extras.getString("video_id");
            videoTitle = extras.getString("video_title");
            videoArtists = extras.getString("video_artists");
            videoDescription = extras.getString("video_description");
            videoUrl = extras.getString("video_url");
            itemId = extras.getString("id");
            // Only "1" and "0" are handled. Any other value gives no banner and no interstitial,
            // and the play button then does nothing.
            adType = extras.getString("advar");

            assert adType != null;

            if (appInstance != null) {
                // Must run after the extras are read, because setupBannerAd branches on adType.
                setupBannerAd();
                if (adType.equals("1")) {
                    // When no AdMob full-screen id is set, adMobInterstitial stays null, and
                    // showInterstitialAd then opens the video directly.
                    if (appInstance.getFull_id() != null) {
                        adMobInterstitial = new InterstitialAd(this);
                        adMobInterstitial.setAdUnitId(appInstance.getFull_id());
                    }
                } else if (adType.equals("0")) {
                    // onResume and onPause call this object whenever adType is "0".
                    startAppAd = new StartAppAd(this);
                }
            }


            // Removes only these three exact tag strings; any other markup stays in the text. For
            // example, "<p>Hi<br />there</p>" becomes "Hithere". The stripped text is also what
            // gets saved to favorites and shared.
            videoDescription=videoDescription.replace("<p>","");
            videoDescription=videoDescription.replace("<br />","");
            videoDescription=videoDescription.replace("</p>","");
            categoryTextView.setText(categoryName);
            titleTextView.setText(videoTitle);

            descriptionTextView.setText(videoDescription);

            // Builds the YouTube thumbnail URL from the video id and loads it asynchronously into
            // the image view.
            Glide.with(this).load("http://img.youtube.com/vi/" + videoId + "/hqdefault.jpg").into(thumbnailView);
            karishmaDatabase databaseHelper = new karishmaDatabase(karishmaDescriptionActivity.this);
            databaseHelper.open();
            Cursor c = databaseHelper.getID();
            if (c.moveToFirst()) {
                do {
                    if (itemId.equals(c.getString(0))) {
                        favoriteCheckBox.setChecked(true);
                    }
                } while (c.moveToNext());
            }
            // The cursor is closed before the helper that produced it.
            if (!c.isClosed()) {
                c.close();
            }
            databaseHelper.close();

            favoriteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Each toggle opens and closes its own helper. Checking inserts a row with the
                    // current fields, and unchecking deletes the row by itemId.
                    if (isChecked) {
                        karishmaDatabase databaseHelper = new karishmaDatabase(karishmaDescriptionActivity.this);
                        databaseHelper.open();
                        databaseHelper.insertData(itemId, videoTitle, videoArtists, videoDescription, videoId, categoryName);
                        databaseHelper.close();

                    } else {
                        karishmaDatabase databaseHelper = new karishmaDatabase(karishmaDescriptionActivity.this);
                        databaseHelper.open();
                        databaseHelper.DeleteData(itemId);
                        databaseHelper.close();

                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adType.equals("1")) {


                        // Example: count 1 and 2 open the video directly and become 2 and 3. At
                        // count 3, 3 % 3 == 0, so the interstitial is tried and count becomes 4.
                        if (count % adInterval == 0) {
                            count++;
                            showInterstitialAd(videoId);
                        } else {
                            count++;
                            openVideoActivity(videoId);

                        }
                    } else if (adType.equals("0")) {
                        // Shows a StartApp ad on every press. The video opens either when the ad
                        // is closed or when it could not be shown, so the user always reaches it.
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(Ad ad) {
                                openVideoActivity(videoId);

                            }

                            @Override
                            public void adDisplayed(Ad ad) {

                            }

                            @Override
                            public void adClicked(Ad ad) {

                            }

                            @Override
                            public void adNotDisplayed(Ad ad) {
                                openVideoActivity(videoId);

                            }
                        });
                    }
                }
            });


            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Resources resources = getResources();
                    // The looked-up app name is discarded, and the share text below uses a fixed
                    // title instead.
                    resources.getText(resources.getIdentifier("app_name", "string", getPackageName()));
                    // Share body: title, blank line, cleaned description, then a Play Store link
                    // built from this app's package name.
                    String url = videoTitle + "\n\n" + videoDescription + "\n\nDownload Karisma Kapoor Video with Songs Lyrics App \nat:\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });

        } catch (Exception exception) {
            // onBackPressed finishes this screen after any setup failure.
            Toast.makeText(appInstance, "Something went wrong", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    private void setupBannerAd() {
        // One set of params, full width and aligned to the bottom, is reused by whichever banner
        // is added. This includes the Facebook fallback created later in the failure callback.
        bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (adType.equals("1")) {
            if (appInstance.getBanner_id() != null) {
                bannerAdView = new AdView(this);
                bannerAdView.setLayoutParams(bannerLayoutParams);
                bannerAdView.setAdSize(AdSize.BANNER);
                bannerAdView.setAdUnitId(appInstance.getBanner_id());
                adContainer.addView(bannerAdView);

                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // Drops the failed AdMob view before adding the Facebook banner, so both
                        // never occupy the same slot. If no Facebook banner id is set, the area
                        // stays empty.
                        adContainer.removeView(bannerAdView);


                        if (appInstance.getFbbanner_id() != null) {
                            fbBannerAdView = new com.facebook.ads.AdView(karishmaDescriptionActivity.this, appInstance.getFbbanner_id(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                            fbBannerAdView.setLayoutParams(bannerLayoutParams);
                            adContainer.addView(fbBannerAdView);
                            fbBannerAdView.setAdListener(new com.facebook.ads.AdListener() {
                                @Override
                                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(com.facebook.ads.Ad ad) {

                                }

                                @Override
                                public void onAdClicked(com.facebook.ads.Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                                }
                            });
                            fbBannerAdView.loadAd();
                        }
                    }
                });
            }
        } else if (adType.equals("0")) {
            // StartApp banner at the bottom. Its listener callbacks do nothing, so its success or
            // failure does not change the layout.
            Banner banner = new Banner(this, new BannerListener() {
                @Override
                public void onReceiveAd(View banner) {
                }

                @Override
                public void onFailedToReceiveAd(View arg0) {
                }

                @Override
                public void onClick(View arg0) {
                }
            });
            banner.setLayoutParams(bannerLayoutParams);
            adContainer.addView(banner);
        }
    }

    /**
     * Shows the progress dialog, then tries AdMob and falls back to Facebook, and opens the video
     * when the ad closes or every option fails. Called only from the play button on the "1" path.
     */
    private void showInterstitialAd(final String videoKey) {
        progressDialog.show();
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adMobInterstitial != null) {
            adMobInterstitial.loadAd(adRequest);
            // The listener is set right after loadAd is called. onAdLoaded shows the ad,
            // onAdClosed opens the video, and onAdFailedToLoad moves on to Facebook.
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Dismisses the dialog if it is still visible, otherwise cancels it, so the
                    // blocking dialog is gone before the ad covers the screen.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    } else {
                        progressDialog.cancel();
                    }
                    adMobInterstitial.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    openVideoActivity(videoKey);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Facebook fallback: loading it triggers onAdLoaded, which shows it. The
                    // dialog closes on display, and the video opens on dismissal or on error.
                    if (appInstance.getFbfull_id() != null) {
                        fbInterstitial = new com.facebook.ads.InterstitialAd(karishmaDescriptionActivity.this, appInstance.getFbfull_id());
                        fbInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.cancel();
                                }
                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                // Releases the Facebook interstitial before moving on. A new one
                                // is created on the next failed AdMob load.
                                fbInterstitial.destroy();
                                openVideoActivity(videoKey);
                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                } else {
                                    progressDialog.cancel();
                                }
                                fbInterstitial.destroy();
                                openVideoActivity(videoKey);

                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                fbInterstitial.show();
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {

                            }
                        });
                        fbInterstitial.loadAd();

                    } else {
                        // No Facebook full-screen id, so the wait ends and the video opens without
                        // an ad.
                        progressDialog.dismiss();
                        openVideoActivity(videoKey);
                    }
                }
            });
        } else {
            // No AdMob interstitial was created in onCreate, so the dialog shown above is closed
            // straight away.
            progressDialog.dismiss();
            openVideoActivity(videoKey);
        }


    }

    /**
     * Starts karishmaVideo with only the video id. The extra comes from the videoId field, not the
     * videoKey argument; every caller here passes videoId, so both are the same.
     */
    private void openVideoActivity(String videoKey) {
        Intent intent = new Intent(karishmaDescriptionActivity.this, karishmaVideo.class);
        intent.putExtra("video_id", videoId);
        startActivity(intent);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connectivityManager != null;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected. With no active
        // network the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    protected void onResume() {
        super.onResume();
        karishmaSplashScreen.call = false;
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        // adType is checked for null because onCreate may have failed before reading the extras.
        if (adType != null && adType.equals("0"))
            startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        // The AdMob banner is paused before the activity's own pause.
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
        if (adType != null && adType.equals("0"))
            startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        karishmaSplashScreen.call = false;
        // Destroys whichever banners exist. The Facebook interstitial is destroyed in its own
        // dismiss and error callbacks instead.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (fbBannerAdView != null) {
            fbBannerAdView.destroy();
        }
        super.onDestroy();
    }
}
