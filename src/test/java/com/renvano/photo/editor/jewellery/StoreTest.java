/*
 * Drives the sticker store jewellery_sticjerActivity_RQ under Robolectric, together with the
 * editor that opens it and places what it returns. Each test that needs the network starts its own
 * HTTP server, and the @After method stops it, so a test that starts none sees the server down.
 * The helpers run in order: openStore gets the editor's request intent, and store builds the store
 * from it. Next, waitForLists waits for the categories and their loaded pictures, and
 * pickFirstFlowerCrown taps a sticker, whose file is downloaded into files/JewelleryEditor or,
 * once there, reused.
 */
package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * Null when a test starts no server, and set back to null by the test that stops it early, so
     * stopServer does not stop it twice.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static jewellery_sticjerActivity_RQ store(Intent request) {
        return Robolectric.buildActivity(jewellery_sticjerActivity_RQ.class, request).setup().get();
    }

    private static int width(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Gives 0 while the view has no bitmap drawable, so a wait on a width keeps looping until
        // the picture is set.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    /** Waits for the store's lists and the server's pictures in them. */
    private static void waitForLists(jewellery_sticjerActivity_RQ store) {
        RecyclerView categories = store.findViewById(R.id.stickercategoryrecycleview_RQ);
        RecyclerView stickers = store.findViewById(R.id.stickerrecycleview_RQ);
        Ui.waitFor(() -> categories.getChildCount() == 3 && stickers.getChildCount() > 0);
        // The server's category icons are 96 px wide, its stickers 160 px; the loading icon is 64.
        Ui.waitFor(() -> width(categories.getChildAt(0).findViewById(R.id.categoryimg)) == 96);
        Ui.waitFor(() -> width(stickers.getChildAt(0).findViewById(R.id.sticker_img)) == 160);
    }

    /** Opens the store's flower crown category and taps its first cell. */
    private static void pickFirstFlowerCrown(jewellery_sticjerActivity_RQ store) {
        ((RecyclerView) store.findViewById(R.id.stickercategoryrecycleview_RQ)).getChildAt(1).findViewById(R.id.category_view).performClick();
        // The category tap swaps the sticker list. The wait needs two items in the adapter and two
        // rows laid out before the first row can be tapped.
        RecyclerView stickers = store.findViewById(R.id.stickerrecycleview_RQ);
        Ui.waitFor(() -> stickers.getAdapter().getItemCount() == 2 && stickers.getChildCount() == 2);
        stickers.getChildAt(0).findViewById(R.id.sticker_img).performClick();
    }

    /** Taps the last category of the editor's jewellery panel, which has no stickers of its own. */
    private static ShadowActivity.IntentForResult openStore(jewellery_EditActivity_RQ editor) {
        editor.findViewById(R.id.rel_btn_sticker_RQ).performClick();
        RecyclerView categories = editor.findViewById(R.id.stickercategoryrecycleview_RQ);
        // Position 7 may lie off screen, and a RecyclerView holds views only for laid-out
        // positions. The list is scrolled into range first, and the holder is awaited before the
        // tap.
        categories.scrollToPosition(7);
        Ui.waitFor(() -> categories.findViewHolderForAdapterPosition(7)).itemView.performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void theStoreCategoryAndTheNecklaceMoreItemOpenTheStore() throws Exception {
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        editor.findViewById(R.id.rel_btn_sticker_RQ).performClick();
        RecyclerView stickers = editor.findViewById(R.id.stickerrecycleview_RQ);
        Ui.waitFor(() -> stickers.findViewHolderForAdapterPosition(0)).itemView.performClick();
        ShadowActivity.IntentForResult necklace = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(jewellery_sticjerActivity_RQ.class.getName(), necklace.intent.getComponent().getClassName());
        // The request codes tell the two ways in apart: 5 for the necklace more item, 3 for the
        // store category.
        assertEquals(5, necklace.requestCode);

        ShadowActivity.IntentForResult store = openStore(editor);
        assertEquals(jewellery_sticjerActivity_RQ.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(3, store.requestCode);
    }

    @Test
    public void aPickIsDownloadedAndAddedWithItsCategoryThenReusedWithoutTheServer() throws Exception {
        server = StandInServer.start(new File("stubs/server/data"), "0");
        jewellery_EditActivity_RQ editor = Ui.editor(Ui.photo(300, 200));
        // The editor's own request intent builds the store and later delivers its result, so the
        // editor handles that result as the answer to this request.
        Intent request = openStore(editor).intent;
        jewellery_sticjerActivity_RQ store = store(request);
        waitForLists(store);
        // The cells show the category's files in reverse order.
        pickFirstFlowerCrown(store);
        Ui.waitFor(store::isFinishing);
        Intent result = shadowOf(store).getResultIntent();
        File downloaded = new File(result.getStringExtra("sticker_path"));
        assertEquals(new File(store.getFilesDir(), "JewelleryEditor/flowercrown_flowercrown_1.png"), downloaded);
        assertTrue(Ui.isPng(downloaded));
        assertEquals("flowercrown", result.getStringExtra("selectedsticker"));

        // The editor places it as a flower crown on the face it knows: the face's width, plus the handles.
        Ui.cacheFace(60, 40, 120, 150);
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        RelativeLayout container = jewellery_EditActivity_RQ.stickerContainer;
        JewelleryStickerView sticker = (JewelleryStickerView) container.getChildAt(container.getChildCount() - 1);
        // With the cached face 120 px wide, the expected 200 px is 120 plus 80 px for the handles.
        assertEquals(200, sticker.layoutParams.width);

        // Picked again, the stored file is returned at once, with the server gone.
        jewellery_sticjerActivity_RQ again = store(request);
        waitForLists(again);
        // Stopped only after the lists have loaded, so the pick alone must work without the
        // server. It is set to null so stopServer skips it.
        server.stop(0);
        server = null;
        pickFirstFlowerCrown(again);
        assertTrue(again.isFinishing());
        assertEquals(downloaded.getPath(), shadowOf(again).getResultIntent().getStringExtra("sticker_path"));
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFileAndToasts() throws Exception {
        server = StandInServer.start(new File("stubs/server/data"), "0");
        // HttpServer sends each request to the context with the longest matching path, so this
        // handler takes over the flower crown files from the server's own handlers.
        server.createContext("/stickers/flowercrown/", exchange -> {
            // Length 0 means a chunked body of unknown size, so the client cannot tell that the
            // 4096 bytes sent are incomplete until the exchange breaks off.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        jewellery_sticjerActivity_RQ store = store(new Intent(Ui.app(), jewellery_sticjerActivity_RQ.class));
        waitForLists(store);
        pickFirstFlowerCrown(store);
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is some issue"));
        // The partial download must not remain as the sticker file, or a later pick would reuse
        // it.
        assertFalse(new File(store.getFilesDir(), "JewelleryEditor/flowercrown_flowercrown_1.png").exists());
    }

    @Test
    public void withTheServerDownItToastsAndCloses() {
        jewellery_sticjerActivity_RQ store = store(new Intent(Ui.app(), jewellery_sticjerActivity_RQ.class));
        Ui.waitFor(store::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Try again!"));
    }

    @Test
    public void clearEmptiesTheImageCachesAtMostOncePerStoredDate() throws Exception {
        server = StandInServer.start(new File("stubs/server/data"), "1");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Ui.app());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Intent request = new Intent(Ui.app(), jewellery_sticjerActivity_RQ.class);
        // As on the start screen, the image loader is set up before the store opens.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Ui.app()));
        }
        // No stored date: cleared, and the next date is three days on.
        // A stored date still to come: kept. A stored date gone by: cleared, the next is two days on.
        Object[][] visits = {{null, true, 3}, {"keep", false, 3}, {"20000101 01:00:00", true, 2}};
        for (Object[] visit : visits) {
            if (visit[0] == null) {
                preferences.edit().remove("nextCallDateClearall").commit();
            } else if (!visit[0].equals("keep")) {
                preferences.edit().putString("nextCallDateClearall", (String) visit[0]).commit();
            }
            // A 1 by 1 probe is put into the memory cache before each visit; if it is gone
            // afterwards, the store cleared the cache.
            ImageLoader.getInstance().getMemoryCache().put("probe", probe);
            jewellery_sticjerActivity_RQ store = store(request);
            waitForLists(store);
            assertEquals(visit[1], ImageLoader.getInstance().getMemoryCache().get("probe") == null);
            String next = preferences.getString("nextCallDateClearall", null);
            assertNotNull(next);
            // Only the yyyyMMdd prefix is compared, because the stored value also carries a time
            // of day. For the keep row, the date the first visit wrote three days ahead must still
            // stand.
            assertTrue(next, next.startsWith(format.format(jewellery_AppUtils_RQ.addDays(new Date(), (Integer) visit[2]))));
        }
    }
}
