package com.renvano.photo.editor.jewellery;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.vision.face.Face;
import com.renvano.photo.editor.jewellery.library.jewellery_AppUtils_RQ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: what a user or the gallery would do, and waiting for background results. */
final class Ui {
    private Ui() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    /** Idles the main looper until the supplier gives a non-null, non-false value, at most ten seconds. */
    static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Runs tasks posted to the main thread, such as results handed back from background
            // work.
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // Boolean.FALSE counts as not ready, so boolean suppliers work too; any other non-null
            // value is returned as it is.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and polling goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so the return below is never reached.
        fail("timed out waiting");
        return null;
    }

    static Intent nextStarted(Activity activity) {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** A photo: left half red, right half blue. */
    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Columns below width / 2 are red: a width of 40 gives 0 to 19 red and 20 to 39 blue; an
        // odd width of 5 gives 2 red and 3 blue.
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    static File write(Bitmap bitmap, Bitmap.CompressFormat format, String name) throws IOException {
        // A fixed name in the cache dir, so a second call with the same name overwrites the first
        // file.
        File file = new File(app().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /** Puts a photo into the media store, as the gallery has it, and gives its content Uri. */
    static Uri addToGallery(Bitmap bitmap) throws IOException {
        ContentValues values = new ContentValues();
        // nanoTime keeps the names of photos added in one run apart.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "camera_" + System.nanoTime() + ".png");
        // Files the photo under DCIM, which the start screen test checks in the path.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver resolver = app().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    /** The editor on a photo, started as the crop screen starts it. */
    static jewellery_EditActivity_RQ editor(Bitmap photo) throws IOException {
        Intent intent = new Intent(app(), jewellery_EditActivity_RQ.class);
        // Always "crop.png", so each editor replaces the previous photo file.
        intent.putExtra("picture", write(photo, Bitmap.CompressFormat.PNG, "crop.png").getPath());
        return Robolectric.buildActivity(jewellery_EditActivity_RQ.class, intent).setup().get();
    }

    /** Sends a touch event whose raw position is (x, y) to the view. */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be used after this.
        event.recycle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Down, one move straight to the end point, then up: no points in between.
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /** The bitmap an image view shows. */
    static Bitmap shown(ImageView view) {
        // Expects a BitmapDrawable; any other drawable, or none, throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Puts one face, its box at (x, y) of the given size, into the editor's face cache. */
    static void cacheFace(float x, float y, float width, float height) {
        SparseArray<Face> faces = new SparseArray<>();
        faces.put(0, new Face(new PointF(x, y), width, height));
        // Replaces the whole cache with this one face.
        jewellery_AppUtils_RQ.faceCache = faces;
    }

    static boolean isPng(File file) throws IOException {
        byte[] head = java.nio.file.Files.readAllBytes(file.toPath());
        // Checks the start of the 8-byte PNG signature, 0x89 then "PNG"; a file of 8 bytes or
        // fewer is not taken as a PNG.
        return head.length > 8 && head[0] == (byte) 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G';
    }
}
