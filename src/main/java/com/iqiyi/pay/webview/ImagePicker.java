/*
 * Gets a photo for a web page from the camera or the gallery, may crop it, and returns the result
 * to a bridge callback. startCamera or pickImage first checks runtime permission, picks a
 * timestamped temp file through createImagePath and launches a system activity with a request
 * code. The host must pass the activity result to onActivityResult, which dispatches on that code
 * to a background task. For gallery picks it instead copies the file and launches a crop with code
 * 3. imagePath is the shared state: each launch overwrites it, and the later tasks read whatever
 * path it holds when the result arrives.
 */
package com.iqiyi.pay.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import com.velreren.baselib.utils.JsonUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;

public class ImagePicker {

    /**
     * Evaluated once when the class loads; it chooses between the pre-KitKat gallery-with-crop
     * intent and the plain picker followed by a separate crop step.
     */
    private static final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * 拍照捕获
     */
    private final int cameraCode = 0;

    /**
     * 裁剪工作
     */
    private final int cropCode = 1;

    /**
     * 图库捕获
     */
    private final int galleryCode = 2;

    /**
     * Path of the file the current request writes or reads; set by startCamera, pickImage and
     * cropImage, and read by decodeImage and onActivityResult.
     */
    String imagePath;

    /**
     * Set only in the gallery branch of onActivityResult just before cropImage, so a failed crop
     * launch can still reply with result 0.
     */
    private QYWebviewCoreCallback cropCallback;

