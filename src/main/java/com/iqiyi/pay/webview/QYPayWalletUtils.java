/*
 * Lets a web page get a picture from the camera, the gallery or a picked file, and returns it to
 * the page as Base64 inside a JSON result through a QYWebviewCoreCallback. openCamera and
 * openGallery check runtime permissions, choose a temporary JPEG path and start a system activity.
 * The host activity then passes its result to onActivityResult here. Images are decoded off the
 * main thread on AsyncTask's serial executor and sent to the callback with result 1. If a picker
 * cannot be started, the result is 0. A picked file is copied to a new temporary file and sent to
 * the system cropper with request code 3, and the cropped image comes back through
 * onActivityResult again. The tempImagePath field links each launch to its result, so the same
 * instance must handle both calls.
 */
package com.iqiyi.pay.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.iqiyi.basefinance.util.IDCardFileUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import com.velreren.baselib.utils.JsonUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import org.velreren.basecore.widget.commonwebview.AbsCommonJsBridge;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;

public class QYPayWalletUtils {

    /**
     * Computed once when the class loads. It chooses between the older picker, which is given crop
     * extras, and the plain openable picker used on KitKat and later.
     */
    private static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Request codes for startActivityForResult. They are final fields with constant initializers,
     * so they are constant variables and can serve as case labels in onActivityResult. The cropper
     * uses the literal 3.
     */
    private final int typeCamera = 0;
    private final int typeAlbum = 1;
    private final int typeFile = 2;
    /**
     * Path of the current temporary image. Each launch replaces it, and so does startCropImage.
     * onActivityResult and decodeTempImage read it, so only one request per instance can be
     * pending at a time.
     */
    private String tempImagePath;
    /**
     * Set only in the file branch of onActivityResult. It is used when the cropper cannot be
     * started. The cropped result itself goes to the callback passed to onActivityResult.
     */
    private QYWebviewCoreCallback cropCallback;


    /**
     * Each call returns a new instance with no temporary path. Keep the same instance between a
     * launch and its onActivityResult.
     */
    public static QYPayWalletUtils newInstance() {
        return new QYPayWalletUtils();
    }


