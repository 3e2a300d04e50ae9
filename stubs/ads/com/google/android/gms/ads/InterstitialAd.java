/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the screens run
 * and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * With no ad service here an interstitial never loads, so show() has nothing to show.
 */
public final class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;
    private AdRequest mAdRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mAdRequest = adRequest;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
