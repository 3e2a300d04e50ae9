/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the screens run
 * and shows no ads.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
