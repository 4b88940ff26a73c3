/*
 * Drives the avatar change flow for a fragment. Permission callbacks call launchPicker, which
 * opens the camera or gallery into a temp file. onActivityResult then sends the image through the
 * system cropper (request 2), or through the gallery's own crop on older devices (request 1). A
 * task on the serial executor then compresses the file and uploads it. avatarPath is shared state:
 * it is reassigned whenever a picker or crop starts, read by the background tasks and
 * uploadAvatar, and optionally read from a passed Bundle. Upload results come back through
 * avatarHandler on the main thread.
 */
package app.account.edit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.sdk.passport.res.IdRes;
import app.sdk.passport.res.PsdkStringRes;
import app.passport.editinfo.AvatarEditView;
import app.passport.editinfo.AvatarUploader;
import app.passport.editinfo.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.velreren.android.video.ui.account.base.PBActivity;

/**
 * Manage the avatar uploading.
 */
public class EditNameIconViewHolder {

    /**
     * Chooses between the two gallery flows and decides whether the crop intent gets a fixed
     * output size. KITKAT is API 19.
     */
    private static final boolean sdkAtLeastKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    private boolean initialized = true;
    /**
     * Local path of the current temp image. It is null until launchPicker or startCrop runs,
     * unless a Bundle supplied it.
     */
    String avatarPath;
    /**
     * Base name passed to createImageSavePath for the camera target, the copied document and the
     * crop output.
     */
    private String tempFileName = "EditPersonalTemp";
    private Fragment fragment;
    /**
     * Set to true by AvatarUploadHandler after a successful upload.
     */
    boolean uploaded;
    PBActivity activity;
    AvatarEditView controller;

    /**
     * Bound to the main looper, so results posted from worker threads are handled on the UI
     * thread.
     */
    Handler avatarHandler;

    public EditNameIconViewHolder(PBActivity activity, Fragment fragment, AvatarEditView controller,
                                  View rootView, Bundle bundle) {
        avatarHandler = new AvatarUploadHandler(this, Looper.getMainLooper());

        this.activity = activity;
        this.fragment = fragment;
        this.controller = controller;

        // Reads the path under "mAvatarPath" when a saved Bundle is passed. A result delivered
        // after recreation then still finds the file.
        if (bundle != null) {
            avatarPath = bundle.getString("mAvatarPath");
        }

        initialized = true;
    }

