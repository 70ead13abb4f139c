/*
 * Decodes an image file into a bitmap sized to the screen, then resizes it again to fit the free
 * area below the status bar. loadScaledBitmap first reads only the bounds and derives a target
 * size no larger than the screen that keeps the aspect ratio. It then decodes with a sample size
 * from calculateInSampleSize, draws into a bitmap of exactly the target size, applies the EXIF
 * rotation and round-trips the result through JPEG. The instance methods call fitToScreen, which
 * stores a percentage and a scaled size in fields that createScaledBitmap reads right after.
 * getInstance must run first, because fitToScreen reads the static context that it sets.
 */
package com.renvano.photo.editor.jewellery.library;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageScaler {

    /**
     * Returns null when the file cannot be decoded or memory runs out; otherwise it returns a
     * bitmap no larger than the screen.
     */
    public static Bitmap loadScaledBitmap(String bitmapFilePath) {
        float screenHeight = getScreenHeight();
        float screenWidth = getScreenWidth();

        BitmapFactory.Options bitmapDecodeOptions = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and the
        // decodeFile call returns null.
        bitmapDecodeOptions.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(bitmapFilePath, bitmapDecodeOptions);


        int width = bitmapDecodeOptions.outWidth;
        int height = bitmapDecodeOptions.outHeight;
        // A file that does not decode gives no size; callers take null as "no image".
        if (width <= 0 || height <= 0) {
            return null;
        }
        float imageWidth = width;
        float imageHeight = height;

        float imageScale = imageWidth / imageHeight;
        float screenScale = screenWidth / screenHeight;

        // Images that already fit keep their size. Example: on a 1080x1920 screen (ratio 0.5625),
        // a 3000x2000 image (ratio 1.5) is wider, so height becomes 1080/3000*2000 = 720 and width
        // becomes 1080.
        if (imageHeight > screenHeight || imageWidth > screenWidth) {
            if (imageScale < screenScale) {
                width = (int) (screenHeight / imageHeight * imageWidth);
                height = (int) screenHeight;
            } else {
                if (imageScale > screenScale) {
                    height = (int) (screenWidth / imageWidth * imageHeight);
                    width = (int) screenWidth;
                } else {
                    height = (int) screenHeight;
                    width = (int) screenWidth;
                }
            }
        }


        // The options still hold the original size from the bounds pass, which
        // calculateInSampleSize compares against the target.
        bitmapDecodeOptions.inSampleSize = calculateInSampleSize(bitmapDecodeOptions, width, height);
        bitmapDecodeOptions.inJustDecodeBounds = false;
        bitmapDecodeOptions.inDither = false;
        bitmapDecodeOptions.inPurgeable = true;
        bitmapDecodeOptions.inInputShareable = true;
        bitmapDecodeOptions.inTempStorage = new byte[16 * 1024];


        try {
            // If this throws OutOfMemoryError, bitmap still holds the null from the bounds pass,
            // so the check below returns null.
            bitmap = BitmapFactory.decodeFile(bitmapFilePath, bitmapDecodeOptions);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Pixels that do not decode, or no memory for them, also give null.
        if (bitmap == null) {
            return null;
        }
        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        // After the full decode, outWidth and outHeight hold the decoded, sampled size, so these
        // ratios stretch that bitmap exactly to the target size.
        float bitmapScaleX = (float) width / (float) bitmapDecodeOptions.outWidth;
        float bitmapScaleY = (float) height / (float) bitmapDecodeOptions.outHeight;
        float originalBitmapPivotX = width / 2.0f;
        float originalBitmapPivotY = height / 2.0f;

        Matrix matrix = new Matrix();
        // Scaling about the target's centre, while the bitmap is drawn centred on that same point,
        // makes its edges land on the target's edges.
        matrix.setScale(bitmapScaleX, bitmapScaleY, originalBitmapPivotX, originalBitmapPivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, originalBitmapPivotX - bitmap.getWidth() / 2, originalBitmapPivotY
                - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(bitmapFilePath);
            // Only the three pure rotations change the matrix; any other value, including a
            // missing tag, leaves it as the identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix exifMatrix = new Matrix();

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                exifMatrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                exifMatrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                exifMatrix.postRotate(270);
            }

            // A 90 or 270 rotation swaps the sides, so 1080x720 becomes 720x1080.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), exifMatrix, true);
        } catch (IOException e) {
            // An unreadable EXIF block only skips the rotation; the unrotated bitmap is still
            // returned.
            e.printStackTrace();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The JPEG round trip at quality 85 returns a freshly decoded bitmap, and any transparency
        // is lost because JPEG has no alpha channel.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        byte[] jpegBytes = bos.toByteArray();
        bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        return bitmap;
    }

    /**
     * Starts from the smaller of the two rounded size ratios, then raises the factor until the
     * sampled pixel count is at most twice the requested count. Example: 3000x2000 toward 1080x720
     * gives round(2.78) = 3 on both sides; 6,000,000/9 = 666,667 is under the cap of 1,555,200, so
     * 3 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // When the image already fits, the factor starts at 1 and rises only if the pixel count
        // still exceeds the cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * The single shared instance; its sizing fields are overwritten on every fitToScreen call.
     */
    public static ImageScaler instance;
    static Context appContext;
    private int scalePercent;
    private int scaledHeight;
    private int scaledWidth;

    /**
     * The free height is the screen minus the status bar and 128 dp, and the free width is the
     * screen minus 20 dp. The height fit is tried first and is replaced by the width fit when it
     * comes out too wide. Example: with a free height of 1500 and a free width of 1020, a 1080x720
     * bitmap gets 100*1500/720 = 208%, which makes it 2246 wide, so the percentage becomes
     * 100*1020/1080 = 94 and the size 1015x676.
     */
    private void fitToScreen(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // The status bar height goes to dp, gains 128 dp and returns to px, and each conversion
        // truncates.
        int maxHeight = getScreenHeight() - jewellery_AppUtils_RQ.dpToPx(jewellery_AppUtils_RQ.pxToDp(getStatusBarHeight(appContext)) + 128);
        int maxWidth = getScreenWidth() - jewellery_AppUtils_RQ.dpToPx(20);

        scalePercent = 100 * maxHeight / bitmapHeight;
        updateScaledSize(bitmapWidth, bitmapHeight);

        if (scaledHeight > maxHeight) {
            scalePercent = 100 * maxHeight / bitmapHeight;
            updateScaledSize(bitmapWidth, bitmapHeight);
        } else if (scaledWidth > maxWidth) {
            scalePercent = 100 * maxWidth / bitmapWidth;
            updateScaledSize(bitmapWidth, bitmapHeight);
        }
    }

    /**
     * Each call replaces the shared context, which fitToScreen later reads for the status bar
     * height.
     */
    public static ImageScaler getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new ImageScaler();
        }
        return instance;

    }

    /**
     * Reads the system resources' display metrics, so no context is needed.
     */
    private static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Integer math truncates, so 720 * 94 / 100 gives 676.
     */
    private void updateScaledSize(int bitmapWidth, int bitmapHeight) {
        scaledHeight = bitmapHeight * scalePercent / 100;
        scaledWidth = bitmapWidth * scalePercent / 100;
    }

    /**
     * Runs two passes: the static load caps the image at screen size, and fitToScreen then resizes
     * it to the free area, which can enlarge it because the percentage may exceed 100.
     */
    public Bitmap decodeAndScale(String filePathString) {
        Bitmap bitmap = loadScaledBitmap(filePathString);
        if (bitmap == null) {
            return null;
        }
        fitToScreen(bitmap);
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    /**
     * Applies the same sizing as decodeAndScale to a bitmap that is already decoded.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        fitToScreen(bitmap);
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    /**
     * Returns 0 when the platform has no status_bar_height dimension.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
