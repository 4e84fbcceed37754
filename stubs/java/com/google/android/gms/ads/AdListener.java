package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: the ad service is not rebuilt here, so no ad ever
 * loads and onAdLoaded is never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
