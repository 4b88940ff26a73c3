/*
 * Static helpers for picked or captured images. They map file, content and document Uris to
 * file-system paths through MediaStore queries, copy a stream into a file, and clear an image's
 * EXIF orientation tag. resetExifOrientation and writeStreamToFile log their IOExceptions through
 * Logger2 instead of throwing them. The path lookups return null when the Uri form is not
 * recognised.
 */
package com.iqiyi.pay.webview;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import app.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class FileUtils2 {
    /**
     * Single-column projection, so the path of a matching row is always read from column index 0.
     */
    private static final String[] DATA_PROJECTION =
            {MediaStore.Images.Media.DATA};

    /**
     * Rewrites any orientation other than normal to 1 (ORIENTATION_NORMAL) in place, without
     * rotating the pixels. A viewer that honoured the old tag will therefore show the image as it
     * is stored. A missing tag reads as normal, so such files are never rewritten.
     */
    public static void resetExifOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
                exif.saveAttributes();
                Logger2.log("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            Logger2.log("checkPicture", "checkPicture:%s", e.getMessage());
        }

    }


    /**
     * True for null, for the empty string, and for the text "null" in any case, e.g. "NULL". A
     * string of whitespace such as " " does not count as blank.
     */
    public static boolean isBlankString(String str) {
        return str == null || "".equals(str) || str.equalsIgnoreCase("null");
    }

    /**
     * A file Uri returns its own path directly. A content Uri is looked up in the resolver's DATA
     * column, and any other scheme gives null. For a content Uri, a query that throws yields null,
     * while a query that finds no row yields "".
     */
    public static String getPathFromUri(ContentResolver resolver, Uri uri) {
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        } else if (uri.getScheme().equals("content")) {
            Cursor cursor = null;
            String result = "";
            try {
                cursor = resolver.query(uri, DATA_PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } catch (Exception localException) {
                return null;
            } finally {
                // The cursor is closed in finally, so it is released on the found, not-found and
                // exception paths alike.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Gets the document id by calling DocumentsContract.getDocumentId through reflection, then
     * looks up the image with that id among the external MediaStore images. The id must have the
     * form "type:number"; for example, "image:42" queries _ID = "42". If reflection fails, the id
     * stays "", which returns null.
     */
    public static String getPathFromDocumentUri(ContentResolver resolver, Uri uri) {

        String imageId = "";
        try {
            Class<?> mDocsPagerClass = Class.forName("android.provider.DocumentsContract");
            Method mGetDocId = mDocsPagerClass.getDeclaredMethod("getDocumentId", Uri.class);
            imageId = (String) mGetDocId.invoke(mDocsPagerClass, uri);
        } catch (Exception e) {
            Logger2.log("getPathByDocUri", "getPathByDocUri:%s", e.getMessage());
        }
        if (isBlankString(imageId) || !imageId.contains(":")) {
            return null;
        }
        String pathFromDocumentUri = null;
        // Only the part after the first colon is used, so "image:42:x" still yields "42".
        String id = imageId.split(":")[1];
        String[] column = {MediaStore.Images.Media.DATA};
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = null;
        try {
            // Exceptions thrown by this query are not caught here and propagate to the caller, but
            // the finally block still closes the cursor.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(column[0]);
                pathFromDocumentUri = cursor.getString(columnIndex);
            }
            return pathFromDocumentUri;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the whole stream into path in 1 KB chunks and replaces any existing file there. Both
     * streams are closed in finally, so the caller must not use inputStream afterwards. A write
     * error is logged and leaves a partly written file.
     */
    public static void writeStreamToFile(String path, FileInputStream inputStream) {
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(new File(path));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger2.log("writeFile", "writeFile:%s", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.log("writeFile", "inputStream.close:%s", e.getMessage());
                }
            }

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    Logger2.log("writeFile", "outputStream.close:%s", e.getMessage());
                }
            }
        }
    }
}
