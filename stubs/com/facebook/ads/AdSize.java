// Stand-in for the Facebook Audience Network SDK (its served build does not resolve): no ad is ever filled.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
