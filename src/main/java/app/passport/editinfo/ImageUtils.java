/*
 * Static helpers for the edit-info flow, mostly about image files. They build a timestamped save
 * path, turn file, content or document URIs into file paths, decode, re-compress and save bitmaps,
 * reset EXIF orientation, and grant URI access to apps that handle an intent. createImageSavePath
 * and clearTempFiles choose the folder with the same storage check, so files written to a folder
 * can later be removed from it. The class also holds helpers for yyyy-MM-dd dates and second-based
 * timestamps, a zodiac lookup and a gender label lookup. The only shared state is the static
 * enabled flag and the projection array.
 */
package app.passport.editinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.passport.core.res.PsdkStringRes;
import app.passport.core.res.ResArray;

public class ImageUtils {
    /**
     * Process-wide flag, true until setEnabled changes it; within this class only isEnabled reads
     * it.
     */
    private static boolean enabled = true;
    /**
     * Single-column projection for the media _data column, used by getFilePathFromUri.
     */
    private static final String[] projection = new String[]{"_data"};

    /**
     * False when the current LoginFlow login action is 7, 17 or 30, and true for any other value;
     * the action is fetched again for each comparison.
     */
    public static boolean isEditableLoginAction() {
        return LoginFlow.get().getLoginAction() != 7 && LoginFlow.get().getLoginAction() != 17 && LoginFlow.get().getLoginAction() != 30;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Compares the storage state with the literal "mounted"; any other state counts as not
     * mounted.
     */
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns a .jpg path named from the current time to the second, in the pattern
     * IMG_yyyyMMdd_HHmmss.jpg, so two calls in the same second return the same path. Only the
     * folder is created, never the file.
     */
    public static String createImageSavePath(Context context, String dirName) {
        String fileName = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg";
        File file;
        // With storage mounted, the folder goes under the pictures directory of the storage files
        // dir, otherwise under the app cache dir; clearTempFiles makes the same choice.
        if (isExternalStorageMounted()) {
            file = new File(PassportApi2.basecore().getInternalStorageFilesDir(context, Environment.DIRECTORY_PICTURES), dirName);
        } else {
            file = new File(context.getCacheDir(), dirName);
        }
        // If the folder is missing and cannot be created, the file goes straight into the cache
        // dir, outside dirName, where clearTempFiles does not look.
        if (!file.exists() && !file.mkdirs()) {
            PassportLog.d("obtainImageSavePath", "create tempRootFile fail");
            file = context.getCacheDir();
        }
        return new File(file, fileName).getPath();
    }

    /**
     * Returns -1 for an empty path, a missing file or a directory; otherwise it returns the length
     * in bytes, which can be 0.
     */
    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        return (!file.exists() || !file.isFile()) ? -1 : file.length();
    }

    /**
     * Whitespace-only strings count as blank; str must not be null because trim is called on it.
     */
    static boolean isNotBlank(String str) {
        return str.trim().length() > 0;
    }

