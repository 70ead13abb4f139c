/*
 * Holds app-wide static state and helpers. These cover strings from the native keys library that
 * are Base64-decoded when the class is first used, a few shared mode and cache fields, unit
 * conversions, storage and network checks, the rate dialog and two SharedPreferences counters. The
 * two static blocks run in source order, so the library is loaded before any native method is
 * called. If loading fails, the first native call in the second block throws UnsatisfiedLinkError
 * and the class fails to initialise.
 */
package com.renvano.photo.editor.jewellery.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.renvano.photo.editor.jewellery.R;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class jewellery_AppUtils_RQ {

    static {
        // Loads the native library that supplies the encoded data strings.
        try {


            System.loadLibrary("keys");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Native code library failed to load.\n" + e);
        }

    }
    /**
     * Each of these returns Base64 text that the static block below decodes into the string
     * fields.
     */
    public native static String statusdata();
    public native static String nstoredata();
    public native static String storedata();
    public native static String updatedata();
    public native static String catdata();
    public native static String appAddata();

    public static int appMode = 1;
    public static int sessionCode = 121;
    public static String imageExtension = ".jpg";
    public static int selectedEffect;
    public static SparseArray<com.google.android.gms.vision.face.Face> faceCache = null;


    public static String updateData = null;
    public static String appAddData = null;
    public static String catData = null;
    public static String storeData = null;
    public static String nstoreData = null;

    static {
        // Base64.DEFAULT tolerates line breaks in the input, and new String uses the platform
        // charset, which is UTF-8 on Android.
        String strStatus = new String(Base64.decode(statusdata(), Base64.DEFAULT));
        updateData= new String(Base64.decode(updatedata(), Base64.DEFAULT));
        appAddData = new String(Base64.decode(appAddata(), Base64.DEFAULT));
        catData= new String(Base64.decode(catdata(), Base64.DEFAULT));
        storeData= new String(Base64.decode(storedata(), Base64.DEFAULT));
        nstoreData= new String(Base64.decode(nstoredata(), Base64.DEFAULT));
    }


    /**
     * Adding to Calendar.DATE rolls over into the next month or year, and a negative count moves
     * backwards.
     */
    public static Date addDays(Date date, int days) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }


    /**
     * Truncates toward zero: 20 dp at density 2.625 is 52.5, so 52 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Returns 0 when the platform has no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * mkdir creates only the last path element, so the Pictures folder must already exist; a
     * directory that cannot be made is still returned.
     */
    public static File getSaveDirectory(Context context) {

        final File root = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_name_saved));

        if (!root.exists()) {
            root.mkdir();
        }
        return root;
    }


    /**
     * Truncates toward zero: 100 px at 480 dpi is 33.3, so 33 dp.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // The density factor is a float, so 420 dpi divides by 2.625 and 120 dpi by 0.75.
        return (int) (px / ((float) densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Opens the app's store page through a market URI; with no app to handle it, startActivity
     * throws ActivityNotFoundException.
     */
    public static void openMarketPage(Context context) {
        String packageName = context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
    }

    /**
     * Shows a cancelable rate dialog where the positive button opens the store page; create()
     * shows the dialog itself.
     */
    public static void showRateDialog(final Activity activity) {


        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.rate));
        builder.setMessage(activity.getResources().getString(R.string.rate_msg));
        builder.setNegativeText(activity.getResources().getString(R.string.No_Thanks));
        builder.setPositiveColor("#FF4081");
        builder.setPositiveText(activity.getResources().getString(R.string.now));
        builder.setNegativeColor("#FFA9A7A8");
        builder.setCancelable(true);
        builder.setPositiveListener(() -> jewellery_AppUtils_RQ.openMarketPage(activity));
        builder.setNegativeListener(new ActionListener() {
            @Override
            public void onAction() {
                // finish followed by System.exit(0) ends the whole process, not just this screen.
                activity.finish();
                System.exit(0);
            }
        });
        builder.create();
    }


    /**
     * Same dialog, but "No Thanks" only dismisses it.
     */
    public static void showRateDialogDismissable(final Activity activity) {


        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.rate));
        builder.setMessage(activity.getResources().getString(R.string.rate_msg));
        builder.setNegativeText(activity.getResources().getString(R.string.No_Thanks));
        builder.setPositiveColor("#FF4081");
        builder.setPositiveText(activity.getResources().getString(R.string.now));
        builder.setNegativeColor("#FFA9A7A8");
        builder.setCancelable(true);
        builder.setPositiveListener(() -> jewellery_AppUtils_RQ.openMarketPage(activity));
        // A listener is still needed even though it is empty, because create() makes the negative
        // button visible only when one is set.
        builder.setNegativeListener(new ActionListener() {
            @Override
            public void onAction() {

            }
        });
        builder.create();
    }


    /**
     * The counter starts at 1 when absent, so the calls return false, false, true, and then true
     * on every fourth call (the 7th, 11th and so on). apply updates memory at once and writes to
     * disk in the background.
     */
    public static Boolean checkSplashAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sessionData", Context.MODE_PRIVATE);
        int counter = prefs.getInt("splashAdCheck", 1);

        if (counter > 2) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("splashAdCheck", 0);
            editor.apply();
            return true;
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("splashAdCheck", counter + 1);
            editor.apply();
        }
        return false;
    }

    /**
     * This shares the sessionData file but uses its own key. Starting from 0, it returns true on
     * the 4th call and every fourth call after that.
     */
    public static Boolean checkRatingCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sessionData", Context.MODE_PRIVATE);
        int counter = prefs.getInt("ratingDialogSaveApp", 0);

        if (counter > 2) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ratingDialogSaveApp", 0);
            editor.apply();
            return true;
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ratingDialogSaveApp", counter + 1);
            editor.apply();
        }
        return false;
    }
}
