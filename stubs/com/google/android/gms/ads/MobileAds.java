// Stand-in for the AdMob SDK (not served at the API this app calls): no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
