/*
 * Sets up a per-app directory tree on external storage and hands out File objects inside it. A
 * single instance is created eagerly. init runs checkSdCard and, only when the result is empty,
 * sets rootDir under the context's external files directory and creates each entry of DIR_ARRAY.
 * Every getter builds its path from rootDir by joining strings, so until init succeeds the paths
 * begin with the text "null". The getters only compute paths and never create anything on disk.
 */
package com.iqiyi.hcim.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;

import java.io.File;

public class SDKFiles {
    public static final String DIR_AUDIO = "audio";
    public static final String DIR_AVATAR = "image" + File.separator + "avatar";
    public static final String DIR_CRASH = "crash";
    public static final String DIR_DATA = "data";
    public static final String DIR_GIF = "gif";
    public static final String DIR_IMAGE = "image";
    public static final String DIR_LOG = "log";
    public static final String DIR_UPDATE = "update";
    public static final String DIR_VIDEO = "video";

    /**
     * Subdirectories created by makeFilesDir. The avatar entry sits under image, and mkdirs
     * creates any missing parent.
     */
    private static final String DIR_ARRAY[] = new String[]{
            DIR_IMAGE,
            DIR_UPDATE,
            DIR_AUDIO,
            DIR_CRASH,
            DIR_LOG,
            DIR_DATA,
            DIR_AVATAR,
            DIR_VIDEO,
    };

    private static SDKFiles instance;

    static {
        // Made in the static initializer, so getInstance never returns null, even before init has
        // set rootDir.
        instance = new SDKFiles();
    }

    private String rootDir;

    /**
     * Checks whether the sdcard storage is ready to use
     *
     * @return { @code String.empty } if sdcard is ready, else returns detail description.
     */
    @SuppressLint("NewApi")
    private String checkSdCard() {
        // Mounted storage is checked for free space and removed storage is reported. Any other
        // state, such as read-only, falls through to "" and counts as ready.
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            if (path.exists()) {
                try {
                    // API 18 and later use the long getters. Older versions use the int getters,
                    // and count is cast to long before the multiplication.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        StatFs stat = new StatFs(path.getPath());
                        long count = stat.getAvailableBlocksLong();
                        long size = stat.getBlockSizeLong();
                        // Free space in MiB: 25,600 blocks of 4,096 bytes is 104,857,600 bytes,
                        // which is 100 and passes, while 25,599 blocks give 99 and fail.
                        long freeSize = count * size / 1024 / 1024;
                        L.d("SDKFiles checkSdCard, free size：" + freeSize);
                        if (freeSize < 100) {
                            return "free size < 100";
                        }
                    } else {
                        StatFs stat = new StatFs(path.getPath());
                        int count = stat.getAvailableBlocks();
                        int size = stat.getBlockSize();
                        long freeSize = (long) count * size / 1024 / 1024;
                        L.d("SDKFiles checkSdCard, free size：" + freeSize);
                        if (freeSize < 100) {
                            return "free size < 100";
                        }
                    }
                } catch (Exception e) {
                    // A StatFs failure is only printed, and the storage is then reported as ready.
                    e.printStackTrace();
                }
                return "";
            }
        } else if (externalStorageState.equals(Environment.MEDIA_REMOVED)) {
            return "There is no sd card.";
        }
        // Also reached when mounted storage has no existing root directory.
        return "";
    }

    public static SDKFiles getInstance() {
        return instance;
    }

    /**
     * A non-empty check result skips setup without logging it. Any exception thrown during setup
     * is logged and swallowed, so rootDir stays unset and the caller is not told.
     */
    public static void init(Context context, String rootDirName) {
        try {
            String errMsg = instance.checkSdCard();
            if (TextUtils.isEmpty(errMsg))
                instance.makeFilesDir(context, rootDirName);
        } catch (Exception e) {
            L.e("SDKFiles init, error: " + e.getMessage());
        }
    }

    private void makeFilesDir(Context context, String rootDirName) throws NullPointerException {
        // getExternalFilesDir can return null when storage is unavailable; init catches whatever
        // the check below throws.
        File baseDir = context.getExternalFilesDir(null);
        CodeUtils.checkNotNull(baseDir, "get ext file dir failed.");
        if (TextUtils.isEmpty(rootDirName)) {
            rootDirName = "hermes";
        }
        // rootDir is set before any subdirectory exists, so it stays set even if some mkdirs calls
        // fail.
        rootDir = new File(baseDir, rootDirName).getAbsolutePath();
        for (String path : DIR_ARRAY) {
            File dir = new File(rootDir, path);
            // A directory that already exists counts as success. A failed mkdirs is only logged,
            // and the loop goes on.
            boolean success = true;
            if (!dir.exists()) {
                success = dir.mkdirs();
            }
            if (!success) {
                L.e("SDKFiles makeFilesDir, make dirs failed.");
            }
        }
    }

    /**
     * Each getXFile resolves name inside the matching getPublicXDirectory result.
     */
    public File getAudioFile(String name) {
        return new File(getPublicAudioDirectory(), name);
    }

    public File getAvatarFile(String name) {
        return new File(getPublicAvatarDirectory(), name);
    }

    public File getCrashFile(String name) {
        return new File(getPublicCrashDirectory(), name);
    }

    public File getDataFile(String name) {
        return new File(getPublicDataDirectory(), name);
    }

    /**
     * path may name any subdirectory, including ones outside DIR_ARRAY, which init does not
     * create.
     */
    public File getFile(String path, String fileName) {
        return new File(rootDir + File.separator + path + File.separator + fileName);
    }

    public File getImageFile(String name) {
        return new File(getPublicImageDirectory(), name);
    }

    public File getLogFile(String name) {
        return new File(getPublicLogDirectory(), name);
    }

    public File getPublicAudioDirectory() {
        return new File(rootDir + File.separator + DIR_AUDIO);
    }

    public File getPublicAvatarDirectory() {
        return new File(rootDir + File.separator + DIR_AVATAR);
    }

    public File getPublicCrashDirectory() {
        return new File(rootDir + File.separator + DIR_CRASH);
    }

    public File getPublicDataDirectory() {
        return new File(rootDir + File.separator + DIR_DATA);
    }

    public File getPublicDirectory(String path) {
        return new File(rootDir + File.separator + path);
    }

    public String getPublicDirectoryPath(String path) {
        return rootDir + File.separator + path;
    }

    public File getPublicImageDirectory() {
        return new File(rootDir + File.separator + DIR_IMAGE);
    }

    public File getPublicLogDirectory() {
        return new File(rootDir + File.separator + DIR_LOG);
    }

    public File getPublicUpdateDirectory() {
        return new File(rootDir + File.separator + DIR_UPDATE);
    }

    public File getPublicVideoDirectory() {
        return new File(rootDir + File.separator + DIR_VIDEO);
    }

    public File getUpdateFile(String name) {
        return new File(getPublicUpdateDirectory(), name);
    }

    public File getVideoFile(String name) {
        return new File(getPublicVideoDirectory(), name);
    }
}
