/*
 * Static helpers for the share flow: building URL query strings, checking addresses and local
 * files, encoding and scaling bitmaps, reducing JPEG size, and looking up packages to decide
 * whether a target app is installed or recent enough. Version gates go through compareVersion,
 * which compares dot-separated numbers and falls back to string order when a part is not numeric.
 * getBitmapBytes encodes as PNG and rescales with zoomImage when the output is too large.
 * getReqImageBytesFromPath samples with decodeFile and then lowers JPEG quality with
 * compressImage.
 */
package com.velreren.share.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.velreren.share.debug.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class ShareUtils {

    public static final String TAG = "ShareUtils--->";

    private ShareUtils() {

        // The private constructor throws if it is ever invoked, so the class is used only through
        // its static methods.
        throw new IllegalAccessError("Utility class");
    }


    public static String append(String originStr, String params) {

        // Empty input, and any input not starting with http, is returned unchanged with no params
        // added.
        if (TextUtils.isEmpty(originStr))
            return originStr;

        if (!originStr.startsWith("http")) {
            return originStr;
        }

        String result;

        if (originStr.contains("#")) {//支持锚点， http://www.host.example/path/page.html#anchor?d=d&e=f  参数添加在最后一个#之前
            // Example: with params b=2, a URL ending in ?a=1#top ends in ?a=1&b=2#top after this
            // call.
            int i = originStr.lastIndexOf('#');
            String url = originStr.substring(0, i);
            String anchor = originStr.substring(i);
            url = appendUrlParams(url, params);
            result = url + anchor;

        } else {
            result = appendUrlParams(originStr, params);
        }

        return result;
    }

    private static String appendUrlParams(String url, String params) {

        // Choosing the separator: with no ? it adds ?params; with a trailing ? or & it adds params
        // directly; otherwise it adds &params. params is appended as given, without encoding.
        if (url.contains("?")) {
            if (!url.endsWith("?") && !url.endsWith("&")) {
                url = url + "&" + params;
            } else {
                url = url + params;
            }
        } else {
            url = url + "?" + params;
        }

        return url;
    }

    /**
     * Only existence is checked, so a directory path also passes and readability is not tested.
     */
    public static boolean checkFilePathAvaliable(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            DebugLog.log(TAG, "filepath is empty");
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            DebugLog.log(TAG, "file is not exists");
            return false;
        }
        return true;
    }

    public static byte[] bmpToByteArray(Context context, int resId, Bitmap bmp, boolean needRecycle) {
        // A null bitmap is replaced by decoding resource resId from context. resId is also the
        // fallback source if PNG compression throws.
        if (null == bmp) {
            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        }


        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            // PNG is lossless and ignores the quality value, so 100 here does not change the
            // output size.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        } catch (Exception e) {

            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
            output.reset();
            if (bmp != null) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            }
        }
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] getBitmapBytes(Context context, int resId, Bitmap bmp, double maxSize, boolean needRecycle) {
        if (null == bmp) {
            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        // This first encoding never recycles, because bmp may still be scaled below.
        byte[] result = bmpToByteArray(context, resId, bmp, false);

        int actualLength = result.length;
        // Size is counted in whole KB of PNG output. Example: 450 KB with maxSize 100 gives copies
        // = ceil(4.5) = 5, so each side is divided by 5 and the area shrinks about 25 times. The
        // scaled result is not checked against maxSize again.
        int kbs = actualLength / 1024;
        if (kbs < maxSize) {
            if (needRecycle) {
                bmp.recycle();
            }
        } else {//按比例缩小图片
            double copies = Math.ceil(kbs / maxSize);
            double width = bmp.getWidth();
            double height = bmp.getHeight();
            bmp = zoomImage(bmp, width / copies, height / copies);
            // In this branch needRecycle applies only to the scaled bitmap. The original bmp is
            // not recycled here.
            result = bmpToByteArray(context, resId, bmp, needRecycle);
        }

        return result;
    }


    public static Bitmap zoomImage(Bitmap bitmap, double width, double height) {
        // Returns null for null input. Otherwise width and height are target pixel sizes, turned
        // into separate x and y scale factors, so unequal ratios change the aspect ratio.
        if (bitmap == null) {
            return null;
        }
        // 获取这个图片的宽和高
        float oldWidth = bitmap.getWidth();
        float oldHeight = bitmap.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) width) / oldWidth;
        float scaleHeight = ((float) height) / oldHeight;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Applies the matrix to the whole source with filtering on. Example: 800x600 scaled to 400
        // by 300 uses 0.5 on both axes.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);
    }

    public static Bitmap decodeFile(String imagePath, float width, float height) {

        BitmapFactory.Options op = new BitmapFactory.Options();

        // Two-pass decode. This first pass fills only outWidth and outHeight, and the second pass
        // decodes pixels with the chosen sample size.
        op.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, op);

        op.inSampleSize = getInSampleSize(op, width, height);

        op.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, op);

    }

    private static int getInSampleSize(BitmapFactory.Options op, float pixWidthReq, float pixHeightReq) {

        // The sample size is the smaller of the rounded height and width ratios, so the side with
        // the larger ratio can stay above its limit. Example: 4000x3000 for a 1000x1000 target
        // gives round(3.0) = 3 and round(4.0) = 4, so 3. A ratio can round to 0, which
        // BitmapFactory treats as 1.
        int inSampleSize = 1;

        final int outWidth = op.outWidth;

        final float outHeight = op.outHeight;

        if (outHeight > pixHeightReq || outWidth > pixWidthReq) {

            inSampleSize = Math.round(outHeight / pixHeightReq);

            final int widthRatio = Math.round(outWidth / pixWidthReq);

            inSampleSize = inSampleSize < widthRatio ? inSampleSize : widthRatio;
        }
        return inSampleSize;
    }


    public static byte[] getReqImageBytes(Bitmap bitmap, double reqWidth, double reqHeight, double kbSize) {

        // Scales to the exact requested size first, then compresses to JPEG under the KB limit.
        bitmap = zoomImage(bitmap, reqWidth, reqHeight);
        return compressImage(bitmap, kbSize);
    }


    public static byte[] compressImage(Bitmap bitmap, double kbSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The first pass is at quality 100. Later passes use 90, 80, ... until the output is below
        // kbSize KB or quality 0 has been tried.
        int percent = 90;

        // The size test compares whole KB against kbSize truncated to int, so a limit of 99.9
        // behaves as 99. If even quality 0 is too large, that last output is returned.
        while ((baos.toByteArray().length / 1024) >= (int) kbSize && percent >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, percent, baos);
            percent -= 10;
        }

        return baos.toByteArray();
    }

    public static byte[] getReqImageBytesFromPath(String imagePath, float reqWidth, float reqHeight, double maxKB) {

        // Sampling only roughly meets reqWidth and reqHeight. Unlike getReqImageBytes, no exact
        // scaling happens before compression.
        Bitmap bitmap = decodeFile(imagePath, reqWidth, reqHeight);

        return compressImage(bitmap, maxKB);
    }


    private static int compareVersion(String baseversion, String reqversion) {
        // Nulls order as follows: two nulls are equal, and a null version ranks below any non-null
        // one.
        if (baseversion == null && reqversion == null) return 0;

        if (baseversion != null && reqversion == null) return 1;

        if (baseversion == null && reqversion != null) return -1;


        String[] baseArrays = baseversion.split("\\.");
        String[] reqArrays = reqversion.split("\\.");
        int i = 0;
        try {

            // Parts are compared as integers from left to right, and when one side runs out the
            // longer version wins. Example: 4.1.0 against 4.1 gives 1, and 10.2 against 9.9 gives
            // 1 where a string comparison would give a negative result.
            for (; i < baseArrays.length && i < reqArrays.length; i++) {
                int base = Integer.parseInt(baseArrays[i]);
                int req = Integer.parseInt(reqArrays[i]);
                if (base < req) {
                    return -1;
                } else if (base > req) {
                    return 1;
                }
            }
            if (baseArrays.length > i) {
                return 1;
            } else if (reqArrays.length > i) {
                return -1;
            }

            return 0;

        } catch (NumberFormatException e) {
            // Any non-numeric part switches to String.compareTo on the whole strings. That result
            // can have any magnitude, and callers only test its sign against 0.
            return baseversion.compareTo(reqversion);
        }


    }


    public static boolean isUrlAvailable(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only an http prefix after trimming is required, so https also passes and nothing else
        // about the URL is checked.
        url = url.trim();

        return url.startsWith("http");
    }

    /**
     * 判断图片url是否可用，bitmapUrl可以为空，也可以为网络地址
     */
    public static boolean isBitmapAvailable(String bitmapUrl) {

        return TextUtils.isEmpty(bitmapUrl) || bitmapUrl.trim().startsWith("http");

    }


    public static boolean checkUrlAndBitmapUrl(String url, String bitmapUrl) {

        if (!isUrlAvailable(url)) {
            DebugLog.log(TAG, "url is empty or url is not a network address");
            return false;
        }

        if (!isBitmapAvailable(bitmapUrl)) {
            DebugLog.log(TAG, "bitmapUrl is not avaliable, must be a network address");
            return false;
        }


        return true;
    }


    /**
     * HashMap转换为http param参数
     */
    public static String hashmapToUrlParams(Map<String, String> paramsMap) {
        // Entries are joined as key=value with & between them, in the map's iteration order and
        // without URL encoding. An empty or null value becomes key=. An empty map gives an empty
        // string and a null map gives null.
        if (paramsMap != null) {

            StringBuilder stringBuilder = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = TextUtils.isEmpty(next.getValue()) ? "" : next.getValue();
                stringBuilder.append(key).append('=').append(value).append('&');

            }

            // 去掉末尾的 '&'
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }
        return null;
    }


    /**
     * 检查设备是否安装对应的app
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Whether the app counts as installed depends only on the lookup succeeding: a missing
            // package throws NameNotFoundException and gives false. GET_SIGNATURES only widens the
            // returned info.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static boolean isMobileQQSupportShare(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // The versionName must be at least 4.1 by compareVersion. A null versionName compares
            // below that, and a missing package lands in the catch; both give false.
            PackageInfo pi = pm.getPackageInfo("com.tencent.mobileqq", 0);
            String version = pi.versionName;
            if (compareVersion(version, "4.1") >= 0) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static boolean isSinaAppInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    public static boolean isWeixinInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }


    public static boolean isWeixinSupportShareToFriends(Context context) {

        if (context == null) {
            return false;
        }

        // For a missing package, getAppVersionName returns an empty string. That fails integer
        // parsing in compareVersion, falls back to string order, ranks below 4.2, and so gives
        // false.
        String appVersionName = getAppVersionName(context, "com.tencent.mm");
        DebugLog.log(TAG, "wechat version is : " + appVersionName);
        return compareVersion(appVersionName, "4.2") >= 0;
    }

    public static boolean isWxSupportMiniApp(Context context) {
        if (context == null) return false;

        // Same gate as above, with 6.5.6 as the minimum version.
        return compareVersion(getAppVersionName(context, "com.tencent.mm"), "6.5.6") >= 0;
    }


    public static String getAppVersionName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {

        }
        return "";
    }


    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) return null;
        // The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        return bitmapDrawable.getBitmap();

    }


    public static boolean isEmpty(String value) {
        // Treats null, the empty string and the literal text null in any letter case as empty.
        return value == null || "".equals(value) || value.equalsIgnoreCase("null");
    }
}
