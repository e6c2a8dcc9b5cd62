/*
 * Robolectric tests that drive the app's screens as a user would, checking the intents they start,
 * the rows they show and what lands in the favourites database. Each test starts from the main
 * screen through startMain, or builds a screen with start from an intent an earlier step captured.
 * AppHost serves the API answers once per run, and idleUntil pumps the main thread until those
 * answers land. Static state in the app, such as the splash's call flag, the description's tap
 * count and favact, carries over between tests. So setUp resets the count, and tests set the flags
 * they rely on.
 */
package com.TorriNix.SongsofKarismaKapoor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Runs each job from the screen where the app starts it, against the stub API server. The tall
 * screen lays out every row of the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2600dp")
public class KarishmaAppTest {
    /**
     * The app's own store listing. Share texts must end with it, and the rate fallback uses its
     * http form.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.TorriNix.SongsofKarismaKapoor";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the favourites test can pause and resume the main screen it started.
     */
    private ActivityController<karishmaMainActivity> mainController;

    @Before
    public void setUp() throws Exception {
        AppHost.startApi();
        // The description screen's tap counter is static and survives from test to test. Resetting
        // it gives every play test the same starting point: taps one and two open the video, and
        // the third goes through the ad chain.
        karishmaDescriptionActivity.count = 1;
    }

