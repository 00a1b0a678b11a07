/*
 * Holds one interstitial ad for the whole process. createWallAd must run before
 * requestNewInterstitial, which uses the field directly, while isAdLoaded and displayLoadedAd also
 * cope with an ad that was never created.
 */
package com.sybetec;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The Application; holds the one interstitial ad that screens ask before some actions.
 */
public class MainApplication extends Application {
    public InterstitialAd mInterstitialAd;

    public void createWallAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
    }

    public void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isAdLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * A call made before loading finishes does nothing, so callers need not check first.
     */
    public void displayLoadedAd() {
        if (isAdLoaded()) {
            mInterstitialAd.show();
        }
    }
}