    /**
     * Does nothing when activity is null. On Android M and later without READ_EXTERNAL_STORAGE, it
     * only requests the permission with code 104 and returns without opening the picker. The
     * caller must call it again once the permission is granted.
     */
    public void openGallery(Activity activity, QYWebviewCoreCallback callback) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasReadSdcardPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                String[] per = null;
                if (hasReadSdcardPermission != PackageManager.PERMISSION_GRANTED) {
                    per = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                }
                if (per != null) {
                    ActivityCompat.requestPermissions(activity, per, 104);
                } else {
                    // The path is stored before launching so onActivityResult can find the file
                    // the legacy picker writes to.
                    tempImagePath = getTempImageFile(activity);
                    startPickImage(activity, callback, tempImagePath);
                }
            } else {
                tempImagePath = getTempImageFile(activity);
                startPickImage(activity, callback, tempImagePath);
            }
        }

    }

    /**
     * 启动系统相机
     */
    public void openCamera(Activity activity) {
        // activity must not be null here. A missing CAMERA permission is requested with code 103,
        // and the method then returns without starting the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            String[] per = null;
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                per = new String[]{Manifest.permission.CAMERA};
            }
            if (per != null) {
                ActivityCompat.requestPermissions(activity, per, 103);
            } else {
                tempImagePath = getTempImageFile(activity);
                startOpenCamera(activity, tempImagePath);
            }
        } else {
            tempImagePath = getTempImageFile(activity);
            startOpenCamera(activity, tempImagePath);
        }

    }

    /**
     * Converts the path to a FileProvider URI and passes it as EXTRA_OUTPUT. The camera therefore
     * writes the full image to that file instead of returning a thumbnail in the intent.
     */
    public void startOpenCamera(Activity activity, String tempImagePath) {
        Uri imageUri = PayFileProviderUtil.getFileProviderUriFormPathName(activity, tempImagePath);
        if (imageUri != null && hasNonEmptyFile(imageUri)) {
            // A leftover non-empty file is deleted first so the camera writes into a fresh file.
            // An empty file is left in place.
            new File(imageUri.getPath()).delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // If no camera app can handle the intent, the error is only logged. Unlike the gallery
            // path, no failure result is sent to a callback.
            activity.startActivityForResult(intent, typeCamera);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the launch to grant URI access to the apps that handle the intent, in
        // addition to the grant flags on the intent.
        FileUtils.applyUriPermission(activity, intent, imageUri);
    }

    /**
     * True only when the file exists and its size is not zero.
     */
    private boolean hasNonEmptyFile(Uri imageUri) {
        return new File(imageUri.getPath()).exists()
                && FileUtils.getFileSize(imageUri.getPath()) != 0;
    }

    /**
     * 选择图片
     */
    private void startPickImage(Activity activity, QYWebviewCoreCallback callback, String filename) {
        // Before KitKat, the picker is asked to crop to 1:1 at 300x300 and to write a JPEG to
        // filename. onActivityResult then decodes that file from tempImagePath under typeAlbum.
        if (!isKitKatOrLater) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filename)));
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                activity.startActivityForResult(intent, typeAlbum);
            } catch (Exception e) {
                if (null != callback) {
                    // Launch failure is reported as {"data": null, "result": 0}.
                    callback.invoke(buildResultJson(null, 0), true);
                }
            }
        } else {
            // On KitKat and later, a plain image picker returns a content URI in the result
            // intent. The typeFile branch resolves it, copies the file and sends it to the
            // cropper.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(intent, typeFile);
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke(buildResultJson(null, 0), true);
                }
            }
        }
    }

    /**
     * @return 临时图片文件路径
     */
    public String getTempImageFile(Activity activity) {
        // The name comes from the current time, for example IMG_ followed by the date and time and
        // ".jpg". Two calls within the same second return the same path, so a later write replaces
        // the earlier file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        String imgName = dateFormat.format(date) + ".jpg";

        String tmpDirName = "h5_temp_file_path";
        File imageDir;
        // A directory under Pictures is used when external storage is mounted. Otherwise the app
        // cache directory is used.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imageDir = new File(StorageCheckor.getInternalStorageFilesDir(activity,
                    Environment.DIRECTORY_PICTURES), tmpDirName);
        } else {
            imageDir = new File(activity.getCacheDir(), tmpDirName);
        }

        if (!imageDir.exists()) {
            // If the folder cannot be created, the cache directory itself is used. Only the path
            // is returned; no file is created here.
            if (!imageDir.mkdirs()) {
                imageDir = activity.getCacheDir();
            }
        }
        return new File(imageDir, imgName).getPath();
    }


    /**
     * 构造回传给webcore的结果
     */
    private JSONObject buildResultJson(JSONObject bitmap, int status) {
        // Produces {"data": bitmap, "result": status}. In this class status 1 means an image was
        // delivered and 0 means the picker could not be started.
        return JsonUtil.createJsonWithAfferentValue(
                Arrays.asList("data", "result"),
                Arrays.<Object>asList(bitmap, status)
        );
    }


    public void onActivityResult(int requestCode, final int resultCode, Intent data, final Activity activity,
                                 final QYWebviewCoreCallback callback) {
            // Only RESULT_OK is handled. A cancelled or failed activity produces no callback, so
            // the page receives nothing.
            if (activity != null && callback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // Built from the current tempImagePath. For case 3 this is the crop output
                    // path set in startCropImage.
                    Uri imageUri = PayFileProviderUtil.getFileProviderUriFormPathName(activity, tempImagePath);
                    switch (requestCode) {
                        case typeCamera: // 拍照
                            EditInfoUtils.checkPicture(tempImagePath);
                            runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Bitmap pressBitmap = null;
                                        if (null != activity && null != callback) {
                                            // Uses the bitmap that compressWHByBitmap returns for
                                            // the limits 800 and 1280. It is wrapped as {"image":
                                            // base64} inside data with result 1. Exceptions are
                                            // swallowed, and a null bitmap sends no callback.
                                            pressBitmap = IDCardFileUtil.compressWHByBitmap(tempImagePath, 800, 1280);
                                            if (null != pressBitmap) {
                                                callback.invoke(buildResultJson(JsonUtil.createJsonWithAfferentValue(
                                                        Collections.singletonList("image"),
                                                        Collections.singletonList(AbsCommonJsBridge.bitmapToBase64(pressBitmap))
                                                ), 1), true);
                                                // The bitmap is recycled only after Base64 encoding,
                                                // since the callback receives a string and not the
                                                // bitmap.
                                                pressBitmap.recycle();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            break;
                        case typeAlbum: // 相册
                            // A non-null URI is required even though decoding reads tempImagePath
                            // directly. A null URI skips the callback.
                            if (null != imageUri) {
                                runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (null != activity) {
                                                Bitmap decodeBitmap = decodeTempImage();
                                                if (null != decodeBitmap) {
                                                    if (null != callback) {
                                                        callback.invoke(buildResultJson(JsonUtil.createJsonWithAfferentValue(
                                                                Collections.singletonList("image"),
                                                                Collections.singletonList(AbsCommonJsBridge.bitmapToBase64(decodeBitmap))
                                                        ), 1), true);
                                                    }
                                                    decodeBitmap.recycle();
                                                }
                                            }
                                        } catch (Throwable e) {

                                        }
                                    }
                                });
                            }
                            break;
                        case typeFile: // 文件
                            if (data != null) {
                                // Tries to resolve the content URI as a document URI first and
                                // falls back to a normal query. The branch stops silently if
                                // neither gives a path to an existing file.
                                String filePath = EditInfoUtils.getPathByDocUri(activity.getContentResolver(), data.getData());
                                if (BaseCoreUtil.isEmpty(filePath)) {
                                    filePath = EditInfoUtils.getPathByNormal(activity.getContentResolver(), data.getData());
                                }
                                if (!BaseCoreUtil.isEmpty(filePath)
                                        && new File(filePath).exists()) {
                                    File file = new File(filePath);

                                    FileInputStream fis = null;
                                    try {
                                        fis = new FileInputStream(file);
                                        // The picked image is copied into a new temporary file so
                                        // the cropper works on this app's FileProvider URI.
                                        // tempImagePath is not updated here; startCropImage sets
                                        // it to the crop output.
                                        String tempImageFile = getTempImageFile(activity);
                                        EditInfoUtils.writeFile(tempImageFile, fis);

                                        // Kept so startCropImage can report result 0 if the
                                        // cropper cannot be started.
                                        cropCallback = callback;
                                        startCropImage(PayFileProviderUtil.getFileProviderUriFormPathName(activity, tempImageFile), activity);

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (null != fis) {
                                            try {
                                                fis.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Handles the cropper's result. It decodes the crop output file that
                        // startCropImage stored in tempImagePath.
                        case 3:
                            if (imageUri != null) {
                                runInBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Bitmap decodeBitmap = null;
                                            if (null != activity && null != callback) {
                                                decodeBitmap = decodeTempImage();
                                                if (null != decodeBitmap) {
                                                    callback.invoke(buildResultJson(JsonUtil.createJsonWithAfferentValue(
                                                            Collections.singletonList("image"),
                                                            Collections.singletonList(AbsCommonJsBridge.bitmapToBase64(decodeBitmap))
                                                    ), 1), true);
                                                    // Recycled after encoding, as in the other branches.
                                                    // Decoding and callback errors are ignored.
                                                    decodeBitmap.recycle();

                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            }

    }

    private void runInBackground(Runnable runnable) {
        // The serial executor runs tasks one at a time, in submission order and off the main
        // thread. The callback is therefore invoked from a background thread.
        AsyncTask.SERIAL_EXECUTOR.execute(runnable);
    }


    /**
     * Decodes the whole file as ARGB_8888, which uses four bytes per pixel. For example, an
     * 800x800 crop needs 2,560,000 bytes. Returns null when the path is empty or decoding fails.
     */
    private Bitmap decodeTempImage() {
        Bitmap bitMap = null;
        if (!TextUtils.isEmpty(tempImagePath)) {
            Options options = new Options();
            options.inPreferredConfig = Config.ARGB_8888;
            bitMap = BitmapFactory.decodeFile(tempImagePath, options);
        }
        return bitMap;
    }


    /**
     * 调用系统图片编辑器，对图片进行裁剪
     */
    private void startCropImage(Uri uri, Activity activity) {
        // Without an activity, nothing is launched and no callback is made.
        if (null == activity) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // On devices reporting the manufacturer HUAWEI, the aspect extras are 9998 and 9999
        // instead of 1 and 1.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        // A fixed 800x800 output size is requested only on KitKat and later.
        if (isKitKatOrLater) {
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 800);
        }
        intent.putExtra("scale", true);
        // The crop output gets a new temporary path. Replacing tempImagePath lets case 3 in
        // onActivityResult decode the cropped image, not the copy.
        tempImagePath = getTempImageFile(activity);
        uri = PayFileProviderUtil.getFileProviderUriFormPathName(activity, tempImagePath);
        // With no output URI, a long toast is shown and the method returns without calling
        // cropCallback.
        if (uri == null) {
            QYWebViewUtils.defaultLongTimeToast(activity, "请插入内存卡后重试");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Request code 3 matches the crop case in onActivityResult. A launch failure sends
            // result 0 to the saved cropCallback.
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            if (null != cropCallback) {
                cropCallback.invoke(buildResultJson(null, 0), true);
            }
        }
        // Grants read and write access on the output URI to the apps that handle the crop intent.
        FileUtils.applyUriPermission(activity, intent, uri);
    }

}
