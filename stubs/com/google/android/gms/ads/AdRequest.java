// Stand-in for the AdMob SDK (not served at the API this app calls): no ad is ever filled.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
