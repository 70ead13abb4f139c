/*
 * Asks for the storage and internet permissions and, once all of them are granted, relaunches the
 * intent that sent the user here. A caller uses launchIfNeeded, which checks the permissions,
 * passes its own intent as the previous_intent extra and finishes the caller. onCreate reads that
 * extra and requests the permissions once. onRequestPermissionsResult then restarts the saved
 * intent, asks again or finishes.
 */
package com.renvano.photo.editor.jewellery.library;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;

public class jewellery_RequestPermissionsActivity_RQ extends Activity {
    /**
     * Both hasPermissions and the request use this list, so adding a permission here makes it
     * required everywhere.
     */
    private static String[] permissions = new String[] {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ,Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.INTERNET
    };

    private Intent previousIntent;

    /**
     * Context.checkSelfPermission exists only from API 23, so this must run only on API 23 or
     * later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermissions(Context context) {
        // The finally block ends the trace section on the early return too.
        Trace.beginSection("hasPermission");
        try {
            // Returns false at the first permission that is not granted.
            for (String p : permissions) {
                int result = context.checkSelfPermission(p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } finally {
            Trace.endSection();
        }
    }

    private boolean allGranted(int[] grantResults) {
        // An empty result is a cancelled request, not a grant.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestAppPermissions() {
        Trace.beginSection("requestPermissions");
        // The result arrives later in onRequestPermissionsResult.
        requestPermissions(permissions, 1);
        Trace.endSection();
    }

    /**
     * Returns true when it has started this screen and finished the caller, so the caller should
     * stop its own setup.
     */
    public static boolean launchIfNeeded(Activity activity) {
        if (!hasPermissions(activity)) {
            Intent i = new Intent(activity, jewellery_RequestPermissionsActivity_RQ.class);
            i.putExtra("previous_intent", activity.getIntent());
            activity.startActivity(i);
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the previous_intent extra; when started without extras, getExtras() is null and
        // this line throws.
        this.previousIntent = (Intent) getIntent().getExtras().get("previous_intent");
        // Only on first creation; after recreation the earlier request is still pending, and
        // asking again would duplicate it.
        if (savedInstanceState == null) {
            requestAppPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (allGranted(grantResults)) {
            // FLAG_ACTIVITY_NO_ANIMATION pairs with overridePendingTransition(0, 0).
            this.previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(this.previousIntent);
            Log.d("Hello", "onRequestPermissionsResult");
            finish();
            // Called right after finish so that the closing transition is not animated either.
            overridePendingTransition(0, 0);
            return;
        }

        Log.d("Hello", " No onRequestPermissionsResult");
        // A denial that the user can still change asks again right away, so the user cannot move
        // on without granting every permission. A permanent denial, or a cancelled request, leaves
        // this screen instead of asking in a loop.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i])) {
                requestAppPermissions();
                return;
            }
        }
        // Reached on a permanent denial, on a cancelled request, or when no denied permission asks
        // for a rationale. When launched through launchIfNeeded, the caller has already finished.
        finish();
    }
}
