/*
 * Stores decoded images as files in one directory per cache type, under the external cache dir
 * when external storage is mounted and the internal one otherwise. Each file is named by the MD5
 * hex of its key. put writes a ".w" file and then renames it to ".r", and get and exists look only
 * at ".r" names, so a readable file only appears once its bytes are written. A running
 * totalCacheSize estimate is shared by all types and gates trimCache, which runs on a background
 * thread and deletes the oldest third of a type's files when that directory exceeds the type's
 * limit.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.BitmapUtil;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.gif.GifDrawable;
import org.velreren.basecore.imageloader.gif.decoder.GifDrawableDecode;

public class DiskCache {

    /**
     * Paths are relative to the cache base, so both types nest under one image_cache folder.
     */
    private static final String defaultCacheDirName = "image_cache" + File.separator + "default";
    private static final String adCacheDirName = "image_cache" + File.separator + "ad";

    /**
     * Maps type index to directory name; the static block fills only types 0 and 1.
     */
    private static SparseArray<String> cacheDirNames = new SparseArray<>(3);

    // the cache sizes for each image cache type.
    private static SparseArray<Long> cacheSizeLimits = new SparseArray<>(3);

    //cache dirs under the internal cache dir, used when external storage is not mounted
    private SparseArray<File>internalCacheDirs = new SparseArray<>(3);

    //cache dirs under the external cache dir, used when external storage is mounted
    private SparseArray<File>externalCacheDirs = new SparseArray<>(3);

    //the estimated total cache size by inspecting disk.
    private volatile long totalCacheSize = 0;

    /**
     * Non-null while a trim is running; trimCache returns early when it is set, and the trim
     * thread clears it when done.
     */
    private Thread trimThread = null;

    SparseArray<String> tags = new SparseArray<>(3);

    static {
        cacheDirNames.put(0, defaultCacheDirName);
        // 20971520 bytes is 20 × 1024 × 1024, so 20 MB for type 0.
        cacheSizeLimits.put(0, 20971520L);

        cacheDirNames.put(1, adCacheDirName);
        // 10485760 bytes is 10 MB for type 1.
        cacheSizeLimits.put(1, 10485760L);

    }

    /**
     * External or internal is chosen on every call from the current storage state, and each branch
     * caches its File per type. Returns null only when context is null.
     */
    private File getCacheDir(final Context context, final int type) {

        if (context == null)
            return null;

        File dir;
        //if the SD card (external memory) is mounted
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            dir = externalCacheDirs.get(type);
            if (dir == null) {
                File cacheBase = context.getExternalCacheDir();
                // getExternalCacheDir can return null even when the state reads mounted, so the
                // internal cache dir is used instead.
                if (cacheBase == null) {
                    cacheBase = context.getCacheDir();
                }
                dir = new File(cacheBase, getDirName(type));
                externalCacheDirs.put(type, dir);
            }

        } else {

            dir = internalCacheDirs.get(type);
            if (dir == null) {
                dir = new File(context.getCacheDir(), getDirName(type));
                internalCacheDirs.put(type, dir);
            }

        }

        // The directory is recreated on any call if it was removed. The mkdirs result is not
        // checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    //read file has the suffix of ".r"
    private File getReadFile(Context context, String writeKey, int type) {
        // ".r" files are the only ones readers open; a ".w" file becomes one by rename in put.
        return getFile(context, writeKey + ".r", type);
    }

    //write file has the suffix of ".w"
    private File getWriteFile(Context context, String writeKey, int type) {
        return getFile(context, writeKey + ".w", type);
    }

    /**
     * clean the cache to maintain max disk cache size.
     */
    public void trimCache(final Context context, final int type) {

        if (context == null) return;

        // Skips the trim when the total is known and within this type's limit. Example: with type
        // 0's limit of 20971520 and a total of 5000000, it returns. A total of 0 counts as
        // unknown, so the first call always scans.
        if (getCacheLimit(type) >= totalCacheSize && totalCacheSize != 0) {
            return;
        }

        //if previous thread is not null, trimCache() will not be executed until
        //it finishes (and trimThread is set to null)
        if (trimThread != null) {
            return;
        }

        trimThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Background priority keeps the directory scan and deletions from competing with
                // the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {

                    File cacheDir = getCacheDir(context, type);

                    List<File> files = new ArrayList<>();
                    long dirSize = 0;
                    if (cacheDir != null) {

                        // listFiles() can return null if the directory does not exist
                        // or is not a directory.
                        File[] dirFiles = cacheDir.listFiles();
                        if (dirFiles != null) {
                            // Counted from this directory only when the listing succeeds; the
                            // shared total also covers other types, so it is never lowered here.
                            for (File file : dirFiles) {
                                if (file != null && file.exists() && file.isFile()) {
                                    dirSize += file.length();
                                    files.add(file);
                                }
                            }
                            totalCacheSize = Math.max(totalCacheSize, dirSize);
                        }
                    }

                    // Only this directory's own size is compared against this type's limit, not
                    // the shared total.
                    if (dirSize > getCacheLimit(type)) {

                        // Sorter orders files by lastModified ascending, so the oldest files come
                        // first and are deleted first.
                        Collections.sort(files, new Sorter());

                        // remove 1/3 files
                        final int total = files.size();
                        // Integer division: 10 files delete 3, and 2 files delete none, even when
                        // the directory is over its limit.
                        final int count = total / 3;
                        for (int i = 0; i < count; i++) {
                            File f = files.get(i);
                            if (f != null && f.exists() && f.isFile()) {
                                // The length is read and subtracted before the delete, while the
                                // file still exists.
                                totalCacheSize -= f.length();
                                f.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    // noop
                }
                // set trimThread back to null
                trimThread = null;
            }
        });

        // The field is assigned before start, so a second call made during the trim sees it and
        // returns.
        trimThread.start();
    }

    /**
     * Null resource, key or context returns without writing. imageType must not be null, because
     * equals is called on it.
     */
    public void put(final Context context, final String key, final Resource<?> resource,
            final AbstractImageLoader.ImageType imageType, final int type) {
        if (resource == null || key == null || context == null) {
            return;
        }

        // The trim runs asynchronously, and the file written below is counted in the total only
        // after its rename.
        trimCache(context, type);

        // Hashing gives a fixed-length file name with no path characters from the key.
        String md5Key = md5(key);

        File writeFile = getWriteFile(context, md5Key, type);
        System.currentTimeMillis();

        if (writeFile == null) {
            return;
        }
        // Any ".w" file left by an earlier failed write for the same key is removed first.
        if (writeFile.exists()) {
            writeFile.delete();
        }

        FileOutputStream outputStream = null;
        try {
            writeFile.createNewFile();

            outputStream = new FileOutputStream(writeFile);
            // Non-GIF resources must hold a Bitmap. GIFs are stored as the raw bytes from getData,
            // so get can decode them again.
            if (!imageType.equals(AbstractImageLoader.ImageType.GIF)) {
                Bitmap bitmap = (Bitmap) resource.getValue();

                switch (imageType) {
                    case PNG:
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        break;
                    case JPG:
                        // JPEG has no alpha channel, so bitmaps with alpha are stored as PNG. get
                        // decodes by file content, so the format need not match the type.
                        if (bitmap.hasAlpha()) {
                            //correct CompressFormat if image has alpha
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        }
                        break;
                    // Types other than PNG and JPG, such as CIRCLE, are saved as PNG.
                    default:
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        break;
                }
            } else {
                outputStream.write(((GifDrawable) resource.getValue()).getData());
            }

            System.currentTimeMillis();
            File readFile = getReadFile(context, md5Key, type);
            if (readFile != null) {
                // The old ".r" file is deleted first because File.renameTo may fail when the
                // target exists.
                if (readFile.exists()) {
                    readFile.delete();
                }
                writeFile.renameTo(getReadFile(context, md5Key, type));
                File oldReadFile = getReadFile(context, md5Key, type);
                if (oldReadFile != null) {
                    // After a failed rename the ".r" file is missing and File.length returns 0, so
                    // the total is unchanged.
                    totalCacheSize += oldReadFile.length();
                }
                System.currentTimeMillis();
            }

        } catch (Exception e) {
            // drop the partially written file
            if (writeFile.exists()) {
                // Deletes the half-written file so that no partial ".w" file is left behind.
                writeFile.delete();
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    //noop
                }
            }
        }
    }

    /**
     * Types with no name share the default directory; for example, type 2 resolves to
     * image_cache/default.
     */
    private String getDirName(final int type) {
        String dir = cacheDirNames.get(type);

        if (TextUtils.isEmpty(dir)) {
            dir = defaultCacheDirName;
        }

        return dir;
    }

    /**
     * Returns null only if building the File throws, and the exception is logged.
     */
    private File getFile(final Context context, final String key, final int type) {

        File file = null;
        try {

            File cacheDir = getCacheDir(context, type);

            file = new File(cacheDir, key);
        } catch (Exception e) {
            ILog.error("DiskCache", e);
        }


        return file;
    }

    /**
     * When isFilePath is true, key is used directly as a path, skipping the hash and the type
     * directory. Returns null on a miss, on a decode failure, or after an OutOfMemoryError.
     */
    public Resource<?> get(Context context, final String key, final AbstractImageLoader.ImageType imageType,
            final boolean isHALF, final int type, boolean isFilePath) {
        if (context == null) return null;

        File readFile = null;
        if (isFilePath) {
            readFile = new File(key);
        } else {
            String md5Key = md5(key);
            readFile = getReadFile(context, md5Key, type);
        }

        if (readFile == null || !readFile.exists()) {
            return null;
        }

        if (!imageType.equals(AbstractImageLoader.ImageType.GIF)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            try {
                // When isHALF is true the bounds pass is skipped, so inSampleSize keeps its
                // default and the image decodes at full size.
                if (!isHALF) {
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(readFile.getAbsolutePath(), opts);
                    // In the first pass only the dimensions are read into opts, and the sample
                    // size computed from them shrinks the real decode that follows.
                    opts.inSampleSize = BitmapUtil.calculateSampleSize(opts, 480, 384000);
                }

                opts.inJustDecodeBounds = false;
                opts.inDither = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                Bitmap bitmap = BitmapFactory.decodeFile(readFile.getAbsolutePath(), opts);

                switch (imageType) {
                    case CIRCLE:
                        // The source bitmap is recycled only when toCircle returns a new bitmap.
                        // Otherwise the uncropped bitmap is returned.
                        Bitmap circleBmp = BitmapUtil.toCircle(bitmap);
                        if (circleBmp != null) {
                            bitmap.recycle();
                            bitmap = circleBmp;
                        }
                        break;
                    default:
                        break;
                }

                // decodeFile returns null for unreadable data, which gives a null result here.
                return (bitmap != null) ? new BitmapResource(bitmap) : null;

            } catch (Exception e) {
                ILog.error("DiskCache", e);
            } catch (OutOfMemoryError e) {
                // After an OutOfMemoryError a collection is requested and the method falls through
                // to return null.
                System.gc();
            }
        } else if (imageType.equals(AbstractImageLoader.ImageType.GIF)) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(readFile);
                GifDrawable drawable = new GifDrawableDecode(context)
                        .decode(fileInputStream, 0, 0);
                if (drawable != null) {
                    return new GifDrawableResource(drawable);
                }

            } catch (Exception e) {
                ILog.error("DiskCache", e);
            } catch (OutOfMemoryError e) {
                System.gc();
            } finally {
                // The stream is closed in finally, so it is closed whether decoding succeeds or
                // throws.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        //noop
                    }
                }
            }
        }

        return null;
    }

    public Resource<?> get(final Context context, final String key, final AbstractImageLoader.ImageType imageType,
            final boolean isHALF, final int type) {
        // Uses a hashed key inside the type directory, not a direct file path.
        return this.get(context, key, imageType, isHALF, type, false);
    }

    /**
     * Only the ".r" file is checked, so a write still in progress reads as absent. key must not be
     * null, because md5 calls getBytes on it.
     */
    public boolean exists(final Context context, final String key, final int type) {
        String md5Key = md5(key);
        File file = getReadFile(context, md5Key, type);

        return file != null && file.exists();
    }

    private long getCacheLimit(final int type) {

        Long result = cacheSizeLimits.get(type);

        // A missing limit, or one of 1000 bytes or less, falls back to 20 MB. For example, type 1
        // gives 10485760, and type 5 gives 20971520.
        if (result == null
                || result <= 1000) {
            result = 20971520L;
        }

        return result;
    }

    static private String md5(String string) {
        String digest = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so keys with non-ASCII characters hash
            // according to that charset.
            md5.update(string.getBytes());
            digest = toHex(md5.digest());

        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the decimal hashCode becomes the name; distinct keys can then
            // collide.
            digest = String.valueOf(string.hashCode());
        }

        return digest;
    }

    static private String toHex(byte[] data) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255. For example, byte -1 becomes
            // "ff", and 10 becomes "a", which the padding makes "0a". A 16-byte digest gives 32
            // characters.
            String hex = Integer.toHexString(data[i] & 0x00FF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        return builder.toString();
    }

    /**
     * Orders files oldest first by lastModified, so trimCache deletes from the front of the sorted
     * list.
     */
    static class Sorter implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            return Long.compare(lhs.lastModified(), rhs.lastModified());
        }
    }

}
