/*
 * Main screen of the app: it picks one of two ad setups from the "advar" launch extra, fetches two
 * JSON feeds with Volley from URLs returned by native methods, and fills a "Latest" RecyclerView
 * and a "Category" ListView inside a TabHost. parser and parsercat turn the responses into lists,
 * and parser splices empty placeholder entries into the latest list where ads go. Taps on either
 * list alternate between opening the item directly and showing an interstitial first; in the
 * second case the ad callbacks call openItem once the ad is closed or fails. The fields
 * selectedPosition and isCategoryClick carry the tapped row from the click handler to those later
 * callbacks. The screen also asks for storage permission and notification-listener access, and
 * runs the navigation drawer and an exit dialog.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the tabs, banner views, dialogs and lifecycle hooks; the static block loads
 * native-lib, which datamain and catdata need before LoadDataTask runs.
 */
@SuppressWarnings("KotlinJniMissingFunction")
public class karishmaMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * AdMob banner, created only when adVariant is "1"; if it fails to load it is removed from
     * mainLayout and fbBanner takes its place.
     */
    private AdView adMobBanner;
    /**
     * Fallback banner, created only after the AdMob banner fails and only when a Facebook banner
     * id is present; destroyed in onDestroy.
     */
    private com.facebook.ads.AdView fbBanner;
    private RelativeLayout mainLayout;
    /**
     * One set of bottom-centered, full-width params shared by whichever banner ends up in
     * mainLayout, so the fallback occupies the same slot.
     */
    private RelativeLayout.LayoutParams bannerLayoutParams;
    private DrawerLayout drawerLayout;
    private karishmaCategoryAdapter categoryAdapter;
    TabHost tabHost;
    TabHost.TabSpec latestTab, categoryTab;
    RecyclerView latestList;
    ListView categoryList;
    /**
     * Static flag read in onResume: when true, the drawer opens once and the flag is reset to
     * false.
     */
    public static boolean favact = false;

    /**
     * Folder for custom ad images, built in the static block under the external storage root;
     * getAdCustomAds and onRequestPermissionsResult create it when missing.
     */
    public static String customads;

    AlertDialog notificationDialog;

    ProgressDialog progressDialog, waitDialog;

    karishmaMyApplication app;

    /**
     * Which list the last tap came from; ad callbacks pass it to openItem to pick the screen to
     * start.
     */
    boolean isCategoryClick = false;

    boolean latestEnabled = true;

    /**
     * Both counters start at 1, so the first tap on a list opens the item directly, the second
     * shows an interstitial first, the third opens directly again, and so on. Each list keeps its
     * own count.
     */
    int categoryClickCount = 1;
    int latestClickCount = 1;

    /**
     * Scratch fields overwritten for each entry in parser; after a parse they hold the last
     * entry's values.
     */
    String categoryName, cid, categoryImage, thingsValue, myValue, itemId, catId, videoTitle, videoArtists,
            videoUrl, videoId, videoThumbnail, videoDuration, videoDescription;

    /**
     * Entries of the latest list, including the empty placeholder entries at ad positions; indexes
     * coming from the adapter click map straight into this list.
     */
    ArrayList<karishmaEasyPojo> items;
    /**
     * Parallel lists filled by parsercat: index i of each matches row i of categoryList.
     */
    ArrayList<String> categoryNames, categoryIds;

    /**
     * Index of the last tapped row, kept in a field so ad callbacks that run later still open the
     * right item.
     */
    int selectedPosition;

    /**
     * Number of real entries between two ad placeholders after the first one.
     */
    private int adInterval = 8;
    /**
     * Indexes in items that hold ad placeholders; passed to karishmaCustomAdapter so it can tell
     * ad rows from content rows.
     */
    private List<Integer> adPositions = new ArrayList<>();

    static {
        // Loads the library behind the native datamain and catdata methods.
        System.loadLibrary("native-lib");
        customads = Environment.getExternalStorageDirectory() + "/EasyEntertain/.customads";
    }

    StartAppAd startAppAd;

    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd fbInterstitialAd;

    AdRequest adRequest;
    RequestQueue rq;

    public static List<String> customadimagepaths = new ArrayList<>();
    public static List<String> customadimages = new ArrayList<>();

    /**
     * Raw response bodies of the two feeds; parser and parsercat read these fields rather than
     * taking the response as an argument.
     */
    static String mainJson = "", categoryJson = "";

    /**
     * "0" selects StartApp ads, "1" selects AdMob with a Facebook fallback; read from the
     * launching intent's extras.
     */
    String adVariant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup, including a missing "advar" extra, lands in the catch at the
        // end, which shows a toast and closes the task.
        try {
            Bundle extras = getIntent().getExtras();
            assert extras != null;
            adVariant = extras.getString("advar");
            // The application object supplies every ad id used below and in the ad callbacks.
            app = (karishmaMyApplication) getApplicationContext();
            // The ad SDK is initialized before any ad object of that network is created further
            // down.
            if (adVariant.equals("0")) {
                StartAppSDK.init(this, app.getStartapp_id(), true);
                StartAppAd.disableSplash();
            } else if (adVariant.equals("1")) {
                MobileAds.initialize(this, app.getapp_id());
            }

            setContentView(R.layout.karishmalyricalactivity_main);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(karishmaMainActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.karishmalyricalnotification, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            Button allow = dialogView.findViewById(R.id.btn_notification_alert_allow);
            Button close = dialogView.findViewById(R.id.btn_notification_alert_cancel);
            TextView content = dialogView.findViewById(R.id.tv_notification_alert_text);

            content.setText(getString(R.string.app_name).concat(" " + getString(R.string.notification_dialog)));

            // Dismisses the dialog first, then opens the system screen where notification-listener
            // access is granted.
            allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notificationDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notificationDialog.dismiss();
                }
            });

            // Built once here and shown later by checkNotificationAccess; both button listeners
            // dismiss this same instance.
            notificationDialog = dialogBuilder.create();

            // Request code 11 is matched in onRequestPermissionsResult. When the permission is
            // already granted neither branch runs, so notification access is not checked from
            // here. When a rationale would be shown, no request is made and notification access is
            // checked at once.
            if (ContextCompat.checkSelfPermission(karishmaMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(karishmaMainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    ActivityCompat.requestPermissions(karishmaMainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 11);
                } else {
                    checkNotificationAccess();
                }
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            mainLayout = findViewById(R.id.mainLayout);
            setSupportActionBar(toolbar);

            // Only warns: loading still starts below, and a failed request is just logged.
            if (!isNetworkAvailable()) {
                Toast.makeText(karishmaMainActivity.this, "No Internet Connection Available", Toast.LENGTH_LONG).show();
            }

            // loadBannerAd reads banner ids from app.
            if (app != null) {
                loadBannerAd();
            }

            // The interstitial is only configured here; showInterstitial loads it when a tap needs
            // an ad.
            if (adVariant.equals("1")) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(app.getFull_id());
                adRequest = new AdRequest.Builder().build();
            } else if (adVariant.equals("0")) {
                startAppAd = new StartAppAd(this);
            }

            karishmaDatabase database = new karishmaDatabase(karishmaMainActivity.this);
            database.open();
            database.close();

            tabHost = findViewById(R.id.tabHost);
            // setup is required before adding tabs to a TabHost found by id.
            tabHost.setup();

            // The tags "tab1" and "tab2" are what onNavigationItemSelected switches to.
            latestTab = tabHost.newTabSpec("tab1");
            latestTab.setContent(R.id.tablatest);
            latestTab.setIndicator("Latest");

            categoryTab = tabHost.newTabSpec("tab2");
            categoryTab.setContent(R.id.tabcategory);
            categoryTab.setIndicator("Category");

            tabHost.addTab(latestTab);
            tabHost.addTab(categoryTab);

            latestList = findViewById(R.id.lvlatest);
            categoryList = findViewById(R.id.lvcategory);

            // Shown by LoadDataTask while feeds load; waitDialog is a separate dialog that covers
            // the wait for an interstitial.
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.setCancelable(false);

            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage("Please Wait...");
            waitDialog.setCancelable(false);

            // Started after both dialogs exist, since onPreExecute shows progressDialog; the
            // responses arrive later on the main thread and bind the lists.
            new LoadDataTask().execute();

            drawerLayout = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(karishmaMainActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.setDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(karishmaMainActivity.this);

            // Category taps: on an odd count karishmaCategoryActivity opens directly, on an even
            // count the network's interstitial is shown and the category opens from the ad
            // callback. Example: the first tap (count 1) opens directly and raises the count to 2,
            // so the second tap shows an ad.
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    isCategoryClick = true;
                    selectedPosition = position;
                    if (categoryClickCount % 2 == 0) {
                        categoryClickCount++;
                        if (adVariant.equals("1")) {
                            showInterstitial(isCategoryClick);
                        } else if (adVariant.equals("0")) {
                            // StartApp path: the category opens when the ad is hidden or when it
                            // is not displayed.
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(Ad ad) {
                                    openItem(selectedPosition, isCategoryClick);
                                }

                                @Override
                                public void adDisplayed(Ad ad) {
                                }

                                @Override
                                public void adClicked(Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {
                                    openItem(selectedPosition, isCategoryClick);
                                }
                            });
                        }
                    } else {
                        categoryClickCount++;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Sends the category id and name for the tapped row, the full latest list
                        // as "al_detail", and the ad variant.
                        Intent intent = new Intent(karishmaMainActivity.this, karishmaCategoryActivity.class);
                        intent.putExtra("cid", categoryIds.get(position));
                        intent.putExtra("category_name", categoryNames.get(position));
                        intent.putExtra("al_detail", items);
                        intent.putExtra("advar", adVariant);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // finishAffinity closes this activity and every activity below it in the same task.
            Toast.makeText(getApplicationContext(), "Something Went wrong Please try again", Toast.LENGTH_SHORT).show();
            finishAffinity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The folders are created only when the first requested permission, write storage, is
        // granted; a denied result does nothing.
        if (requestCode == 11) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                File easyEntertain = new File(Environment.getExternalStorageDirectory() + "/EasyEntertain");
                File adsDir = new File(customads);
                // The parent folder is created first because mkdir does not create missing
                // parents, and customads sits inside it.
                if (!easyEntertain.exists())
                    easyEntertain.mkdir();
                if (!adsDir.exists())
                    adsDir.mkdir();

                // Notification access is checked once the folders exist.
                checkNotificationAccess();

                Toast.makeText(karishmaMainActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds customadimagepaths and customadimages from the files in the customads folder: each
     * file adds its absolute path to one list and its name, the last segment after splitting on
     * "/", to the other at the same index. Example: a file a.png in that folder adds its full path
     * and "a.png". Both lists are cleared first, so repeated calls do not duplicate entries.
     */
    public static void getAdCustomAds() {
        try {
            customadimagepaths.clear();
            customadimages.clear();
            File easyEntertain = new File(Environment.getExternalStorageDirectory() + "/EasyEntertain");
            File adsDir = new File(customads);
            if (!easyEntertain.exists())
                easyEntertain.mkdir();
            if (!adsDir.exists())
                adsDir.mkdir();

            // listFiles returns null when the folder cannot be read; the length check then throws,
            // and the catch logs it.
            if (adsDir.isDirectory()) {
                File[] listFile = adsDir.listFiles();
                if (listFile.length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        customadimagepaths.add(listFile[i].getAbsolutePath());
                        String[] arr = listFile[i].getAbsolutePath().split(Pattern.quote("/"));
                        customadimages.add(arr[arr.length - 1]);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("zzzz", "getAdCustomAds: " + e.getLocalizedMessage());
        }
    }

    private void loadBannerAd() {
        // The banner spans the full width, centered and pinned to the bottom of mainLayout.
        bannerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (adVariant.equals("1")) {
            adMobBanner = new AdView(karishmaMainActivity.this);
            adMobBanner.setLayoutParams(bannerLayoutParams);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBanner.setAdUnitId(app.getBanner_id());
            mainLayout.addView(adMobBanner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobBanner.loadAd(adRequest);
            // On failure the AdMob view is removed and, when a Facebook banner id exists, a
            // Facebook banner is added in the same slot and loaded; its callbacks do nothing.
            adMobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    mainLayout.removeView(adMobBanner);
                    if (app.getFbbanner_id() != null) {
                        fbBanner = new com.facebook.ads.AdView(karishmaMainActivity.this, app.getFbbanner_id(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        fbBanner.setLayoutParams(bannerLayoutParams);
                        mainLayout.addView(fbBanner);
                        fbBanner.setAdListener(new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {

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
                        fbBanner.loadAd();
                    }
                }
            });
        } else if (adVariant.equals("0")) {
            // StartApp variant: its banner callbacks are empty and it is added with the same
            // bottom params.
            Banner banner = new Banner(karishmaMainActivity.this, new BannerListener() {
                @Override
                public void onReceiveAd(View view) {

                }

                @Override
                public void onFailedToReceiveAd(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
            mainLayout.addView(banner, bannerLayoutParams);
        }
    }

    /**
     * If this package is not among the enabled notification listeners, the dialog built in
     * onCreate is shown; otherwise karishmaNotificationService is started.
     */
    private void checkNotificationAccess() {
        if (!NotificationManagerCompat.getEnabledListenerPackages(karishmaMainActivity.this).contains(getPackageName())) {
            notificationDialog.show();
        } else {
            Intent service = new Intent(karishmaMainActivity.this, karishmaNotificationService.class);
            startService(service);
        }
    }

    /**
     * True only when an active network exists and reports connected; a null active network counts
     * as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Parses mainJson's "data" array into items and binds the latest list. Bad JSON or a missing
     * key throws, and the catch only dismisses progressDialog, leaving the list without a new
     * adapter.
     */
    public void parser() {
        try {
            items = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(mainJson);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int adCount = 0;
            int count = 0;
            adPositions.clear();
            boolean firstDone = false;
            // Every entry needs all fourteen keys; getString throws JSONException for a missing
            // one, which stops the whole parse.
            for (int i = 0; i < jsonArray.length(); i++) {
                cid = "" + jsonArray.getJSONObject(i).getString("cid");
                categoryName = "" + jsonArray.getJSONObject(i).getString("category_name");
                categoryImage = "" + jsonArray.getJSONObject(i).getString("category_image");
                thingsValue = "" + jsonArray.getJSONObject(i).getString("thingsvalue");
                myValue = "" + jsonArray.getJSONObject(i).getString("myvalue");
                itemId = "" + jsonArray.getJSONObject(i).getString("id");
                catId = "" + jsonArray.getJSONObject(i).getString("cat_id");
                videoTitle = "" + jsonArray.getJSONObject(i).getString("video_title");
                videoArtists = "" + jsonArray.getJSONObject(i).getString("video_artists");
                videoUrl = "" + jsonArray.getJSONObject(i).getString("video_url");
                videoId = "" + jsonArray.getJSONObject(i).getString("video_id");
                videoThumbnail = "" + jsonArray.getJSONObject(i).getString("video_thumbnail");
                videoDuration = "" + jsonArray.getJSONObject(i).getString("video_duration");
                videoDescription = "" + jsonArray.getJSONObject(i).getString("video_description");

                items.add(new karishmaEasyPojo(cid, categoryName, categoryImage, thingsValue, myValue, itemId, catId,
                        videoTitle, videoArtists, videoUrl, videoId, videoThumbnail, videoDuration, videoDescription));

                // adCount counts real entries since the last placeholder; count tracks the index
                // in items where the next placeholder lands.
                adCount++;
                count++;

                // Insert an empty placeholder item where an ad goes: after the first item, then every adInterval items
                if (!firstDone) {
                    // Trace with adInterval 8: after entry 0, count is 1, so a placeholder goes at
                    // index 1. Eight more entries raise count to 9, the extra increment makes it
                    // 10, and the next placeholder lands at index 10. The one after that lands at
                    // 19, so ads recur every nine rows.
                    if (adCount == 1) {
                        adPositions.add(count);
                        items.add(new karishmaEasyPojo("", "", "", "", "", "", "", "", "",
                                "", "", "", "", ""));
                        adCount = 0;
                        firstDone = true;
                    }
                } else {
                    if (adCount == adInterval) {
                        // This extra increment keeps the stored value equal to the placeholder's
                        // index in items.
                        count++;
                        adPositions.add(count);
                        items.add(new karishmaEasyPojo("", "", "", "", "", "", "", "", "",
                                "", "", "", "", ""));
                        adCount = 0;
                    }
                }
            }

            // Latest taps follow the same odd/even rule as category taps, using latestClickCount;
            // pos is an index into items, placeholders included.
            karishmaCustomAdapter.OnItemClickListener listener = new karishmaCustomAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(karishmaEasyPojo model, int pos) {
                    selectedPosition = pos;
                    isCategoryClick = false;
                    if (latestClickCount % 2 == 0) {
                        latestClickCount++;
                        if (adVariant.equals("1")) {
                            showInterstitial(isCategoryClick);
                        } else if (adVariant.equals("0")) {
                            startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(Ad ad) {
                                    openItem(selectedPosition, isCategoryClick);
                                }

                                @Override
                                public void adDisplayed(Ad ad) {
                                }

                                @Override
                                public void adClicked(Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {
                                    openItem(selectedPosition, isCategoryClick);
                                }
                            });
                        }
                    } else {
                        latestClickCount++;
                        // Sends the selected entry's fields and the ad variant to the description
                        // screen.
                        Intent intent = new Intent(karishmaMainActivity.this, karishmaDescriptionActivity.class);
                        karishmaEasyPojo selectedItem = items.get(selectedPosition);
                        intent.putExtra("category_name", selectedItem.CategoryName);
                        intent.putExtra("video_id", selectedItem.VideoId);
                        intent.putExtra("video_title", selectedItem.VideoTitle);
                        intent.putExtra("video_description", selectedItem.VideoDescription);
                        intent.putExtra("video_url", selectedItem.VideoUrl);
                        intent.putExtra("video_artists", selectedItem.VideoArtistName);
                        intent.putExtra("id", selectedItem.ItemId);
                        intent.putExtra("advar", adVariant);
                        startActivity(intent);
                    }
                }
            };

            // adPositions tells the adapter which rows are ad placeholders.
            karishmaCustomAdapter customAdapter = new karishmaCustomAdapter(
                    items,
                    adPositions,
                    this,
                    listener
            );

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

            latestList.setLayoutManager(mLayoutManager);
            // The cache size equals the item count, so every row's view stays cached once it has
            // been created.
            latestList.setItemViewCacheSize(customAdapter.getItemCount());

            latestList.setAdapter(customAdapter);

        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts the screen for a tapped row, either directly or from an ad callback once the ad is
     * done. For category taps pos indexes categoryIds and categoryNames; for latest taps it
     * indexes items.
     */
    private void openItem(int pos, boolean isCategoryClick) {
        // progressDialog can still be showing while the feeds load; it is dismissed before the
        // next screen starts.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (isCategoryClick) {
            Intent intent = new Intent(karishmaMainActivity.this, karishmaCategoryActivity.class);
            intent.putExtra("cid", categoryIds.get(pos));
            intent.putExtra("category_name", categoryNames.get(pos));
            intent.putExtra("al_detail", items);
            intent.putExtra("advar", adVariant);
            startActivity(intent);
        } else {
            Intent intent = new Intent(karishmaMainActivity.this, karishmaDescriptionActivity.class);
            karishmaEasyPojo selectedItem = items.get(pos);
            intent.putExtra("category_name", selectedItem.CategoryName);
            intent.putExtra("video_id", selectedItem.VideoId);
            intent.putExtra("video_title", selectedItem.VideoTitle);
            intent.putExtra("video_description", selectedItem.VideoDescription);
            intent.putExtra("video_url", selectedItem.VideoUrl);
            intent.putExtra("video_artists", selectedItem.VideoArtistName);
            intent.putExtra("id", selectedItem.ItemId);
            intent.putExtra("advar", adVariant);
            startActivity(intent);
        }
    }

    /**
     * AdMob path: when the interstitial loads it is shown, and the item opens from onAdClosed. If
     * it fails and a Facebook interstitial id exists, that ad is loaded and shown, and the item
     * opens after it is dismissed or errors; with no id the item opens at once. isCategoryClick is
     * captured as final so each callback opens the right kind of screen.
     */
    private void showInterstitial(final boolean isCategoryClick) {
        // waitDialog is not cancelable and covers the screen while the ad loads. It is dismissed
        // when the ad is shown, when the fallback ad is displayed or fails, or when there is no
        // fallback id.
        interstitialAd.loadAd(adRequest);
        waitDialog.show();
        // setAdListener replaces any earlier listener on the shared interstitialAd, so only the
        // latest tap's callbacks run.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
                waitDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (app.getFbfull_id() != null) {
                    // A new Facebook interstitial is created for each fallback, replacing the
                    // field's previous instance.
                    fbInterstitialAd = new com.facebook.ads.InterstitialAd(karishmaMainActivity.this, app.getFbfull_id());
                    fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                            waitDialog.dismiss();
                        }

                        @Override
                        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                            // The Facebook ad is destroyed before the item opens, releasing it
                            // once it has been dismissed.
                            if (fbInterstitialAd != null) {
                                fbInterstitialAd.destroy();
                            }
                            openItem(selectedPosition, isCategoryClick);
                        }

                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {
                            waitDialog.dismiss();
                            if (fbInterstitialAd != null) {
                                fbInterstitialAd.destroy();
                            }
                            openItem(selectedPosition, isCategoryClick);
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            // Shown as soon as it loads; waitDialog stays up until
                            // onInterstitialDisplayed.
                            fbInterstitialAd.show();
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {

                        }
                    });
                    fbInterstitialAd.loadAd();
                } else {
                    waitDialog.dismiss();
                    openItem(selectedPosition, isCategoryClick);
                }
            }

            @Override
            public void onAdClosed() {
                openItem(selectedPosition, isCategoryClick);
            }
        });
    }

    /**
     * Parses categoryJson's "data" array into categoryNames and categoryIds, with the id taken
     * from "ct_id", and binds the names to categoryList. Only names and ids are stored. A parse
     * error dismisses progressDialog and leaves categoryList without a new adapter.
     */
    public void parsercat() {
        try {
            categoryNames = new ArrayList<>();
            categoryIds = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(categoryJson);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            String categoryName, categoryId, categoryImageUrl, thingsValue, myValue;

            for (int i = 0; i < jsonArray.length(); i++) {

                categoryName = "" + jsonArray.getJSONObject(i).getString("category_name");
                categoryId = "" + jsonArray.getJSONObject(i).getString("ct_id");
                categoryImageUrl = "" + jsonArray.getJSONObject(i).getString("category_image");
                thingsValue = "" + jsonArray.getJSONObject(i).getString("thingsvalue");
                myValue = "" + jsonArray.getJSONObject(i).getString("myvalue");

                categoryNames.add(categoryName);
                categoryIds.add(categoryId);
            }

            categoryAdapter = new karishmaCategoryAdapter(karishmaMainActivity.this, categoryNames);
            categoryList.setAdapter(categoryAdapter);
        } catch (Exception e) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the URL requested for the latest feed; implemented in native-lib.
     */
    public native String datamain();

    /**
     * Returns the URL requested for the category feed; implemented in native-lib.
     */
    public native String catdata();

    @SuppressLint("StaticFieldLeak")
    class LoadDataTask extends AsyncTask<Void, String, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The queue is kept in rq so that onDestroy can stop it.
            rq = Volley.newRequestQueue(karishmaMainActivity.this);
            StringRequest latestRequest = new StringRequest(Request.Method.GET, datamain(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Stored in the static field first, because parser reads mainJson.
                    mainJson = response;
                    parser();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("zzzz", "onErrorResponse: " + error);
                }
            });
            rq.add(latestRequest);

            StringRequest categoryRequest = new StringRequest(Request.Method.GET, catdata(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    categoryJson = response;
                    parsercat();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("zzzz", "onErrorResponse: catdata" + error.getMessage());
                }
            });
            rq.add(categoryRequest);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs once both requests are queued, not when their responses arrive.
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // These tags match the TabSpecs added in onCreate.
        if (id == R.id.nav_home) {
            tabHost.setCurrentTabByTag("tab1");
        } else if (id == R.id.nav_category) {
            tabHost.setCurrentTabByTag("tab2");
        } else if (id == R.id.nav_favorites) {

            Intent intent = new Intent(karishmaMainActivity.this, karishmaFavorites.class);
            // Passes items as they are, ad placeholders included.
            intent.putExtra("al_detail", items);
            intent.putExtra("advar", adVariant);
            startActivity(intent);

        } else if (id == R.id.nav_moreapps) {

            startActivity(new Intent(karishmaMainActivity.this, karishmaMoreActivity.class));

        } else if (id == R.id.nav_privacy) {

            startActivity(new Intent(karishmaMainActivity.this, karishmaPrivacyActivity.class));

        } else if (id == R.id.nav_share) {

            Resources resources = getResources();
            final int app_name = resources.getIdentifier("app_name", "string", this.getPackageName());
            resources.getText(app_name);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download Karisma Kapoor Video with Songs Lyrics App \n" +
                    "at:\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.setType("text/plain");

            startActivity(shareIntent);

        } else if (id == R.id.nav_rate) {

            // The market: URI opens the store app; if no activity handles it,
            // ActivityNotFoundException switches to the store's web page.
            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        } else if (id == R.id.nav_exit) {

            // Exit dialog: "Rate Us" opens the store listing and then closes the task; "No Thanks"
            // stops karishmaNotificationService before closing, which "Rate Us" does not do.
            final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(karishmaMainActivity.this);
            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            alertDialogBuilder
                    .setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!")
                    .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            try {
                                startActivity(marketIntent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            dialog.dismiss();
                            finishAffinity();
                        }
                    })

                    .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            stopService(new Intent(karishmaMainActivity.this, karishmaNotificationService.class));
                            finishAffinity();
                        }
                    });

            alertDialogBuilder.create();
            alertDialogBuilder.show();

        }

        // Runs for every item, including those that start another screen; returning true marks the
        // item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        karishmaSplashScreen.call = false;
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        // Opens the drawer once per raised flag, then clears it so later resumes do not reopen it.
        if (favact) {
            drawerLayout.openDrawer(Gravity.START);
            favact = false;
        }

        // StartApp receives the activity's resume and pause calls for its ad object only in
        // variant "0".
        if (adVariant.equals("0")) {
            if (startAppAd != null) {
                startAppAd.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        // A showing progressDialog is cancelled when the screen leaves the foreground.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        if (adVariant.equals("0")) {
            if (startAppAd != null) {
                startAppAd.onPause();
            }
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        karishmaSplashScreen.call = false;
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // The Facebook banner exists only after an AdMob banner failure, hence the null check.
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        // Stops the request queue, so it dispatches no further requests once the activity is gone.
        if (rq != null) {
            rq.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; otherwise it shows the same exit dialog as the
        // drawer's exit item, except that "Rate Us" here dismisses the dialog before opening the
        // store.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
            alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            alertDialogBuilder
                    .setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!")
                    .setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            try {
                                startActivity(marketIntent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            finishAffinity();
                        }
                    })

                    .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            stopService(new Intent(karishmaMainActivity.this, karishmaNotificationService.class));
                            finishAffinity();
                        }
                    });

            alertDialogBuilder.create();
            alertDialogBuilder.show();
        }
    }
}
