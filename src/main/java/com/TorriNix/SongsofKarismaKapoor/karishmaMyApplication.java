/*
 * Reads the ad unit ids from string resources on each call. Screens reach them through the
 * Application, so a test can swap in a subclass that returns other ids.
 */
package com.TorriNix.SongsofKarismaKapoor;

import android.app.Application;

/**
 * Hands every screen the ad ids of the ad settings (res/values/ads.xml).
 */
public class karishmaMyApplication extends Application {

    public String getStartapp_id() {
        return getString(R.string.startapp_id);
    }

    public String getapp_id() {
        return getString(R.string.app_id);
    }

    public String getFull_id() {
        return getString(R.string.full_id);
    }

    public String getBanner_id() {
        return getString(R.string.banner_id);
    }

    public String getFbbanner_id() {
        return getString(R.string.fbbanner_id);
    }

    /**
     * The tests override this getter to return null, which runs the ad chains without their
     * fallback.
     */
    public String getFbfull_id() {
        return getString(R.string.fbfull_id);
    }
}