    /**
     * On Android 6.0 and later a missing camera permission only triggers the request with code 103
     * and returns; nothing is launched, so the camera starts only on a later call once the
     * permission is granted.
     */
    public void startCamera(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
            String[] requestPermissions = null;
            if (i != PackageManager.PERMISSION_GRANTED) {
                requestPermissions = new String[] { "android.permission.CAMERA" };
            }

            if (requestPermissions != null) {
                ActivityCompat.requestPermissions(activity, requestPermissions, 103);
            } else {
                imagePath = createImagePath(activity);
                launchCamera(activity, imagePath);
            }
        } else {
            imagePath = createImagePath(activity);
            launchCamera(activity, imagePath);
        }
    }

    public static ImagePicker newInstance() {
        return new ImagePicker();
    }

    /**
     * Same permission flow as startCamera but for reading storage, with request code 104; a null
     * activity returns without touching callback.
     */
    public void pickImage(final Activity activity, final QYWebviewCoreCallback callback) {

        if(activity == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int i = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
            String[] requestPermissions = null;
            if (i != PackageManager.PERMISSION_GRANTED) {
                requestPermissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE" };
            }

            if (requestPermissions != null) {
                ActivityCompat.requestPermissions(activity, requestPermissions, 104);
            } else {
                imagePath = createImagePath(activity);
                launchGallery(activity, callback, imagePath);
            }
        } else {
            imagePath = createImagePath(activity);
            launchGallery(activity, callback, imagePath);
        }
    }

    /**
     * Returns null when imagePath is empty or BitmapFactory cannot decode the file. ARGB_8888
     * takes four bytes per pixel, so an 800 by 800 crop holds 2,560,000 bytes in memory.
     */
    final Bitmap decodeImage() {
        Bitmap bitmap = null;
        if(!TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(imagePath, mOptions);
        }
        return bitmap;
    }

    /**
     * Sends the camera output to imgUri and uses request code 0, which onActivityResult handles as
     * cameraCode.
     */
    public void launchCamera(Activity activity, String imgUri) {
        Uri imageUri = FileUriUtils.getFileUri(activity, imgUri);
        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (imageUri != null) {
            // Deletes a non-empty file already at the target; one can exist because
            // createImagePath names files by the second, so two calls in the same second share a
            // path.
            if (isValidFile(imageUri)) {
                new File(imageUri.getPath()).delete();
            }
        }

        // 当拍完照点击确定的时候aap会取得这个Uri
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        photoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        try {
            activity.startActivityForResult(photoCaptureIntent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the launch attempt whether or not it threw.
        FileUtils.grantUriPermissions(activity, photoCaptureIntent, imageUri);
    }

    /**
     * True only when the file exists and has a nonzero size, so an empty file at the path is left
     * in place.
     */
    private boolean isValidFile(Uri imageUri) {
        return new File(imageUri.getPath()).exists()
                && FileUtils.getFileSize(imageUri.getPath()) != 0;
    }

    /**
     * 选取图片
     *
     * @param activity
     * @param callback
     * @param imgUri 输出文件路径
     */
    private void launchGallery(Activity activity, QYWebviewCoreCallback callback, String imgUri) {
        // Before KitKat the picker is asked to crop itself to a 1:1, 300 by 300 JPEG written to
        // imgUri and reply with code 1 (cropCode). From KitKat on, the plain openable picker
        // replies with code 2 (galleryCode) and cropping happens in a second step.
        if (!ImagePicker.isKitKat) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUri(activity, imgUri));
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                activity.startActivityForResult(intent, 1);
            } catch (Exception e) {
                // A missing picker app or other launch failure replies at once with result 0 and
                // null data.
                if (callback != null) {
                    callback.invoke(wrapResult(null, 0), true);
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(intent, 2);
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke(wrapResult(null, 0), true);
                }
            }
        }

    }

    /**
     * 创建文件夹
     *
     * @param activity
     * @return
     */
    public String createImagePath(Activity activity) {
        // Builds a name like IMG_yyyyMMdd_HHmmss.jpg from the current time (the quoted IMG is
        // literal) inside an h5_temp_file_path folder. That folder sits under the external
        // pictures directory when storage is mounted and under the cache directory otherwise.
        String fileName;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        fileName = dateFormat.format(date) + ".jpg";
        File f;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            f = new File(StorageCheckor.getStorageDir(activity, Environment.DIRECTORY_PICTURES), "h5_temp_file_path");
        } else {
            // 保存在内部data目录下面
            f = new File(activity.getCacheDir(), "h5_temp_file_path");
        }
        // If the folder cannot be created the file goes directly into the cache directory; only
        // the folder is created here, never the file itself.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                f = activity.getCacheDir();
            }
        }
        return new File(f, fileName).getPath();

    }

    /**
     * Wraps the data and the result code into the bridge response.
     */
    JSONObject wrapResult(JSONObject data, int result) {
        // Gives an object with keys "data" and "result"; callers pass 1 with the image data on
        // success and 0 with null on failure.
        return JsonUtil.createJsonWithAfferentValue(Arrays.asList("data", "result"), Arrays.<Object>asList(data, result));
    }


    /**
     * Handles the results of the camera, gallery and crop requests.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, QYWebviewCoreCallback callback) {

        if(activity == null || callback == null)
            return;

        // A cancelled or failed activity ends here, so callback gets no reply.
        if (resultCode != Activity.RESULT_OK)
            return;

        // Built from imagePath as it stands before the switch; for code 3 that is the crop output
        // set by cropImage.
        Uri imgUri = FileUriUtils.getFileUri(activity, imagePath);

        switch (requestCode) {
            // The camera wrote to imagePath; its EXIF orientation is reset before the scaling task
            // reads the file.
            case cameraCode:
                FileUtils2.resetExifOrientation(imagePath);
                runInBackground(new ScaledCaptureTask(this, activity, callback));
                break;
            // Pre-KitKat gallery result, where the picker already cropped into imagePath.
            case cropCode:
                if (imgUri != null) {
                    runInBackground(new CaptureTask(this, activity, callback));
                }
                break;
            case galleryCode:
                if(data == null)
                    return;
                // Tries the document-provider form of the URI first and falls back to the general
                // lookup when that gives an empty path.
                String path = FileUtils2.getPathFromDocumentUri(activity.getContentResolver(), data.getData());

                if (BaseCoreUtil.isEmpty(path)) {
                    path = FileUtils2.getPathFromUri(activity.getContentResolver(), data.getData());
                }

                if (!BaseCoreUtil.isEmpty(path)) {
                    File f = new File(path);

                    if (!f.exists())
                        return;
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(f);
                        // Copies the picked file into a fresh temp file and crops that copy;
                        // cropImage then points imagePath at another new file for the crop output.
                        String cropPath = createImagePath(activity);
                        FileUtils2.writeStreamToFile(cropPath, fis);
                        // Stored so cropImage can reply with result 0 if the crop activity cannot
                        // be started.
                        cropCallback = callback;
                        cropImage(FileUriUtils.getFileUri(activity, cropPath), activity);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            // 裁剪结果
            case 3:
                // Crop finished: BitmapCallbackTask decodes imagePath, which cropImage set to the
                // crop output, and replies with it as Base64.
                if (imgUri != null) {
                    runInBackground(new BitmapCallbackTask(this, activity, callback));
                }
                break;
        }

    }

    /**
     * SERIAL_EXECUTOR runs tasks one at a time in submission order on a background thread, so
     * decoding stays off the UI thread and two results never decode at once.
     */
    private void runInBackground(Runnable runnable) {

        AsyncTask.SERIAL_EXECUTOR.execute(runnable);

    }

    /**
     * Launches the system crop page for the given image.
     */
    private void cropImage(Uri uri, Activity activity) {

        if(activity == null)
            return;

        // Uses the system crop action with request code 3, which onActivityResult handles as the
        // crop result.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        /* 发送裁剪信号 */
        intent.putExtra("crop", "true");
        // crop=true有这句才能出来最后的裁剪页面.
        /* aspectX aspectY 是宽高的比例 */
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // outputX outputY 是裁剪图片宽高
        if (ImagePicker.isKitKat) {
            // Output size is set to 800 by 800 only from KitKat on.
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 800);
        }
        intent.putExtra("scale",true);
        // imagePath is replaced before launch, so the later code-3 result decodes the crop output
        // rather than the copied source.
        imagePath = createImagePath(activity);
        Uri outputU = FileUriUtils.getFileUri(activity, imagePath);

        // With no usable output URI the user sees a tip, and the method returns without launching
        // or replying to the callback.
        if (outputU == null) {
            QYWebViewUtils.showTip(activity, "请插入内存卡后重试");
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputU);
        intent.putExtra("return-data", false);

        // 图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        //本地的URI，返回的也是本地的URI
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // A failed crop launch replies with result 0 and null data.
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            if (cropCallback != null) {
                cropCallback.invoke(wrapResult(null, 0), true);
            }
        }

        // Grants the crop activity access to the output URI after the launch attempt.
        FileUtils.grantUriPermissions(activity, intent, outputU);

    }

}