    /**
     * Opens the camera with the temp file's Uri as output. The result returns as request code 0.
     */
    private void startCameraCapture(Uri mPicUri) {
        // 需要删除目录已经存在的文件
        if (mPicUri != null && ImageUtils.isExistingFile(mPicUri)) {
            File currentPicture = new File(mPicUri.getPath());
            currentPicture.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPicUri);
        // The read and write grants let the camera app write to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (CommonUtils2.checkActivityExists(activity, intent)) {
            fragment.startActivityForResult(intent, 0);
        }
        // Runs whether or not a camera activity was found, after the launch attempt.
        ImageUtils.grantUriPermissionToResolvers(activity, intent, mPicUri);
    }

    /**
     * Below API 19, the gallery is asked to crop to a getCropSize() square and write straight to
     * mPicUri (request 1). From API 19, a plain openable image pick is used (request 5), and
     * cropping happens later in startCrop.
     */
    private void startGalleryPick(Uri mPicUri) {
        // api 小于 19
        if (!sdkAtLeastKitKat) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPicUri);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            int cropSize = getCropSize();
            intent.putExtra("outputX", cropSize);
            intent.putExtra("outputY", cropSize);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // return-data false asks for the image in the output Uri instead of as a bitmap in the
            // result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (CommonUtils2.checkActivityExists(activity, intent)) {
                fragment.startActivityForResult(intent, 1);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (CommonUtils2.checkActivityExists(activity, intent)) {
                fragment.startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * The left image button asks for the camera permission (request 1) and the right one for
     * storage (request 3). Any other id does nothing. The callbacks launch the picker only on a
     * grant.
     */
    public void requestPermission(int viewId) {
        if (viewId == IdRes.psdk_half_info_images_left) {
            activity.checkPermission(Manifest.permission.CAMERA, 1, new CameraPermissionCallback(this));
        } else if (viewId == IdRes.psdk_half_info_images_right) {
            activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new StoragePermissionCallback(this));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Built from the current avatarPath. Because each picker or crop launch resets that path,
        // this Uri names the file the last started activity was told to write.
        Uri mPicUri = ImageUtils.getUriForFile(activity, avatarPath);

        // a captured picture that already exists is cropped whatever the result code
        if (requestCode == 0 && ImageUtils.isExistingFile(mPicUri)) {
            // Fixes the saved file's orientation before it is handed to the cropper.
            ImageUtils.fixImageOrientation(avatarPath);
            startCrop(mPicUri);
            return;
        }

        // For any result code other than OK, the controller is told the pick was cancelled,
        // including for unknown request codes.
        if (resultCode == FragmentActivity.RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                // Reached only when the capture file did not exist at the check above.
                case 0:
                    ImageUtils.fixImageOrientation(avatarPath);
                    uri = mPicUri;
                    startCrop(uri);
                    break;
                // Request 1 is the pre-KitKat gallery crop, which already wrote the square image
                // to avatarPath. It therefore goes straight to compress and upload.
                case 1:
                    uri = mPicUri;
                    if (uri != null) {
                        controller.showLoading();
                        // SERIAL_EXECUTOR runs queued tasks one at a time, so two queued jobs
                        // never rewrite the temp file at once.
                        Executor executor = AsyncTask.SERIAL_EXECUTOR;
                        executor.execute(new CropAvatarSafeTask(this));
                    }
                    break;
                // Request 2 is the cropper's output, written to the path that startCrop set.
                case 2:
                    uri = mPicUri;
                    if (uri != null) {
                        controller.showLoading();
                        Executor executor = AsyncTask.SERIAL_EXECUTOR;
                        executor.execute(new CropAvatarTask(this));
                    }
                    break;
                case 5:
                    // copy the picked document into a temp file before cropping it
                    if (intent == null) {
                        break;
                    }
                    // Tries the document-provider path first, then the generic Uri lookup. If both
                    // are empty or the file does not exist, the result is ignored.
                    String path = ImageUtils.getDocumentImagePath(activity.getContentResolver(), intent.getData());
                    if (CommonUtils2.isEmpty(path)) {
                        path = ImageUtils.getFilePathFromUri(activity.getContentResolver(), intent.getData());
                    }
                    if (CommonUtils2.isEmpty(path)) {
                        break;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        break;
                    }
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(file);
                        // The picked file is copied under tempFileName. startCrop reads that copy
                        // while writing its output to a freshly created path.
                        String sdcardPath = ImageUtils.createImageSavePath(activity, tempFileName);
                        ImageUtils.writeStreamToFile(sdcardPath, inputStream);

                        Uri tempUri = ImageUtils.getUriForFile(activity, sdcardPath);
                        startCrop(tempUri);
                    } catch (FileNotFoundException e) {
                        PassportLog.d("EditNameIconViewHolder", "cropImageUri:%s", e.getMessage());
                    } finally {
                        // The stream is closed in finally whether the copy and crop launch
                        // succeeded or threw FileNotFoundException.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e2) {
                                PassportLog.d("EditNameIconViewHolder", "inputStream.close:%s", e2.getMessage());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            controller.onPickCancelled();
        }
    }

    /**
     * Called on the executor thread by the crop tasks. AvatarUploader is given avatarHandler, so
     * its results land on the main thread. A null or empty path returns without starting an
     * upload.
     */
    final void uploadAvatar() {
        if (avatarPath == null || CommonUtils2.isEmpty(avatarPath)) {
            return;
        }
        AvatarUploader uploader = new AvatarUploader();
        uploader.setHandler(this.avatarHandler);
        if (!CommonUtils2.isEmpty(avatarPath)) {
            // The current auth cookie is sent along with the file path.
            uploader.uploadAvatar(avatarPath, PassportUtils.getAuthcookie());
        }
    }

    /**
     * Creates a new temp path before each launch. Source 0 opens the camera and 1 the gallery; any
     * other value only resets the path.
     */
    void launchPicker(int source) {
        avatarPath = ImageUtils.createImageSavePath(activity, tempFileName);
        Uri picUri = ImageUtils.getUriForFile(activity, avatarPath);

        switch (source) {
            case 0:
                startCameraCapture(picUri);
                break;
            case 1:
                startGalleryPick(picUri);
                break;
        }
    }

    /**
     * Sends the image at uri to the system crop action as a 1:1 square. The output size is fixed
     * at getCropSize() only from API 19. The result returns as request 2.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (sdkAtLeastKitKat) {
            int cropSize = getCropSize();
            intent.putExtra("outputX", cropSize);
            intent.putExtra("outputY", cropSize);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // avatarPath is reassigned after uri was built, so later steps read the crop output rather
        // than the input.
        avatarPath = ImageUtils.createImageSavePath(activity, tempFileName);
        Uri mPicUri = ImageUtils.getUriForFile(activity, avatarPath);
        // A null output Uri shows the storage toast and starts no crop.
        if (mPicUri == null) {
            PToast.toast(activity, PsdkStringRes.psdk_half_info_enter_sdcard);
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPicUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (CommonUtils2.checkActivityExists(activity, intent)) {
            fragment.startActivityForResult(intent, 2);
        }
        ImageUtils.grantUriPermissionToResolvers(activity, intent, mPicUri);
    }

    /**
     * Edits a clone of the user info and sets it back as current, replacing the stored user in one
     * step. With no login response, the unchanged clone is set.
     */
    public void saveIcon(String avatarUrl) {
        UserInfo userInfo = PassportApi2.cloneUserInfo();
        UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
        if (loginResponse != null) {
            loginResponse.icon = avatarUrl;
        }
        PassportApi2.setCurrentUser(userInfo);
    }

    private int getCropSize() {
        // Fixed at 750 pixels per side for both the gallery crop and the system crop.
        return 750;
    }
}
