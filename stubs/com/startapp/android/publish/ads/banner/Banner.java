// Stand-in for the StartApp SDK (not served): no ad is ever filled.
// The banner is an empty view that reports, later on the main thread, that it received no ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    public Banner(Context context, final BannerListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
