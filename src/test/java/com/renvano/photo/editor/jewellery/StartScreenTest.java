/*
 * Runs the start screen and its permission screen under Robolectric, and checks where each user
 * action leads: the storage-permission loop, a gallery pick into the crop screen, a picked Uri
 * with no media row, the saved-pictures button, the more-apps list and the rate dialog shown on
 * back. One HTTP server from StandInServer.start is shared by every test in the class. Tests that
 * need a working start screen go through startScreen, while the permission tests build the
 * activity without the grant.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.renvano.photo.editor.jewellery.library.jewellery_RequestPermissionsActivity_RQ;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MediaStoreProvider;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("stubs/server/data"), "0");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * The grant and the provider registration must come before setup(). Without the grant, the
     * activity finishes at once and starts the permission screen, as the first test shows.
     */
    private static jewellery_start_activity startScreen() {
        Ui.grantStorage();
        MediaStoreProvider.register();
        return Robolectric.buildActivity(jewellery_start_activity.class).setup().get();
    }

    @Test
    public void withoutStoragePermissionItAsksAgainUntilGrantedThenStartsAgain() {
        // Built without Ui.grantStorage, so setup ends with the start screen finishing and its
        // next started intent aimed at the permission screen.
        jewellery_start_activity start = Robolectric.buildActivity(jewellery_start_activity.class).setup().get();
        assertTrue(start.isFinishing());
        Intent ask = shadowOf(start).getNextStartedActivity();
        assertEquals(jewellery_RequestPermissionsActivity_RQ.class.getName(), ask.getComponent().getClassName());

        // The permission screen gets exactly the intent the start screen sent, so whatever it
        // restarts later comes from the start screen itself.
        ActivityController<jewellery_RequestPermissionsActivity_RQ> controller =
                Robolectric.buildActivity(jewellery_RequestPermissionsActivity_RQ.class, ask).setup();
        jewellery_RequestPermissionsActivity_RQ permissions = controller.get();
        ShadowActivity.PermissionsRequest first = shadowOf(permissions).getLastRequestedPermission();
        assertEquals(1, first.requestCode);

        // A denial that the user can still change asks again.
        shadowOf(permissions.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Results use PackageManager's values, -1 for denied and 0 for granted, so the first two
        // of the three requested permissions are refused here.
        permissions.onRequestPermissionsResult(1, first.requestedPermissions, new int[]{-1, -1, 0});
        ShadowActivity.PermissionsRequest again = shadowOf(permissions).getLastRequestedPermission();
        assertNotSame(first, again);

        Ui.grantStorage();
        permissions.onRequestPermissionsResult(1, again.requestedPermissions, new int[]{0, 0, 0});
        assertEquals(jewellery_start_activity.class.getName(), shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());
        assertTrue(permissions.isFinishing());
    }

    @Test
    public void aPermanentDenialOrACancelledRequestLeavesThePermissionScreen() {
        // Built by hand, with the start-screen intent in the previous_intent extra, so this test
        // does not depend on the start screen.
        Intent ask = new Intent().putExtra("previous_intent", new Intent(Ui.app(), jewellery_start_activity.class));
        // Two cases. In the first, two permissions are denied with no rationale set, which counts
        // as a permanent denial. In the second, the arrays are empty, which Android delivers when
        // the request is cancelled.
        for (int[] results : new int[][]{{-1, -1, 0}, {}}) {
            jewellery_RequestPermissionsActivity_RQ permissions =
                    Robolectric.buildActivity(jewellery_RequestPermissionsActivity_RQ.class, ask).setup().get();
            ShadowActivity.PermissionsRequest first = shadowOf(permissions).getLastRequestedPermission();
            // Cleared so the null check below sees only activities started in answer to the
            // result, not any started during setup.
            shadowOf(permissions).clearNextStartedActivities();
            permissions.onRequestPermissionsResult(1, results.length == 0 ? new String[0] : first.requestedPermissions, results);
            assertSame(first, shadowOf(permissions).getLastRequestedPermission());
            assertNull(shadowOf(permissions).getNextStartedActivity());
            assertTrue(permissions.isFinishing());
        }
    }

    @Test
    public void aPhotoFromTheGalleryOpensTheCropScreenWithItsFile() throws Exception {
        jewellery_start_activity start = startScreen();
        start.findViewById(R.id.btn_choose_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // Inserts a 40 by 30 PNG under DCIM with a unique camera_ name, so both a media row and a
        // file exist behind the Uri.
        Uri photo = Ui.addToGallery(Ui.photo(40, 30));
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(start).getNextStartedActivity();
        assertEquals(jewellery_first_CropFragment_RQ.class.getName(), crop.getComponent().getClassName());
        // The picture extra is a plain file path. The screen has turned the content Uri into the
        // file behind the media row, which must sit in DCIM under its display name and still be a
        // PNG.
        File picture = new File(crop.getStringExtra("picture"));
        assertTrue(picture.getPath().endsWith("DCIM/" + picture.getName()) && Ui.isPng(picture));
    }

    @Test
    public void aUriWithNoRowToastsNoImage() {
        jewellery_start_activity start = startScreen();
        start.findViewById(R.id.btn_choose_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        // Id 999 is appended to the images collection without inserting any row, so the lookup of
        // the picked Uri finds nothing.
        Uri missing = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999);
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(missing));
        assertEquals(start.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        // Nothing was started after the pick.
        assertEquals(Intent.ACTION_PICK, shadowOf(start).getNextStartedActivity().getAction());
    }

    @Test
    public void savedPicturesButtonOpensTheSavedScreen() {
        jewellery_start_activity start = startScreen();
        start.findViewById(R.id.btn_saved).performClick();
        assertEquals(jewellerySavedActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsListShowsTheServersEntriesAndATapOpensTheLink() throws Exception {
        jewellery_start_activity start = startScreen();
        RecyclerView list = start.findViewById(R.id.recycler_more_apps);
        // The list fills from the server in the background, so the main looper is idled until
        // three rows are laid out, for at most ten seconds.
        Ui.waitFor(() -> list.getChildCount() == 3);
        // The entry whose appHide is this app's own name is collapsed.
        assertEquals(View.GONE, list.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
        // topVIew is the part of a row that takes the tap.
        list.getChildAt(1).findViewById(R.id.topVIew).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.frames", open.getDataString());

        // Scrolling a longer list reuses the hidden entry's row for others, which are shown.
        JSONObject rows = new JSONObject();
        // Builds the column layout the adapter reads: each key maps to a 30-entry array, and row i
        // takes the i-th entry of every column, for example link5 and appName5 for row 5.
        for (String key : new String[]{"link", "appName", "image", "desc", "appHide"}) {
            JSONArray column = new JSONArray();
            for (int i = 0; i < 30; i++) {
                // Only row 0 carries the app's own name in appHide, the value that gets a row
                // collapsed; every other row has an empty appHide.
                column.put(key.equals("appHide") ? (i == 0 ? start.getString(R.string.app_ads_name) : "") : key + i);
            }
            rows.put(key, column);
        }
        list.setAdapter(new JewelleryAdsAdapter(start, new JSONObject().put("ResultData", rows)));
        // Forty steps of 60 px move the list by up to 2400 px, and the rows are checked after
        // every step.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, 60);
            Ui.waitFor(() -> !list.isLayoutRequested());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Adapter position 0 is the only row allowed to be hidden. Any other row must be
                // visible and have a height, which fails if a recycled view keeps the collapsed
                // state.
                assertTrue(list.getChildAdapterPosition(row) == 0 || row.getVisibility() == View.VISIBLE && row.getHeight() > 0);
            }
        }
    }

    @Test
    public void backShowsTheRateDialogWhoseNowOpensTheMarketPage() {
        jewellery_start_activity start = startScreen();
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button noThanks = dialog.findViewById(R.id.negativeBtn);
        assertEquals(View.VISIBLE, noThanks.getVisibility());
        assertEquals(start.getString(R.string.No_Thanks), noThanks.getText().toString());
        // "No Thanks" ends the process (System.exit), so only "now" is pressed here.
        dialog.findViewById(R.id.positiveBtn).performClick();
        Intent market = shadowOf(start).getNextStartedActivity();
        assertEquals("market://details?id=" + start.getPackageName(), market.getDataString());
        // After the market page is started, the dialog is closed and the activity stays open.
        assertTrue(!dialog.isShowing() && !start.isFinishing());
    }
}
