/*
 * Stand-in for Google Mobile Ads' banner view (an ad service that can't be had here). It can be
 * placed in layouts; no ad network is reachable, so loadAd fills nothing and the banner stays
 * empty and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
