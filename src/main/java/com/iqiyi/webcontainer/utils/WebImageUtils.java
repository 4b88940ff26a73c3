/*
 * Helpers for picking, storing and uploading an image. They reset a photo's EXIF orientation,
 * decode a downscaled preview, and turn gallery URIs into file paths. They also choose a
 * timestamped save path, copy a stream into a file, and upload the photo with passport parameters.
 */
package com.iqiyi.webcontainer.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.velreren.baselib.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;

public class WebImageUtils {
    public static final String AGENTTYPE_GPHONE_IQIYI = "21";
    public static final String AGENTTYPE_GPHONE_PPS = "35";
    public static final String[] DATA_PATH_PROJECTION = new String[]{"_data"};
    private static final String TAG = "WebImageUtils";
    public static String tempImageFile = "EditPersonalTemp";

    public static void checkPicture(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // Only the EXIF Orientation tag is rewritten to 1 (normal); the pixel data is
            // untouched, and an IOException is only printed.
            if (exif.getAttributeInt("Orientation", 1) != 1) {
                exif.setAttribute("Orientation", "1");
                exif.saveAttributes();
                DebugLog.logMessage("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getAgentType() {
        return PlatformUtil.getPlatformCode(QyContext.getAppContext());
    }

    public static Bitmap getImage(Context context, String srcPath) {
        int scale;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds to read the size; the second decodes pixels with
        // the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        // A landscape image wider than 120 px is sampled by width/120, a portrait taller than 200
        // px by height/200, and anything else by 1; for example, 600x400 gives 5, 300x800 gives 4
        // and 100x150 gives 1.
        if (w > h && ((float) w) > 120.0f) {
            scale = (int) (((float) w) / 120.0f);
        } else if (w >= h || ((float) h) <= 200.0f) {
            scale = 1;
        } else {
            scale = (int) (((float) options.outHeight) / 200.0f);
        }
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    public static String getPathByDocUri(ContentResolver contentResolver, Uri uri) {
        Class cls = null;
        try {
            // DocumentsContract is reached by reflection, and getDocumentId is invoked as a static
            // method.
            cls = Class.forName("android.provider.DocumentsContract");
        } catch (ClassNotFoundException e) {
            DebugLog.logException(TAG, e);
        }
        Method method = null;
        try {
            method = cls.getDeclaredMethod("getDocumentId", new Class[]{Uri.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        String documentId = "";
        try {
            documentId = (String) method.invoke(cls, new Object[]{uri});
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The document id must have the form type:id; image:42 yields 42, which is then looked up
        // as _id in the external images table. An id without a colon returns null.
        if (StringUtils.isEmpty(documentId) || !documentId.contains(":")) {
            return null;
        }
        String id = documentId.split(":")[1];
        String[] columns = new String[]{"_data"};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_id=?", new String[]{id}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex(columns[0]));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static String getPathByNormal(ContentResolver contentResolver, Uri uri) {
        // A file URI gives its path directly and a content URI reads the _data column; other
        // schemes give null, while a content URI with no cursor or no row gives an empty string.
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        }
        if (!uri.getScheme().equals("content")) {
            return null;
        }
        Cursor cursor = contentResolver.query(uri, DATA_PATH_PROJECTION, null, null, null);
        String imgPath = "";
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    imgPath = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return imgPath;
    }

    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static String obtainImageSavePath(Context context, String tempImageFileName) {
        // Names resolve only to the second, so two calls within the same second return the same
        // path.
        String time = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        // Uses the public pictures directory when external storage is mounted, otherwise the app
        // cache; if the subfolder can't be created, the file goes straight into the cache
        // directory.
        File tempRootFile = hasSdcard() ? new File(StorageCheckor.getStoragePublicDir(context, Environment.DIRECTORY_PICTURES), tempImageFileName) : new File(context.getCacheDir(), tempImageFileName);
        if (!(tempRootFile.exists() || tempRootFile.mkdirs())) {
            DebugLog.logMessage("obtainImageSavePath", "create tempRootFile fail");
            tempRootFile = context.getCacheDir();
        }
        return new File(tempRootFile, new StringBuilder(String.valueOf(time)).append(".jpg").toString()).getPath();
    }

    public static void uploadPic(String photoPath, String authcookie, ICallback<JSONObject> callback) {
        // The photo travels as the icon file part; agenttype and ptid pass through
        // StringUtils.encoding, and the JSON response goes to callback.
        HashMap<String, Object> map = new HashMap<>();
        map.put("icon", new File(photoPath));
        map.put("authcookie", authcookie);
        map.put("agenttype", StringUtils.encoding(getAgentType()));
        map.put("ptid", StringUtils.encoding(WebPassportUtils.getPtid()));
        map.put("resultType", "json");
        HttpRequest.create(JSONObject.class).method(1).url("https://avatar-upload.example/passport_headpic_upload").setFileParams(map).request(callback);
    }

    public static void writeFile(String path, FileInputStream in) {
        FileOutputStream out = null;
        try {
            // Copies in 1 KB chunks and closes both streams, including the caller's input stream;
            // IO errors are printed, not thrown.
            out = new FileOutputStream(new File(path));
            byte[] buffer = new byte[1024];
            while (true) {
                int length = in.read(buffer);
                if (length == -1) {
                    break;
                }
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
