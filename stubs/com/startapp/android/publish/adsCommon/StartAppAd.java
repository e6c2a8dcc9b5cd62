// Stand-in for the StartApp SDK (not served): no ad is ever filled.
// showAd reports, later on the main thread, that no ad was displayed.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public boolean showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adNotDisplayed(StartAppAd.this);
            }
        });
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
