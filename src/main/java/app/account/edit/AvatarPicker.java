/*
 * Runs avatar selection for a profile editor. A click asks the activity for camera or storage
 * permission, startPickAvatar launches the camera or gallery, and onAvatarResult sends each reply
 * to orientation fixing, a square crop or a task on AsyncTask's serial executor. The avatarPath
 * field carries the working file between these steps and is replaced at each launch and crop, so a
 * reply resolves the file named by the latest step. Request codes link the steps: 0 camera, 5
 * newer gallery, 1 older gallery with built-in crop, 2 crop.
 */
package app.account.edit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.passport.editinfo.AvatarEditView;
import app.passport.editinfo.ImageUtils;
import app.util.CommonUtils2;

import app.passport.core.res.IdRes;
import app.passport.core.res.PsdkStringRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.base.PBActivity;

public class AvatarPicker {
    /**
     * Splits the gallery route. From KitKat on, the pick returns under code 5 and cropping is
     * launched separately. Below KitKat, the crop extras ride on the pick intent and the reply
     * comes under code 1.
     */
    private static final boolean hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    PBActivity activity;
    private Fragment fragment;
    private AvatarEditView host;
    private View rootView;
    private String tempFileName = "EditPersonalTemp";
    /**
     * Package-visible working path; startPickAvatar and cropImage overwrite it, and onAvatarResult
     * and uploadAvatar read it.
     */
    String avatarPath;
    private boolean initialized;


