/*
 * Helpers for images picked in the web view: resolving a Uri to a file path, resetting the EXIF
 * orientation and copying a stream into a file. getPathByDocUri handles document-provider Uris by
 * pulling out the media id and looking it up in MediaStore images. getPathByNormal handles file
 * and content Uris directly. Both use the same single DATA column projection, and failures are
 * logged or turned into a null path.
 */
package com.iqiyi.pay.webview;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.iqiyi.basefinance.log.DbLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class EditInfoUtils {
    private static final String[] dataColumns = {MediaStore.Images.Media.DATA};

    public static void checkPicture(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the orientation tag is rewritten to normal. The pixel data in the file is not
            // rotated.
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                // 重置照片的方向信息
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                exifInterface.saveAttributes();
                DbLog.d("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            DbLog.d("checkPicture", "checkPicture:%s", e.getMessage());
        }
    }

    public static String getPathByDocUri(ContentResolver contentResolver, Uri uri) {
        String path = null;
        String id = "";
        try {
            Class<?> clazz = Class.forName("android.provider.DocumentsContract");
            Method getDocumentId = clazz.getDeclaredMethod("getDocumentId", Uri.class);
            // getDocumentId is static and is reached by reflection, so the receiver argument is
            // ignored. Any exception is logged and leaves id as "", which skips the lookup and
            // returns null.
            id = (String) getDocumentId.invoke(clazz, uri);
        } catch (Exception e) {
            DbLog.d("getPathByDocUri", "getPathByDocUri:%s", e.getMessage());
        }

        if (!isEmpty(id) && id.contains(":")) {
            // Keeps the part after the first colon, so "image:42" becomes "42", which is then
            // matched against the images _ID.
            id = id.split(":")[1];
            String selection = MediaStore.Images.Media._ID + "=?";
            String[] selectionArgs = {id};
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    dataColumns, selection, selectionArgs, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(dataColumns[0]);
                    path = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    public static boolean isEmpty(String param) {
        // A literal "null" in any letter case counts as empty, like null and "".
        return param == null || "".equals(param) || param.equalsIgnoreCase("null");
    }

    public static String getPathByNormal(ContentResolver contentResolver, Uri uri) {
        String path = null;
        // Schemes other than file and content fall through and return null.
        if (uri.getScheme().equals("file")) {
            path = uri.getPath();
        } else if (uri.getScheme().equals("content")) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, dataColumns, null, null, null);
                // A missing cursor or an empty result gives "". A query exception gives null
                // instead.
                if (cursor == null || !cursor.moveToFirst()) {
                    path = "";
                } else {
                    // Index 0 is the DATA column, because the projection contains only that
                    // column.
                    int columnIndex = 0;
                    path = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    public static void writeFile(String outPath, FileInputStream inputStream) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(outPath));
            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of stream. Only length bytes are written, because the last
            // chunk can be shorter than the buffer.
            while ((length = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

        } catch (IOException e) {
            DbLog.d("writeFile", "writeFile:%s", e.getMessage());
        } finally {
            // This method closes the caller's input stream as well as the output stream it opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    DbLog.d("writeFile", "inputStream.close:%s", e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    DbLog.d("writeFile", "outputStream.close:%s", e.getMessage());
                }
            }
        }
    }
}
