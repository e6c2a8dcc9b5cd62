// Stand-in for the Facebook Audience Network SDK (its served build does not resolve): no ad is ever filled.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