    public AvatarPicker(PBActivity activity, Fragment fragment, AvatarEditView host, View rootView, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.host = host;
        this.rootView = rootView;
        // Restoring the path under mAvatarPath lets a reply to a recreated fragment still find the
        // file the earlier launch targeted.
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }
        initialized = true;
    }

    final void startPickAvatar(int pickerType) {
        avatarPath = ImageUtils.createImageSavePath(activity, tempFileName);
        Uri imageUri = ImageUtils.getUriForFile(activity, avatarPath);
        switch (pickerType) {
            case 0: {
                // A leftover file must go, because onAvatarResult treats any existing file under
                // code 0 as a capture and crops it even when the camera was cancelled.
                if (imageUri != null && ImageUtils.isExistingFile(imageUri)) {
                    File f = new File(imageUri.getPath());
                    f.delete();
                }
                //调用相机
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (CommonUtils2.checkActivityExists(activity, intent)) {
                    fragment.startActivityForResult(intent, 0);
                }
                // Runs after the launch, and even when checkActivityExists found no camera.
                ImageUtils.grantUriPermissionToResolvers(activity, intent, imageUri);
                break;
            }
            case 1: {
                if (hasKitKat) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    if (CommonUtils2.checkActivityExists(activity, intent)) {
                        fragment.startActivityForResult(intent, 5);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    // Asks the picker for a 1:1 crop of getCropSize() pixels a side, written to
                    // imageUri instead of returned as data, so the code 1 reply finds it at
                    // avatarPath.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.setType("image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    int size = getCropSize();
                    intent.putExtra("outputX", size);
                    intent.putExtra("outputY", size);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", false);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (CommonUtils2.checkActivityExists(activity, intent)) {
                        fragment.startActivityForResult(intent, 1);
                    }
                }
                break;
            }
        }
    }

    public void onAvatarClick(int clickId) {
        // The left image leads to the camera behind a CAMERA check with code 1, and the right
        // image to the gallery behind a storage check with code 3. Each callback gets this picker;
        // other ids do nothing.
        if (clickId == IdRes.psdk_half_info_images_left) {
            activity.checkPermission(Manifest.permission.CAMERA, 1, new IconCameraPermissionCallback(this));
        } else if (clickId == IdRes.psdk_half_info_images_right) {
            activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new IconStoragePermissionCallback(this));
        }
    }

    public void onAvatarResult(int requestCode, int resultCode, Intent data) {
        Uri uri = ImageUtils.getUriForFile(activity, avatarPath);
        // A camera output file that exists has its orientation fixed and is cropped at once,
        // whatever resultCode says. Case 0 below therefore runs only when that file is absent.
        if (requestCode == 0 && ImageUtils.isExistingFile(uri)) {
            ImageUtils.fixImageOrientation(avatarPath);
            cropImage(uri);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Reached only when the camera reported OK yet its file is missing; orientation
                // fixing and cropping still run on that path.
                case 0: {
                    ImageUtils.fixImageOrientation(avatarPath);
                    cropImage(uri);
                    break;
                }
                // Crop reply: avatarPath now names the crop output, and CropIconTask runs on the
                // serial executor after any earlier queued task.
                case 2: {
                    if (uri != null) {
                        AsyncTask.SERIAL_EXECUTOR.execute(new CropIconTask(this));
                    }
                    break;
                }
                // Pre-KitKat pick-and-crop reply: the cropped file is already at avatarPath, so
                // cropImage is skipped.
                case 1: {
                    if (uri != null) {
                        AsyncTask.SERIAL_EXECUTOR.execute(new CropIconSafeTask(this));
                    }
                    break;
                }
                case 5: {
                    //图片相册选择图片回调 Android系统4.4及以上的一种新的回调方式
                    if (data == null) {
                        return;
                    }
                    String imgPath = null;
                    // The plain file lookup is tried only when the document lookup gives an empty
                    // path. An empty result from both, null data or a missing file ends the flow
                    // silently, without the cancel callback.
                    imgPath = ImageUtils.getDocumentImagePath(activity.getContentResolver(), data.getData());
                    if (CommonUtils2.isEmpty(imgPath)) {
                        imgPath = ImageUtils.getFilePathFromUri(activity.getContentResolver(), data.getData());
                    }
                    if (CommonUtils2.isEmpty(imgPath)) {
                        return;
                    }
                    File file = new File(imgPath);
                    if (!file.exists()) {
                        return;
                    }
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                        // The pick is copied into a working file first so the crop reads from this
                        // app's save path; cropImage then replaces avatarPath with its own output
                        // path. Only FileNotFoundException is caught, and the stream is closed in
                        // finally.
                        String iconPath = ImageUtils.createImageSavePath(activity, tempFileName);
                        ImageUtils.writeStreamToFile(iconPath, inputStream);
                        uri = ImageUtils.getUriForFile(activity, iconPath);
                        cropImage(uri);
                    } catch (FileNotFoundException e) {
                        PassportLog.d("EditNameIconViewHolder", "cropImageUri:%s", e.getMessage());
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                PassportLog.d("EditNameIconViewHolder", "inputStream.close:%s", e.getMessage());
                            }
                        }
                    }
                }
            }
        } else {
            // Any non-OK reply, such as a cancelled crop or pick, lands here; a camera reply does
            // so only when its file is absent.
            host.onPickCancelled();
        }
    }

    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (hasKitKat) {
            int size = getCropSize();
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // avatarPath is replaced before the launch so the code 2 reply resolves the crop output.
        // If no URI can be made, the psdk_half_info_enter_sdcard toast shows and no crop starts,
        // with the path already replaced.
        avatarPath = ImageUtils.createImageSavePath(activity, tempFileName);
        Uri imageUri = ImageUtils.getUriForFile(activity, avatarPath);
        if (imageUri == null) {
            PToast.toast(activity, PsdkStringRes.psdk_half_info_enter_sdcard);
            return;
        }

        intent.putExtra("output", imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (CommonUtils2.checkActivityExists(activity, intent)) {
            fragment.startActivityForResult(intent, 2);
        }
        ImageUtils.grantUriPermissionToResolvers(activity, intent, imageUri);
    }

    /**
     * One value feeds both outputX and outputY, so the requested crop is always a 750 by 750
     * square.
     */
    private int getCropSize() {
        // 统一用750
        return 750;
    }

    final void uploadAvatar() {
        host.showMessage(avatarPath);
    }
}
