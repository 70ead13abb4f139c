package com.renvano.photo.editor.jewellery.library;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked picture into the path of its file.
 */
public class FilePathUtils {

    /**
     * A file Uri gives its path, a content Uri the data column of its row; anything else, or a
     * content Uri with no row, gives null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            // try-with-resources skips closing when query returns null, and the null is then
            // handled below.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read, and its data column may itself be null.
                    return cursor.getString(0);
                }
            }
        }
        return null;
    }

    /**
     * A saved picture's path is either a content Uri of the media store or a file path; both give
     * the file's path.
     */
    public static String getFilePath(Context context, String path) {
        // Anything not starting with "content:", null included, is returned unchanged.
        return path != null && path.startsWith("content:") ? getPathFromUri(context, Uri.parse(path)) : path;
    }
}
