/*
 * Manages the on-disk frame store. Each video gets a folder named from a Base64 form of its path
 * under Frames, in the external cache directory, or in internal files when external storage is not
 * mounted. Frames are written as quality-100 JPEGs. They are read back by decoding bounds first,
 * choosing an integer sample size near the wanted size, decoding as RGB_565 and scaling so the
 * longer side equals the requested size. Failed writes delete the file, and open or out-of-memory
 * failures during decoding return null.
 */
package app.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.iqiyi.pizza.util.StringKtKt;

import app.log.Logger2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 帧图片文件处理
 */
public class ImageUtils {


    private static final String TAG = "a";

    /**
     * Any state other than MEDIA_MOUNTED, including read-only, selects internal storage.
     */
    private static boolean isExternalStorageMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 获取视频对应的帧缓存文件夹路径，不存在时尝试创建
     * @param path 视频路径
     * @return 文件夹路径，path 为空时返回 null
     */
    public static String getFrameDir(Context context, String path){
        if(path == null || path.isEmpty()){
            return null;
        }
        // Encoding the whole path gives each video its own folder, so frames of different files
        // with equal timestamps do not collide.
        String fileName = StringKtKt.toBase64String(path);
        String frameDir;
        if(isExternalStorageMounted()){
            File baseDir = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + "Frames");
            frameDir = new File(baseDir, fileName).getAbsolutePath();
        }else{
            String basePath = context.getFilesDir() + File.separator + "Frames";
            frameDir = new File(basePath, fileName).getAbsolutePath();
        }

        File dirFile = new File(frameDir);
        // A failed mkdirs is only logged and the path is still returned. Later saves into it then
        // fail inside saveToFile and are logged there.
        if(!dirFile.exists()){
            boolean created = dirFile.mkdirs();
            if(!created){
                Logger2.error(TAG, "can not mkdir");
            }else{
                Logger2.debug(TAG, "mkdir normal");
            }
        }

        return frameDir;
    }

    /**
     * scale the bitmap to target width and height
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height){
        // Returns null instead of throwing for a null bitmap, negative sizes, out-of-memory or
        // IllegalArgumentException. A zero size reaches createScaledBitmap, which throws
        // IllegalArgumentException, so it also yields null.
        if (bitmap == null || width < 0 || height < 0) return null;
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError error) {
            return null;
        } catch (IllegalArgumentException error) {
            return null;
        }
    }

    private static int computeSampleSize(BitmapFactory.Options options, int reqSize){
        int originWidth = options.outWidth;
        int originHeight = options.outHeight;
        int originSize = Math.max(originWidth, originHeight);
        // Starts from the integer ratio of the longer source side to reqSize. For example, 1920
        // against 177 gives 10, and since 1920 / 10 = 192 is not below 177 it stays 10. A ratio
        // under 1 becomes 1, so small images decode at full size.
        int sampleSize = originSize / reqSize;

        if(sampleSize == 0){
            sampleSize = 1;
        }else if(sampleSize > 1 && originSize > reqSize
                && originSize / sampleSize < reqSize){
            sampleSize -= 1;
        }

        return sampleSize;
    }


    public static Bitmap decodeFromUri(Context context, Uri uri, int dstSize) {
        ParcelFileDescriptor descriptor;
        try {
            descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        } catch (IOException e) {
            Logger2.debug(TAG, "parcel file io exception");
            return null;
        }
        FileDescriptor fileDescriptor;
        Bitmap bitmap = null;
        try {
            fileDescriptor = descriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels, giving
            // computeSampleSize the source dimensions.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            options.inSampleSize = computeSampleSize(options, dstSize);  //get recommand sample size
            options.inJustDecodeBounds = false;  //do decode action
            options.inDither = false;
            // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;  //decode as RGB_565
            // The real decode reads the file at the URI's path, not the opened descriptor, so the
            // URI must be a file URI such as the one decodeFromPath builds.
            bitmap = BitmapFactory.decodeFile(uri.getPath(), options);

            if (null == bitmap) {
                Logger2.debug(TAG, "source bitmap == null");
                return null;
            }


            // Scales so the longer side equals dstSize. A 192x108 sampled bitmap with dstSize 177
            // gives a ratio of 0.921875 and a result of 177x99. A ratio within 0.0001 of 1 skips
            // this step.
            double ratio = dstSize * 1.0 / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (Math.abs(ratio - 1d) > 0.0001) {
                int targetWidth = (int) (bitmap.getWidth() * ratio);
                int targetHeight = (int) (bitmap.getHeight() * ratio);
                // scaleBitmap returns null on failure, so the caller then gets null rather than
                // the sampled bitmap.
                bitmap = scaleBitmap(bitmap, targetWidth, targetHeight); //do specific resize
            }

            return bitmap;
        } catch (OutOfMemoryError error) {
            Logger2.debug(TAG, "outOfMemory");
            return null;
        } finally {
            try {
                // The descriptor is closed on every exit after it was opened, including the early
                // null return.
                descriptor.close();
            } catch (IOException e) {
                Logger2.debug(TAG, "parcel file close exception");
            }
        }

    }

    /**
     * decode bitmap from path
     * @param dstSize target size
     */
    public static Bitmap decodeFromPath(Context context, String path, int dstSize){
        return decodeFromUri(context, Uri.parse("file://" + path), dstSize);
    }

    /**
     * save to path
     */
    public static void saveToPath(Bitmap bitmap, String path){
        File file = new File(path);
        saveToFile(bitmap, file);
    }


    /**
     * save the bitmap to local file
     */
    public static void saveToFile(Bitmap bitmap, File file){
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            // compress returns false when encoding fails, which marks the file for deletion below.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
        } finally {
            if(fos != null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    saved = false;
                    Logger2.error(TAG, e.toString());
                }
                // Removes the file when compression or closing failed, so FrameDecodeTask's exists
                // check never takes a broken JPEG for a saved frame.
                if(!saved){
                    file.delete();
                }
            }
        }
    }
}