    private karishmaMainActivity startMain(String advar) throws Exception {
        // setup() runs create, start and resume, so the lists begin loading before it returns.
        mainController = Robolectric.buildActivity(karishmaMainActivity.class,
                new Intent(app, karishmaMainActivity.class).putExtra("advar", advar)).setup();
        final karishmaMainActivity main = mainController.get();
        shadowOf(main).getNextStartedActivity(); // the storage permission request
        // Both lists fill from network answers, so the main thread is pumped until the latest list
        // has laid-out rows and the category list has its adapter.
        assertTrue(AppHost.idleUntil(() -> main.latestList.getChildCount() > 0 && main.categoryList.getAdapter() != null));
        return main;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows the list shows: a video's title, or "" for a placeholder. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Placeholder rows use a layout with no tvtitle, so a null lookup is what marks one.
            TextView title = list.getChildAt(i).findViewById(R.id.tvtitle);
            rows.add(title == null ? "" : title.getText().toString());
        }
        return rows;
    }

    /**
     * Returns the indexes of the empty titles, which are the adapter positions that show
     * placeholders.
     */
    private static List<Integer> placeholders(List<String> rows) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).isEmpty()) positions.add(i);
        }
        return positions;
    }

    private static Intent clickRow(Activity screen, RecyclerView list, int position) {
        // The row must be laid out, or findViewHolderForAdapterPosition returns null. The returned
        // intent is null when the click went into the ad chain instead of opening a screen at
        // once.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent afterAds(Activity screen) {
        // Runs what the ad chain posted to the main thread; after that, the screen the click
        // deferred has been started.
        shadowOf(getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Checks direct children only, which is enough for the banners the tests look for in the
     * screens' root layouts.
     */
    private static boolean holds(ViewGroup layout, Class<?> kind) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (kind.isInstance(layout.getChildAt(i))) return true;
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens a fresh helper on the same database file the app uses, so it sees rows the description
     * screen wrote.
     */
    private int favourites() {
        karishmaDatabase database = new karishmaDatabase(app);
        database.open();
        Cursor c = database.getID();
        int count = c.getCount();
        c.close();
        database.close();
        return count;
    }

    @Test
    public void launcherOpensTheMainScreenWithTheAdSettingAndBothListsFill() throws Exception {
        karishmaSplashScreen splash = Robolectric.setupActivity(karishmaSplashScreen.class);
        // Two seconds of looper time fire the splash's delayed start.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(karishmaMainActivity.class.getName(), next.getComponent().getClassName());
        // "1" is the advar string resource, which the splash forwards.
        assertEquals("1", next.getStringExtra("advar"));
        assertTrue(splash.isFinishing());

        final karishmaMainActivity main = start(karishmaMainActivity.class, next);
        assertTrue(AppHost.idleUntil(() -> main.latestList.getChildCount() > 0 && main.categoryList.getAdapter() != null));
        List<String> rows = rows(main.latestList);
        // The API answer yields 23 rows, with placeholders at 1, 10 and 19: each one nine
        // positions after the last.
        assertEquals(23, rows.size());
        assertEquals(Arrays.asList(1, 10, 19), placeholders(rows));
        // The list is newest first: song 12 heads it, then a placeholder, then song 11.
        assertEquals(Arrays.asList("Romantic Song 12", "", "Romantic Song 11"), rows.subList(0, 3));
        ListAdapter categories = main.categoryList.getAdapter();
        // Three categories; getItem returns each one's name string.
        assertEquals(3, categories.getCount());
        assertEquals("Dance Songs", categories.getItem(1));
    }

    @Test
    public void splashOpensNothingOnceAnotherScreenClearedCall() {
        karishmaSplashScreen splash = Robolectric.setupActivity(karishmaSplashScreen.class);
        // Cleared after onCreate set it, as another screen coming up would do, so the delayed
        // start must open nothing.
        karishmaSplashScreen.call = false;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void latestClicksAlternateBetweenOpeningAtOnceAndTheAdChain() throws Exception {
        karishmaMainActivity main = startMain("1");
        // Row 0 is the first video and row 1 a placeholder, so row 2 gives the second click.
        Intent first = clickRow(main, main.latestList, 0);
        assertEquals(karishmaDescriptionActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("Romantic Song 12", first.getStringExtra("video_title"));
        assertEquals("1", first.getStringExtra("advar"));

        // The second click starts nothing yet and shows the wait dialog while the ad chain runs.
        assertNull(clickRow(main, main.latestList, 2));
        assertTrue(main.waitDialog.isShowing());
        assertEquals("Romantic Song 11", afterAds(main).getStringExtra("video_title"));
        assertFalse(main.waitDialog.isShowing());

        // The third click opens at once again, so the clicks alternate. Variant 1 puts a Facebook
        // banner, not an AdMob one, in the main layout.
        assertEquals("Romantic Song 10", clickRow(main, main.latestList, 3).getStringExtra("video_title"));
        assertTrue(holds(main.findViewById(R.id.mainLayout), com.facebook.ads.AdView.class));
        assertFalse(holds(main.findViewById(R.id.mainLayout), com.google.android.gms.ads.AdView.class));
    }

    @Test
    public void startAppVariantOpensTheSecondClickAfterItsAdIsNotDisplayed() throws Exception {
        karishmaMainActivity main = startMain("0");
        // Variant 0 shows a StartApp banner instead.
        assertTrue(holds(main.findViewById(R.id.mainLayout), com.startapp.android.publish.ads.banner.Banner.class));
        clickRow(main, main.latestList, 0);
        // The second click waits for the StartApp ad. Its not-displayed callback then opens the
        // video, still carrying variant 0.
        assertNull(clickRow(main, main.latestList, 2));
        Intent second = afterAds(main);
        assertEquals("Romantic Song 11", second.getStringExtra("video_title"));
        assertEquals("0", second.getStringExtra("advar"));
    }

    @Test
    public void categoryScreenListsOnlyThatCategorysVideos() throws Exception {
        karishmaMainActivity main = startMain("1");
        // The category list sits on the second tab.
        main.tabHost.setCurrentTabByTag("tab2");
        shadowOf(main.categoryList).performItemClick(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The first category click opens at once, passing cid "1" to the category screen.
        assertEquals("1", open.getStringExtra("cid"));

        final karishmaCategoryActivity category = start(karishmaCategoryActivity.class, open);
        assertEquals("Romantic Songs", text(category, R.id.toolbar_title));
        assertTrue(AppHost.idleUntil(() -> category.recyclerView.getChildCount() > 0));
        List<String> rows = rows(category.recyclerView);
        // There are 14 rows with placeholders at 1 and 12, and every title is a Romantic Song, so
        // only cid 1's videos are listed.
        assertEquals(14, rows.size());
        assertEquals(Arrays.asList(1, 12), placeholders(rows));
        for (String title : rows) assertTrue(title, title.isEmpty() || title.startsWith("Romantic Song"));
        assertTrue(holds(category.findViewById(R.id.categoryLayout), com.facebook.ads.AdView.class));

        // The category screen alternates the same way main does. The first click opens at once
        // with the category name, and the second waits for the ads.
        Intent first = clickRow(category, category.recyclerView, 0);
        assertEquals("Romantic Song 1", first.getStringExtra("video_title"));
        assertEquals("Romantic Songs", first.getStringExtra("category_name"));
        assertNull(clickRow(category, category.recyclerView, 2));
        assertEquals("Romantic Song 2", afterAds(category).getStringExtra("video_title"));

        // Back on main, this is the second category click. So it too goes through the ads, then
        // opens Sad Songs with cid 3.
        shadowOf(main.categoryList).performItemClick(2);
        assertNull(shadowOf(main).getNextStartedActivity());
        Intent second = afterAds(main);
        assertEquals("3", second.getStringExtra("cid"));
        assertEquals("Sad Songs", second.getStringExtra("category_name"));
    }

    @Test
    public void answersMissingAKeyLeaveTheListsUnset() throws Exception {
        karishmaMainActivity main = startMain("1");
        RecyclerView.Adapter<?> latest = main.latestList.getAdapter();
        ListAdapter categories = main.categoryList.getAdapter();
        // Each answer misses keys that the real answers carry. Parsing them must leave the
        // adapters already set, neither replacing nor clearing them.
        karishmaMainActivity.mainJson = "{\"data\":[{\"cid\":\"1\",\"category_name\":\"A\"}]}";
        karishmaMainActivity.categoryJson = "{\"data\":[{\"category_name\":\"A\"}]}";
        main.parser();
        main.parsercat();
        assertSame(latest, main.latestList.getAdapter());
        assertSame(categories, main.categoryList.getAdapter());
    }

    /**
     * Returns the intent that the first latest row opens at once, which the description tests
     * start from.
     */
    private Intent firstLatest(String advar) throws Exception {
        karishmaMainActivity main = startMain(advar);
        return clickRow(main, main.latestList, 0);
    }

    @Test
    public void descriptionShowsTheVideoAndKeepsItsFavouriteState() throws Exception {
        Intent open = firstLatest("1");
        karishmaDescriptionActivity description = start(karishmaDescriptionActivity.class, open);
        assertEquals("Romantic Songs", text(description, R.id.tvcatname));
        assertEquals("Romantic Song 12", text(description, R.id.tvvideotitle));
        assertEquals("Romantic song number 12 of the sample data.Lyrics and credits follow.",
                text(description, R.id.tvvideodes));
        // Glide keeps its request as the ImageView's tag. The request's private model field holds
        // the URL it loads, which is built from the video id.
        Object request = description.findViewById(R.id.imgdes).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("http://img.youtube.com/vi/stubvid0020/hqdefault.jpg", model.get(request));

        CheckBox favourite = description.findViewById(R.id.checkfav);
        // Unticked at first, since this id is not stored yet; ticking it inserts one row.
        assertFalse(favourite.isChecked());
        favourite.performClick();
        assertEquals(1, favourites());

        // A new description screen for the same intent reads the stored state back, and unticking
        // it deletes the row.
        CheckBox reopened = start(karishmaDescriptionActivity.class, open).findViewById(R.id.checkfav);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        assertEquals(0, favourites());
    }

    @Test
    public void playOpensTheVideoAndEveryThirdTapGoesThroughTheAdChain() throws Exception {
        karishmaDescriptionActivity description = start(karishmaDescriptionActivity.class, firstLatest("1"));
        View play = description.findViewById(R.id.imgplay);
        // Taps one and two start karishmaVideo at once. The third shows the progress dialog and
        // starts the video only after the ad chain.
        play.performClick();
        Intent video = shadowOf(description).getNextStartedActivity();
        assertEquals("stubvid0020", video.getStringExtra("video_id"));
        play.performClick();
        assertEquals(karishmaVideo.class.getName(), shadowOf(description).getNextStartedActivity().getComponent().getClassName());
        play.performClick();
        assertNull(shadowOf(description).getNextStartedActivity());
        assertTrue(description.progressDialog.isShowing());
        assertEquals("stubvid0020", afterAds(description).getStringExtra("video_id"));
        assertFalse(description.progressDialog.isShowing());

        // The player loads the embed URL for the id the description screen passed on.
        WebView player = start(karishmaVideo.class, video).findViewById(R.id.webview);
        assertTrue(shadowOf(player).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/stubvid0020"));
    }

    @Test
    public void adChainsWithoutAFallbackIdCloseTheirWaitDialog() throws Exception {
        // With no Facebook interstitial id, the chains lose their fallback. They must still close
        // their dialogs and open the screen.
        karishmaMyApplication noFacebookFullId = new karishmaMyApplication() {
            @Override
            public String getFbfull_id() {
                return null;
            }
        };
        karishmaMainActivity main = startMain("1");
        // Swapped in after setup; the clicks below read their ids through it.
        main.app = noFacebookFullId;
        Intent first = clickRow(main, main.latestList, 0);
        assertNull(clickRow(main, main.latestList, 2));
        assertEquals("Romantic Song 11", afterAds(main).getStringExtra("video_title"));
        assertFalse(main.waitDialog.isShowing());

        karishmaDescriptionActivity description = start(karishmaDescriptionActivity.class, first);
        description.appInstance = noFacebookFullId;
        View play = description.findViewById(R.id.imgplay);
        for (int tap = 1; tap <= 3; tap++) play.performClick();
        assertEquals("stubvid0020", afterAds(description).getStringExtra("video_id"));
        assertFalse(description.progressDialog.isShowing());

        // With the AdMob interstitial gone as well, taps four to six, the sixth being an ad turn,
        // must still leave no dialog showing.
        description.adMobInterstitial = null; // no AdMob interstitial id
        for (int tap = 4; tap <= 6; tap++) play.performClick();
        assertFalse(description.progressDialog.isShowing());
    }

    @Test
    public void startAppVariantPlaysAfterItsAdIsNotDisplayed() throws Exception {
        // In variant 0 even the first play tap waits for the StartApp ad, and the video opens from
        // its not-displayed callback.
        karishmaDescriptionActivity description = start(karishmaDescriptionActivity.class, firstLatest("0"));
        description.findViewById(R.id.imgplay).performClick();
        assertNull(shadowOf(description).getNextStartedActivity());
        assertEquals("stubvid0020", afterAds(description).getStringExtra("video_id"));
    }

    @Test
    public void shareSendsTitleDescriptionAndStoreLink() throws Exception {
        karishmaDescriptionActivity description = start(karishmaDescriptionActivity.class, firstLatest("1"));
        description.findViewById(R.id.btnshare).performClick();
        Intent share = shadowOf(description).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, a blank line, then the description, with the store link at the
        // end.
        assertTrue(text, text.startsWith("Romantic Song 12\n\nRomantic song number 12 of the sample data.Lyrics"));
        assertTrue(text, text.endsWith(STORE));
    }

    @Test
    public void descriptionWithoutADescriptionToastsAndLeaves() {
        // The intent carries a title but no video_description.
        karishmaDescriptionActivity description = start(karishmaDescriptionActivity.class,
                new Intent(app, karishmaDescriptionActivity.class).putExtra("advar", "1").putExtra("video_title", "A"));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(description.isFinishing());
    }

    @Test
    public void withoutANetworkMainAndDescriptionWarn() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network. Both main and description check for one on start and toast when there
        // is none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(karishmaMainActivity.class, new Intent(app, karishmaMainActivity.class).putExtra("advar", "1"));
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Given a description, so the toast seen must be the network warning, not the
        // missing-description one.
        start(karishmaDescriptionActivity.class, new Intent(app, karishmaDescriptionActivity.class)
                .putExtra("advar", "1").putExtra("video_description", "A"));
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerSwitchesTabsAndOpensItsScreens() throws Exception {
        karishmaMainActivity main = startMain("1");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Drawer items are fired straight through the menu, as a tap would fire them.
        menu.performIdentifierAction(R.id.nav_category, 0);
        assertEquals("tab2", main.tabHost.getCurrentTabTag());
        menu.performIdentifierAction(R.id.nav_home, 0);
        assertEquals("tab1", main.tabHost.getCurrentTabTag());

        menu.performIdentifierAction(R.id.nav_moreapps, 0);
        WebView more = start(karishmaMoreActivity.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.webview);
        assertEquals("https://play.google.com/store/apps/developer?id=TorriNix", shadowOf(more).getLastLoadedUrl());

        menu.performIdentifierAction(R.id.nav_privacy, 0);
        Activity privacy = start(karishmaPrivacyActivity.class, shadowOf(main).getNextStartedActivity());
        ViewGroup page = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        // The first text on the policy page mentions the device database of favourites.
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("favourites in a database on your device"));

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        // No store app: Rate falls back to the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves throws. So the market
        // link fails, and Rate falls back to this http store page, which the fake browser
        // resolves.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE.replace("https", "http")));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        menu.performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        menu.performIdentifierAction(R.id.nav_exit, 0);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The exit dialog's negative button stops the notification service and finishes main.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle(); // the dialog hands clicks on through the main thread
        assertEquals(karishmaNotificationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenAsksToRateOnExit() throws Exception {
        karishmaMainActivity main = startMain("1");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Holds whatever dialog was latest before back. With the drawer open, back must only close
        // it, showing no new dialog.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        drawer.closeDrawer(Gravity.START, false);
        main.onBackPressed();
        // With the drawer closed, back asks the user to rate. The positive button opens the store
        // app link and finishes main.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("market://details?id=com.TorriNix.SongsofKarismaKapoor",
                shadowOf(main).getNextStartedActivity().getData().toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void favouritesListWhatWasTickedAndOpenEach() throws Exception {
        karishmaMainActivity main = startMain("1");
        Intent first = clickRow(main, main.latestList, 0);
        // The second click goes through the ads, as in the latest-list test.
        clickRow(main, main.latestList, 2);
        Intent second = afterAds(main);
        for (Intent open : Arrays.asList(first, second)) {
            // Ticks each video's favourite box, storing two rows.
            start(karishmaDescriptionActivity.class, open).findViewById(R.id.checkfav).performClick();
        }

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        karishmaFavorites favorites = start(karishmaFavorites.class, shadowOf(main).getNextStartedActivity());
        ListView list = favorites.findViewById(R.id.lvfav);
        assertEquals(2, list.getAdapter().getCount());
        // Favourites come back in stored order, so row 1 is song 11, carrying the variant that
        // main was given.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals("Romantic Song 11", open.getStringExtra("video_title"));
        assertEquals("1", open.getStringExtra("advar"));
        CheckBox ticked = start(karishmaDescriptionActivity.class, open).findViewById(R.id.checkfav);
        assertTrue(ticked.isChecked());

        favorites.onBackPressed();
        assertTrue(karishmaMainActivity.favact);
        // Main's resume consumes the flag, reopening its drawer.
        mainController.pause().resume();
        assertFalse(karishmaMainActivity.favact);
    }

    @Test
    public void grantingStorageMakesTheAdsFolderThenAsksForNotificationAccess() throws Exception {
        karishmaMainActivity main = startMain("1");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Main asks for storage with request code 11 at start, and the notification dialog waits
        // for the answer.
        assertEquals(11, request.requestCode);
        assertFalse(main.notificationDialog.isShowing());
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(11, request.requestedPermissions, granted);
        // Granting creates the customads folder, then shows the notification-access dialog.
        assertTrue(new File(karishmaMainActivity.customads).isDirectory());
        assertTrue(main.notificationDialog.isShowing());
        main.notificationDialog.findViewById(R.id.btn_notification_alert_allow).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Marks the listener as enabled; a second grant then starts the service.
        Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(main, karishmaNotificationService.class).flattenToString());
        main.onRequestPermissionsResult(11, request.requestedPermissions, granted);
        assertEquals(karishmaNotificationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void getAdCustomAdsListsTheFilesOfTheFolderOnce() throws Exception {
        File folder = new File(karishmaMainActivity.customads);
        folder.mkdirs();
        assertTrue(new File(folder, "a.png").createNewFile());
        assertTrue(new File(folder, "b.jpg").createNewFile());
        // Called twice; the set comparison checks which names and full paths it collected from the
        // folder.
        karishmaMainActivity.getAdCustomAds();
        karishmaMainActivity.getAdCustomAds();
        assertEquals(new HashSet<>(Arrays.asList("a.png", "b.jpg")), new HashSet<>(karishmaMainActivity.customadimages));
        assertEquals(new HashSet<>(Arrays.asList(folder + "/a.png", folder + "/b.jpg")),
                new HashSet<>(karishmaMainActivity.customadimagepaths));
    }
}
