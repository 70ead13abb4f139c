/*
 * Loads a single app-open ad for the given activity and shows it when asked, reporting the outcome
 * through AdCallback. The loaded ad lives in appOpenAd: the load callback sets it, and the show
 * callback clears it on dismissal or on a failed show. loadAd returns at once while an ad is held.
 * showAdIfLoaded either shows the held ad or tells the caller straight away that none is
 * available.
 */
package com.renvano.photo.editor.jewellery;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager {
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /** Maintains a reference to the current app open ad. */
    public AppOpenAd appOpenAd = null;

    public final Activity activity;

    public AppOpenManager(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        if (isAdLoaded()) {
            return;
        }
        // The ad reaches appOpenAd only through this callback's onAdLoaded, and only once the load
        // completes.
        loadCallback = new AppOpenLoadCallback();
        AdRequest request = createAdRequest();

        AppOpenAd.load(
                activity, activity.getString(R.string.AppOpen), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void showAdIfLoaded(final AdCallback callback) {
        if (isAdLoaded()) {
            Log.d("AppOpenManager", "Will show ad.");
            // The show callback is attached before show, so that dismissal or failure clears
            // appOpenAd and reaches the caller.
            appOpenAd.setFullScreenContentCallback(new AdShowCallback(callback));
            appOpenAd.show(activity);
            return;
        }
        // With no held ad, the caller is told at once and no load is started here.
        callback.onAdUnavailable();
    }

    public interface AdCallback {
        void onAdDismissed();

        void onAdUnavailable();
    }

    /** Handles the show callbacks of the app open ad. */
    public class AdShowCallback extends FullScreenContentCallback {
        public final AdCallback callback;

        public AdShowCallback(AdCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Cleared before the caller is notified, so a loadAd made inside onAdDismissed is not
            // skipped by isAdLoaded.
            appOpenAd = null;
            callback.onAdDismissed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Dropped like a dismissed ad, so the next loadAd fetches a new one.
            appOpenAd = null;
            callback.onAdUnavailable();
        }

        @Override
        public void onAdShowedFullScreenContent() {

        }
    }

    /** Receives the result of loading an app open ad. */
    public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
        }

        @Override
        public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
        }
    }

}
