/*
 * Shows a splash layout while an app-open ad loads, then shows that ad if it is ready and moves on
 * to the start screen. A background thread waits 5 seconds when a network is connected and 1
 * second otherwise, then posts to the UI thread. There the AppOpenManager either shows the ad or
 * reports it unavailable, and both callbacks open the start activity and finish the splash.
 */
package com.renvano.photo.editor.jewellery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class jewellery_SplashActivity_RQ extends Activity {

    public AppOpenManager appOpenManager;

    /**
     * Back ends the splash and the whole process, so the pending timer never opens the start
     * screen.
     */
    public void onBackPressed() {
        finish();
        System.exit(0);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jewellery_spalsh_rq);
        // The ad load starts before the timer so it has the whole wait to arrive.
        this.appOpenManager = new AppOpenManager(this);
        this.appOpenManager.loadAd();
        new SplashTimerThread().start();
    }

    /**
     * Reports false when there is no active network, in which case getActiveNetworkInfo returns
     * null.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public class SplashTimerThread extends Thread {
        public SplashTimerThread() {
        }

        public void run() {
            try {
                if (jewellery_SplashActivity_RQ.isNetworkAvailable(jewellery_SplashActivity_RQ.this.getApplicationContext())) {
                    // The longer wait when online gives the app-open ad time to load.
                    Thread.sleep(5000);
                } else {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Throwable th) {
                jewellery_SplashActivity_RQ.this.runOnUiThread(new ShowAdRunnable());
                throw th;
            }
            // Ad display and activity starts must happen on the UI thread, so the work is posted
            // there.
            jewellery_SplashActivity_RQ.this.runOnUiThread(new ShowAdRunnable());
        }

        public class ShowAdRunnable implements Runnable {
            public ShowAdRunnable() {
            }

            public void run() {
                jewellery_SplashActivity_RQ.this.appOpenManager.showAdIfLoaded(new StartActivityCallback());
            }

            public class StartActivityCallback implements AppOpenManager.AdCallback {
                public StartActivityCallback() {
                }

                public void onAdDismissed() {
                    jewellery_SplashActivity_RQ.this.startActivity(new Intent(jewellery_SplashActivity_RQ.this, jewellery_start_activity.class));
                    jewellery_SplashActivity_RQ.this.finish();
                }

                public void onAdUnavailable() {
                    jewellery_SplashActivity_RQ.this.startActivity(new Intent(jewellery_SplashActivity_RQ.this, jewellery_start_activity.class));
                    jewellery_SplashActivity_RQ.this.finish();
                }
            }
        }
    }
}
