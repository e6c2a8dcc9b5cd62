// Stand-in for the AdMob SDK (not served at the API this app calls): no ad is ever filled.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
