/*
 * Drives the launch flow under Robolectric: each test grants storage through Ui, builds the splash
 * activity, reads the next started Intent and checks that it names the start screen. The first
 * test leaves the app-open ad unfilled, then builds the start screen from that Intent to see it
 * stay open with its choose-photo button. The second swaps in an ad whose show at once reports a
 * failure, so the launch must still reach the start screen and hold no ad afterwards.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchEndsOnTheStartScreen() {
        // Storage is granted before the splash is built, because setup() runs the activity through
        // onCreate, onStart and onResume before any later line could grant it.
        Ui.grantStorage();
        jewellery_SplashActivity_RQ splash = Robolectric.buildActivity(jewellery_SplashActivity_RQ.class).setup().get();
        Intent next = Ui.nextStarted(splash);
        // The app-open ad was asked for and not filled.
        assertFalse(splash.appOpenManager.isAdLoaded());
        assertEquals(jewellery_start_activity.class.getName(), next.getComponent().getClassName());

        jewellery_start_activity start = Robolectric.buildActivity(jewellery_start_activity.class, next).setup().get();
        assertFalse(start.isFinishing());
        assertNotNull(start.findViewById(R.id.btn_choose_photo));
    }

    @Test
    public void aHeldAdThatFailsToShowIsDroppedAndTheStartScreenOpens() {
        Ui.grantStorage();
        jewellery_SplashActivity_RQ splash = Robolectric.buildActivity(jewellery_SplashActivity_RQ.class).setup().get();
        // The fake replaces the held ad before nextStarted runs; show relies on
        // setFullScreenContentCallback having been called first, since otherwise callback would
        // still be null.
        splash.appOpenManager.appOpenAd = new AppOpenAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
            }
        };
        Intent next = Ui.nextStarted(splash);
        assertEquals(jewellery_start_activity.class.getName(), next.getComponent().getClassName());
        // The failed ad is dropped, so the next loadAd asks for a new one.
        assertFalse(splash.appOpenManager.isAdLoaded());
    }
}
