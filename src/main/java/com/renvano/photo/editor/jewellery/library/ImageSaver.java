/*
 * Writes a bitmap as a PNG into a Pictures subfolder named by the app_name_saved string and
 * returns where it was stored, or null on failure. On Android 10 and later it inserts a pending
 * MediaStore row, streams the PNG to that row's URI and then clears the pending flag. On older
 * versions it writes a file in the directory from jewellery_AppUtils_RQ.getSaveDirectory and asks
 * the media scanner to index it.
 */
package com.renvano.photo.editor.jewellery.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.renvano.photo.editor.jewellery.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {
    public static String saveBitmap(Activity activity, String imageName, Bitmap bitmap) {
        // Stays null unless a branch finishes, so every failure path returns null.
        String imageUrl = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final String relativeLocation =  Environment.DIRECTORY_PICTURES + "/"  + activity.getString(R.string.app_name_saved);

            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
            // IS_PENDING keeps the row hidden from other apps until the later update clears it
            // once the bytes are written.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, true);

            ContentResolver resolver = activity.getContentResolver();
            // insert returns null when the row cannot be created; then nothing is written and null
            // is returned.
            final Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
            if (imageUri != null) {
                try {
                    String uriString = imageUri.toString();
                    OutputStream out = resolver.openOutputStream(imageUri);
                    // Quality 100 has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                    resolver.update(imageUri, contentValues, null, null);
                    // Here the result is a content URI string, while the older branch returns a
                    // file path, so callers get one of two forms.
                    imageUrl = uriString;

                } catch (Exception e) {
                 e.printStackTrace();
                }
            }

        }
        else {
            try {
            File file =  new File(jewellery_AppUtils_RQ.getSaveDirectory(activity).getAbsolutePath(), "/" + imageName);

                // An existing file with the same name is overwritten; null is returned only when
                // the file is absent and cannot be created.
                if (!file.exists() && !file.createNewFile()) {
                    return null;
                }

                FileOutputStream stream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                // The broadcast lets gallery apps pick up the new file.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                 imageUrl = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageUrl;
    }

}
