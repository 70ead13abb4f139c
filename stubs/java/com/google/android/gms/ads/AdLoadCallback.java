// Stand-in for Google Mobile Ads (not served here): no ad is ever filled or shown.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded(AdT ad) {
    }

    /** Reports no fill to this callback on the main thread. */
    public final void reportNoFill() {
        LoadAdError.postNoFill(() -> onAdFailedToLoad(LoadAdError.noFill()));
    }
}
