package com.iqiyi.pizza.support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * 描述:资源处理工具类
 */

public class AssetUtils {
    /**
     * 功能描述：
     * 复制资源文件，目标文件与资源MD5一致时跳过
     * 参数和返回值说明：
     * context 上下文
     * filename 资源文件名
     * destpath 保存路径
     * assetpath assets下文件夹
     *
     * @param context   context
     * @param filename  filename
     * @param destpath  destpath
     * @param assetpath assetpath
     */
    public static boolean copyAsset(Context context, String filename, String destpath,
                                    String assetpath) {
        // The destination is destpath/filename. The asset is read from assetpath/filename, or from
        // filename alone when assetpath is null or empty.
        String filepath = destpath + File.separator + filename;
        String mergefile = (assetpath == null || assetpath.isEmpty()) ? filename :
                           (assetpath + File.separator + filename);
        if (null == filepath) {
            return true;
        } else {
            File file = new File(filepath);
            try {
                InputStream inputStream = context.getAssets().open(mergefile);
                // An existing file is kept only if its size and MD5 both match the asset.
                // Otherwise it is deleted and copied again.
                if (file.exists()) {
                    if (file.length() == inputStream.available()) {
                        String filemd5 = fileMd5(file);
                        // This reads the asset stream to its end, which is why the copy below
                        // opens a new stream.
                        String asmd5 = streamMd5(inputStream);
                        if (null == filemd5 || !filemd5.equals(asmd5)) {
                            file.delete();
                        } else {
                            return true;
                        }
                    } else {
                        file.delete();
                    }
                }
                // Any IOException deletes the partially written file and returns false.
                inputStream.close();
                file.createNewFile();
                InputStream src = null;
                if (assetpath != null && !assetpath.isEmpty()) {
                    src = context.getAssets().open(assetpath + File.separator + filename);
                } else {
                    src = context.getAssets().open(filename);
                }
                if (null == src) {
                    Log.e("copyMode", "the src is not existed");
                    return false;
                }
                FileOutputStream out = new FileOutputStream(file);
                byte buf[] = new byte[4096];
                int len;
                while ((len = src.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                src.close();
                out.close();
            } catch (IOException e) {
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * 功能描述：
     * 复制人脸库到读写区
     * 参数和返回值说明：
     * context 上下文
     * destpath 读写目录
     *
     * @param context  context
     * @param destpath destpath
     */
    public static void copyModels(Context context, String destpath) {
        // Each path component is created one level at a time, from the root down.
        String[] arrayPath = destpath.split(File.separator);
        String tempPath = "";
        for (int i = 0; i < arrayPath.length; i++) {
            tempPath = tempPath + File.separator + arrayPath[i];
            File file = new File(tempPath);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        // The boolean results are not checked, so one failed copy does not stop the others.
        copyAsset(context, "licence.file", destpath, null);
        copyAsset(context, "hand_static_gesture.tflite", destpath, null);
        copyAsset(context, "facedetect.tflite", destpath, null);
        copyAsset(context, "jointpose106-meanshape.ptv", destpath, null);
        copyAsset(context, "jointpose106-model.tflite", destpath, null);
    }

    /**
     * The assets under subDirName are copied flat into destpath. The return value is the directory
     * path rebuilt by the loop.
     */
    public static String copyAssetDir(Context context, String subDirName, String destpath) {
        String targetPath = "";
        ArrayList<String> assetfileNameList = new ArrayList<String>();
        String[] fileNameList = null;
        try {
            fileNameList = context.getAssets().list(subDirName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String[] arrayPath = destpath.split(File.separator);
        String tempPath = "";
        for (int i = 0; i < arrayPath.length; i++) {
            tempPath = tempPath + File.separator + arrayPath[i];
            File file = new File(tempPath);
            if (!file.exists()) {
                file.mkdir();
            }
        }
        targetPath = tempPath;
        for (int i = 0; i < fileNameList.length; i++) {
            copyAsset(context, fileNameList[i], destpath, subDirName);
        }
        return targetPath;
    }

    /**
     * 获取文件MD5值
     */
    public static String fileMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024 * 8];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so a digest
            // starting with 0x0a gives a string beginning "a", shorter than 32 characters. Both
            // MD5 helpers use the same format, so their results still compare equal.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (null != in) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取流文件MD5值
     */
    public static String streamMd5(InputStream in) {
        if (null == in) {
            return null;
        }
        MessageDigest digest = null;
        byte buffer[] = new byte[1024 * 8];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            // The stream is consumed to its end and is not closed here; the caller still owns it.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
