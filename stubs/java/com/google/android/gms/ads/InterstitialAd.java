/*
 * Stand-in for Google Mobile Ads' full-screen ad (an ad service that can't be had here). No ad
 * network is reachable, so loadAd never loads one: isLoaded() answers false and every caller takes
 * its no-ad path; show() has nothing to show and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
