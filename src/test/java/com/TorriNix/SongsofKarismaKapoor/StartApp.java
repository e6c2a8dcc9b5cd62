/*
 * Launches the splash activity under Robolectric after AppHost.startApi, then follows the intent
 * it starts into the main activity. It waits until both lists are filled, then switches through
 * the two tabs, printing the rows of each.
 */
package com.TorriNix.SongsofKarismaKapoor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app as the launcher would, on a tall screen, and prints what the main screen shows.
 * Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2600dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startApi();
        karishmaSplashScreen splash = Robolectric.setupActivity(karishmaSplashScreen.class);
        // Moves the paused main looper's clock three seconds ahead so that tasks the splash posted
        // within that time run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // This is null if the splash started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Launcher opened " + next.getComponent().getShortClassName() + ", advar " + next.getStringExtra("advar"));
        // Starting the main activity with that intent keeps its extras, such as advar.
        karishmaMainActivity main = Robolectric.buildActivity(karishmaMainActivity.class, next).setup().get();
        // Rows and an adapter arrive only after asynchronous loading, so the test polls instead of
        // reading at once.
        AppHost.idleUntil(() -> main.latestList.getChildCount() > 0 && main.categoryList.getAdapter() != null);

        System.out.println("Toolbar: " + main.getString(R.string.app_name));
        for (String tag : new String[]{"tab1", "tab2"}) {
            main.tabHost.setCurrentTabByTag(tag);
            // Runs the work posted by the tab switch before the list is read.
            shadowOf(getMainLooper()).idle();
            System.out.println("Tab " + shadowOf(shadowOf(main.tabHost).getSpecByTag(tag)).getIndicatorLabel()
                    + (tag.equals("tab1") ? " (the Latest list):" : " (the Category list):"));
            if (tag.equals("tab1")) {
                for (int i = 0; i < main.latestList.getChildCount(); i++) {
                    TextView title = main.latestList.getChildAt(i).findViewById(R.id.tvtitle);
                    // A row without a tvtitle view is printed as an ad placeholder.
                    System.out.println("  " + (title == null ? "[ad placeholder]" : title.getText()));
                }
            } else {
                ListView list = main.categoryList;
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Each category row is cast to TextView, so any other row type would throw.
                    System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
                }
            }
        }
    }
}