    /**
     * File URIs give their path directly, content URIs give the _data column of the first row, and
     * any other scheme gives null. A content query that returns no row gives "" rather than null.
     * An IllegalStateException from the query is logged and gives null.
     */
    public static String getFilePathFromUri(ContentResolver resolver, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            String path = null;
            try {
                path = "";
                cursor = resolver.query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (IllegalStateException e) {
                ExceptionLogger.logException(e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        }
        return null;
    }

    /**
     * Decodes twice: first only the bounds, then the pixels with a whole-number sample size. That
     * size moves a landscape image's width toward 120 px or a portrait image's height toward 200
     * px. For example, 3000x2000 gives 3000/120 = 25, 800x1200 gives 1200/200 = 6, and a square
     * image or one already within bounds gets 1.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path) {
        int sampleSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        float scale = 1.0f;
        if (options.outWidth > options.outHeight && ((float) options.outWidth) > 120.0f) {
            scale = ((float) options.outWidth) / 120.0f;
        } else if (options.outWidth < options.outHeight && ((float) options.outHeight) > 200.0f) {
            scale = ((float) options.outHeight) / 200.0f;
        }
        // The cast truncates, e.g. 250/120 ≈ 2.08 becomes 2.
        sampleSize = (int) scale;
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void setEnabled(boolean z) {
        enabled = z;
    }

    /**
     * Treats month as zero-based and shifts it to 1–12. The sign index is that month number when
     * day is on or after the month's change day, otherwise one less. Month 0 day 10 gives 1, then
     * 10 < 20, so index 0; day 25 gives index 1. Month 11 day 25 gives 12, which wraps to 0, so
     * index 0 covers late December and early January. The string array needs at least 12 entries.
     */
    static String getZodiacName(Context ctx, int month, int day) {
        month++;
        String[] cnstellations = ctx.getResources().getStringArray(ResArray.psdk_astro);
        // 每个月星座交替的起始日
        int[] dayArr = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int index = month;
        if (day < dayArr[index - 1]) {
            index = month - 1;
        }
        if (index > 11) {
            index = 0;
        }
        return cnstellations[index];
    }

    /**
     * Copies the input stream to filePath in 1024-byte chunks, then closes both streams on every
     * path, including the stream passed in, so the caller must not use it afterwards. An
     * IOException from opening, reading or writing is only logged and may leave a partial file.
     * Any other Throwable is rethrown after both streams are closed.
     */
    public static void writeStreamToFile(String filePath, FileInputStream inputStream) {
        FileOutputStream outputStream = null;
        try {
            FileOutputStream outputStream2 = new FileOutputStream(new File(filePath));
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    outputStream2.write(buffer, 0, length);
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        PassportLog.d("EditInfoUtils", "inputStream.close:%s", e.getMessage());
                    }
                }
                if (outputStream2 != null) {
                    try {
                        outputStream2.close();
                    } catch (IOException e) {
                        PassportLog.d("EditInfoUtils", "outputStream.close:%s", e.getMessage());
                    }
                }
            } catch (IOException e) {
                outputStream = outputStream2;
                PassportLog.d("EditInfoUtils", "writeFile:%s", e.getMessage());
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException closeException) {
                        PassportLog.d("EditInfoUtils", "inputStream.close:%s", closeException.getMessage());
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        PassportLog.d("EditInfoUtils", "outputStream.close:%s", closeException.getMessage());
                    }
                }
            } catch (Throwable th) {
                outputStream = outputStream2;
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        PassportLog.d("EditInfoUtils", "inputStream.close:%s", e.getMessage());
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        PassportLog.d("EditInfoUtils", "outputStream.close:%s", e.getMessage());
                    }
                }
                throw th;
            }
        } catch (IOException e) {
            PassportLog.d("EditInfoUtils", "writeFile:%s", e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    PassportLog.d("EditInfoUtils", "inputStream.close:%s", closeException.getMessage());
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException closeException) {
                    PassportLog.d("EditInfoUtils", "outputStream.close:%s", closeException.getMessage());
                }
            }
        }
    }

    /**
     * Parses a millisecond string with CommonUtils2.parseLong and formats the result as
     * yyyy-MM-dd.
     */
    public static String formatTimestamp(String timestamp) {
        return formatDate(CommonUtils2.parseLong(timestamp));
    }

    /**
     * Takes seconds as a string and appends "000" to make milliseconds, e.g. "1700000000" becomes
     * "1700000000000". Input that CommonUtils2.isEmpty reports as empty returns "" without
     * parsing.
     */
    public static String formatTimestampMillis(String timestamp) {
        return !CommonUtils2.isEmpty(timestamp) ? formatTimestamp(timestamp + "000") : "";
    }

    /**
     * Parses yyyy-MM-dd as midnight in the default time zone and returns whole seconds since the
     * epoch; an empty string returns 0.
     */
    public static long convertDateToTimestamp(String birthdayStr) {
        if (CommonUtils2.isEmpty(birthdayStr)) {
            return 0;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date birthday = new Date();
        try {
            birthday = formatter.parse(birthdayStr);
        } catch (ParseException e) {
            PassportLog.d("EditInfoUtils", "convertDateToTimestamp:%s", e.getMessage());
        }
        return birthday.getTime() / 1000;
    }

    /**
     * From Android N on, it builds a content URI through FileProvider with the authority
     * "<package>.fileprovider". If FileProvider throws IllegalArgumentException for the path, or
     * on older versions, it returns a file URI instead. An empty path returns null.
     */
    public static Uri getUriForFile(Context context, String savePath) {
        if (CommonUtils2.isEmpty(savePath)) {
            return null;
        }
        File path = new File(savePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", path);
            } catch (IllegalArgumentException e) {
                return Uri.fromFile(path);
            }
        }
        return Uri.fromFile(path);
    }

     /**
      * Calls DocumentsContract.getDocumentId through reflection; any reflection failure is logged
      * and returns null. The segment after the first colon is used as the _id of an external media
      * image, e.g. "image:42" queries _id 42. An id without a colon, or no matching row, returns
      * null.
      */
     public static String getDocumentImagePath(ContentResolver resolver, Uri data) {
        Class DocumentsContract;
        try {
            DocumentsContract = Class.forName("android.provider.DocumentsContract");
        } catch (ClassNotFoundException e) {
            ExceptionLogger.logException(e);
            return null;
        }
        Method getDocumentId;
        try {
            getDocumentId = DocumentsContract.getDeclaredMethod("getDocumentId", new Class[]{Uri.class});
        } catch (NoSuchMethodException e) {
            ExceptionLogger.logException(e);
            return null;
        }
        String documentId;
        try {
            // getDocumentId is static, so invoke ignores the class object passed as the receiver.
            documentId = (String) getDocumentId.invoke(DocumentsContract, new Object[]{data});
        } catch (IllegalAccessException e) {
            ExceptionLogger.logException(e);
            return null;
        } catch (InvocationTargetException e) {
            ExceptionLogger.logException(e);
            return null;
        }
        if (CommonUtils2.isEmpty(documentId) || !documentId.contains(":")) {
            return null;
        }
        documentId = documentId.split(":")[1];
        String[] projection = new String[]{"_data"};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{documentId}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex(projection[0]));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Null returns false. Otherwise it is true when the URI path exists and getFileSize is not 0,
     * which also holds for a directory, since getFileSize returns -1 for one.
     */
    public static boolean isExistingFile(Uri imageUri) {
        boolean exists = false;
        if (imageUri == null) {
            return false;
        }
        if (new File(imageUri.getPath()).exists() && getFileSize(imageUri.getPath()) != 0) {
            exists = true;
        }
        return exists;
    }

    /**
     * Rewrites only the EXIF orientation tag, to 1, when it holds any other value; the pixel data
     * is not rotated. An empty path or an IOException is logged and ignored.
     */
    public static void fixImageOrientation(String savePath) {
        if (CommonUtils2.isEmpty(savePath)) {
            PassportLog.d("EditInfoUtils", "local path is null");
            return;
        }
        try {
            ExifInterface exifInterface = new ExifInterface(savePath);
            if (exifInterface.getAttributeInt("Orientation", 1) != 1) {
                exifInterface.setAttribute("Orientation", "1");
                exifInterface.saveAttributes();
                PassportLog.d("checkPicture", "reset orientation normal");
            }
        } catch (IOException e) {
            PassportLog.d("EditInfoUtils", "checkPicture:%s", e.getMessage());
        }
    }

    /**
     * Uses the default locale and time zone, so the same timestamp can show different days on
     * devices in different zones.
     */
    private static String formatDate(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeStamp));
    }

    /**
     * "0" and "1" map to the female and male label strings; null, empty or any other code gives
     * "".
     */
    public static String getGenderText(PBActivity ctx, String gender) {
        if (!TextUtils.isEmpty(gender)) {
            if ("0".equals(gender)) {
                return ctx.getString(PsdkStringRes.psdk_edit_info_female);
            }
            if ("1".equals(gender)) {
                return ctx.getString(PsdkStringRes.psdk_edit_info_male);
            }
        }
        return "";
    }

    /**
     * Deletes each entry directly inside the folder that createImageSavePath would use for
     * folderName and logs each result. The folder itself is kept, subfolders are not walked into,
     * and a missing folder does nothing.
     */
    public static void clearTempFiles(Context context, String folderName) {
        File tempRootFile;
        if (isExternalStorageMounted()) {
            tempRootFile = new File(PassportApi2.basecore().getInternalStorageFilesDir(context, Environment.DIRECTORY_PICTURES), folderName);
        } else {
            tempRootFile = new File(context.getCacheDir(), folderName);
        }
        if (tempRootFile.exists()) {
            File[] array = tempRootFile.listFiles();
            if (array != null && array.length > 0) {
                for (File file : array) {
                    if (file.exists()) {
                        PassportLog.d("clearTempFile", "delete file %s,%s", file.getName(),
                                file.delete());
                    }
                }
            }
        }
    }

    /**
     * Deletes any existing file, encodes the bitmap as JPEG at quality 100 into memory, then
     * writes those bytes to fileName. An IOException is logged, not thrown, and the file stream is
     * closed in every case.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) {
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            fos.write(stream.toByteArray());
            fos.flush();
        } catch (IOException e) {
            PassportLog.d("EditInfoUtils", e.toString());
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Accepts null; an IOException from close is logged instead of thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                PassportLog.d("EditInfoUtils", e.toString());
            }
        }
    }

    /**
     * The first loop pass re-encodes at 100 again, then at 90, 80 and so on down to 0, so there
     * are at most 11 passes. If the result is still over 100 KB at quality 0, those bytes are
     * decoded anyway. The input bitmap is always recycled, so the caller must not use it after
     * this call.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int quality = 100;
        try {
            // The bitmap is re-encoded at falling quality, 10 points per pass, while the result is
            // over 100 KB (byte length / 1024 > 100) and quality has not gone below 0.
            while (stream.toByteArray().length / 1024 > 100 && quality >= 0) {
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                quality -= 10;
            }
            return BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
        } finally {
            bitmap.recycle();
            try {
                stream.close();
            } catch (IOException e) {
                PassportLog.d("EditInfoUtils", e.toString());
            }
        }
    }

    /**
     * Grants permission mode 3 on fileUri to every package that has an activity matching the
     * intent, so whichever app handles the intent can open the URI.
     */
    public static void grantUriPermissionToResolvers(Context context, Intent intent, Uri fileUri) {
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 65536)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, 3);
        }
    }
}
