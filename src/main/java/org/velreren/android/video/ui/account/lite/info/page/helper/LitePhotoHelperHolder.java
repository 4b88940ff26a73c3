/*
 * Drives the avatar change flow on an account info page. A click picks the camera or the gallery
 * after a permission check, the result callback routes each request code to a crop step, and the
 * cropped file is recompressed off the main thread and handed to an upload thread whose reply
 * returns through a main-looper handler. The avatarPath field is shared state: every pick and
 * every crop reassigns it to a fresh temp path, and the result handler and uploader read it back,
 * so it is saved and restored across recreation. Request codes are 0 for camera, 1 for the
 * pre-KitKat gallery crop, 2 for the crop result and 5 for the KitKat-and-later gallery pick.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * helper for choosing, cropping and uploading an avatar photo.
 */
public class LitePhotoHelperHolder {


    /**
     * Host activity, used for permission checks, content resolver lookups, temp paths and toasts;
     * the upload handler ignores messages when it is null.
     */
    private PBActivity activity;
    private Fragment fragment;
    private IEditInfoUI editInfoView;
    /**
     * Temp image path currently in play. startImagePick and startCrop rewrite it, onActivityResult
     * and uploadAvatar read it, and it is saved under "mAvatarPath" so a result arriving after
     * recreation still finds its file.
     */
    private String avatarPath;
    /**
     * Set to true only by the upload handler on a success message, so callers can tell whether a
     * new avatar was uploaded.
     */
    private boolean iconSaved;
    /**
     * True on API 19 and above; it selects the document-picker gallery path (request code 5) and
     * the fixed 200x200 crop output size.
     */
    private static final boolean kitKatOrLater = Build.VERSION.SDK_INT >= 19;
    /**
     * Cleared by onSaveInstanceState so that a pending camera or crop result can still read its
     * temp file after the view is torn down.
     */
    private boolean clearTempOnDestroy = true;

    /**
     * Base name passed to EditInfoUtils both when creating temp image paths and when clearing
     * them.
     */
    private String tempFileName = "EditPersonalTemp";

    public boolean isIconSaved() {
        return iconSaved;
    }

    public void setIconSaved(boolean iconSaved) {
        this.iconSaved = iconSaved;
    }

    public LitePhotoHelperHolder(PBActivity activity, Fragment fragment, IEditInfoUI editInfoView,
                                 View view, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.editInfoView = editInfoView;

        // Restoring the path under the same key that onSaveInstanceState writes keeps a result
        // delivered after recreation pointed at the file that was in use.
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }

        clearTempOnDestroy = true;
    }

    /**
     * The left image id asks for CAMERA with permission request code 1 and then starts pick 0; the
     * right id asks for WRITE_EXTERNAL_STORAGE with code 3 and then starts pick 1. Any other id
     * does nothing. Listener callbacks run whether access is granted or not, but a pick starts
     * only when it is allowed.
     */
    public void onClickRadioButton(int id) {
        if (id == R.id.psdk_half_info_images_left) {
            activity.checkPermission(Manifest.permission.CAMERA, 1,
                    new PBActivity.IPermissionCallBack() {
                        @Override
                        public void onRequestPermissionsResult(String permission, boolean isAllow,
                                               boolean hasOtherPermissionDialogShow) {
                            PL.client().listener().onRequestPermissionsResult_camera(activity, isAllow, hasOtherPermissionDialogShow);
                            if (isAllow) {
                                startImagePick(0);
                            }
                        }

                        @Override
                        public void onNeverAskAgainChecked(boolean isAllow, boolean hasOtherPermissionDialogShow) {
                            PL.client().listener().onNeverAskAgainChecked_camera(activity, isAllow, hasOtherPermissionDialogShow);
                        }
                    });
        } else if (id == R.id.psdk_half_info_images_right) {
            activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3,
                    new PBActivity.IPermissionCallBack() {
                        @Override
                        public void onRequestPermissionsResult(String permission, boolean isAllow,
                                                               boolean hasOtherPermissionDialogShow) {
                            PL.client().listener().onRequestPermissionsResult_storage(activity, isAllow, hasOtherPermissionDialogShow);
                            if (isAllow) {
                                startImagePick(1);
                            }
                        }

                        @Override
                        public void onNeverAskAgainChecked(boolean isAllow, boolean hasOtherPermissionDialogShow) {
                            PL.client().listener().onNeverAskAgainChecked_storage(activity, isAllow, hasOtherPermissionDialogShow);
                        }
                    });
        }
    }

    /**
     * Deleting a leftover file first means the existence check in onActivityResult succeeds only
     * if the camera has written a new image at this uri.
     */
    private void startCamera(Uri saveURI) {
        if (saveURI != null && EditInfoUtils.checkFileExist(saveURI)) {
            // delete old avatar file
            File temp = new File(saveURI.getPath());
            temp.delete();
        }

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, saveURI);
        camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The launch goes through the fragment so that the result, with request code 0, arrives at
        // the fragment's onActivityResult; a launch failure is only logged, and applyUriPermission
        // still runs afterwards.
        try {
            fragment.startActivityForResult(camera, 0);
        } catch (Exception e) {
            PassportLog.d("EditNameIconViewHolder", "startActivityForResult:%s", e.getMessage());
        }

        EditInfoUtils.applyUriPermission(activity, camera, saveURI);
    }

    /**
     * 照片库获取图片（android 4.4以下直接裁剪）
     */
    private void startGalleryCrop(Uri uri) {
        // Before API 19 the gallery picker crops to a 1:1, 300x300 JPEG written straight to uri,
        // so its result (code 1) goes to upload without passing through startCrop.
        if (!kitKatOrLater) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setType("image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            // 裁剪后的格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            
            try {
                fragment.startActivityForResult(intent, 1);
            } catch (Exception e) {
                PassportLog.d("EditNameIconViewHolder", e.toString());
            }
        } else {
            // On API 19 and above the picker only returns a content uri; result code 5 resolves it
            // to a file path, copies the file and then crops the copy.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");  
            intent.addCategory(Intent.CATEGORY_OPENABLE); 
            try {
                fragment.startActivityForResult(intent, 5);
            } catch (Exception e) {
                PassportLog.d("EditNameIconViewHolder", e.toString());
            }
        }
    }

    /**
     * Each pick allocates a new temp path and a FileProvider uri for it. Request code 0 means
     * camera and 1 means gallery; any other value only resets avatarPath.
     */
    private void startImagePick(int requestCode) {
        avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempFileName);
        Uri uri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
        switch (requestCode) {
            case 0:
                startCamera(uri);
                break;
            case 1:
                startGalleryCrop(uri);
                break;
            default:
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The uri is rebuilt from avatarPath, the path set by the most recent pick or crop, rather
        // than taken from the returned intent.
        Uri uri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
        // A camera result is accepted whenever the target file exists, whatever resultCode says;
        // checkPicture runs on that file before it is cropped.
        if (requestCode == 0 && EditInfoUtils.checkFileExist(uri)) {
            EditInfoUtils.checkPicture(avatarPath);
            startCrop(uri);
            return;
        }

        // Every other non-OK result, including a camera result with no file, is reported to the
        // view and ends here.
        if (resultCode != Activity.RESULT_OK) {
            editInfoView.onResultNotOK();
            return;
        }

        switch (requestCode) {

            // Reached only when the camera reported OK but the existence check above failed; the
            // same check-and-crop steps run anyway.
            case 0:
                EditInfoUtils.checkPicture(avatarPath);

                startCrop(uri);
                break;

            // Pre-KitKat crop output sits at avatarPath. It is decoded, compressed, saved back
            // over the same path and uploaded on the serial executor, so the main thread is not
            // blocked and tasks run one at a time. Any Throwable posts message 2 so the view's
            // loading state is dismissed.
            case 1:
                if (uri != null) {
                    editInfoView.showLoading();
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (activity == null) {
                                    return;
                                }
                                Bitmap bitmap = EditInfoUtils.getImage(activity, avatarPath);
                                if (bitmap != null) {
                                    EditInfoUtils.compressImage(bitmap);
                                    EditInfoUtils.saveBitmap(avatarPath, bitmap);
                                    // The bitmap is recycled once saved, because the upload reads
                                    // the saved file, not this bitmap.
                                    bitmap.recycle();
                                }
                                uploadAvatar();
                            } catch (Throwable e) {
                                PassportLog.d("EditNameIconViewHolder", e.toString());
                                uploadHandler.sendEmptyMessage(2);
                            }
                        }
                    });

                }
                break;

            // Crop result: startCrop has already pointed avatarPath at the crop output file, so
            // the same compress-and-upload pipeline as code 1 runs on that file.
            case 2:
                if (uri != null) {
                    editInfoView.showLoading();
                    AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (activity == null) {
                                    return;
                                }
                                Bitmap bitmap = EditInfoUtils.getImage(activity, avatarPath);
                                if (bitmap != null) {
                                    EditInfoUtils.compressImage(bitmap);
                                    EditInfoUtils.saveBitmap(avatarPath, bitmap);
                                    bitmap.recycle();
                                }
                                uploadAvatar();
                            } catch (Exception e) {
                                PassportLog.d("EditNameIconViewHolder", e.toString());
                                uploadHandler.sendEmptyMessage(2);
                            }
                        }
                    });

                }
                break;

            // android4.4后的照片库回调，先解析出文件路径再复制后裁剪
            case 5:
                if (data == null) {
                    return;
                }

                // The document-uri lookup is tried first, then the plain content query; an empty
                // path or a missing file ends the case with no callback to the view.
                String path = EditInfoUtils.getPathByDocUri(activity.getContentResolver(), data.getData());

                if (PsdkUtils.isEmpty(path)) {
                    path = EditInfoUtils.getPathByNormal(activity.getContentResolver(), data.getData());
                }

                if (!PsdkUtils.isEmpty(path)) {
                    FileInputStream inputStream = null;
                    File picture = new File(path);
                    if (picture.exists()) {
                        try {
                            inputStream = new FileInputStream(picture);
                            // The picture is copied into a fresh temp path, so the crop receives a
                            // FileProvider uri for the app's own copy and the original file is not
                            // handed to the cropper.
                            String kitKatPath = EditInfoUtils.obtainImageSavePath(activity, tempFileName);
                            EditInfoUtils.writeFile(kitKatPath, inputStream);
                            startCrop(EditInfoUtils.getFileProviderUriFormPathName(activity, kitKatPath));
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
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the executor thread. It stops on a null or empty path, otherwise reads the login
     * cookie from the UserInfo returned for data request 101 and passes the path and cookie to
     * AvatarUploadThread, whose result messages go to uploadHandler.
     */
    private void uploadAvatar() {
        if(avatarPath == null || PsdkUtils.isEmpty(avatarPath)) {
            return;
        }
        AvatarUploadThread uploadThread = new AvatarUploadThread();
        uploadThread.setHandler(uploadHandler);
        String cookie = null;
        if (!PsdkUtils.isEmpty(avatarPath)) {
            UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
            cookie = userInfo.getLoginResponse().cookie_qencry;
            uploadThread.send(avatarPath, cookie);
        }
        
    }

    /**
     * Bound to the main looper so that upload replies posted from background threads can update
     * the view. Message 1 means success with the icon URL in obj; message 2 means failure,
     * optionally with a String in obj.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Order on success: the flag is set, loading is dismissed, a toast is shown,
                    // the icon is stored on the user and then the view is notified.
                    iconSaved = true;
                    editInfoView.dismissLoading();
                    PToast.toast(activity, R.string.psdk_tips_upload_avator_success);
                    String icon = (String) msg.obj;
                    setLoginBitmap(icon);
                    editInfoView.onUploadSuccess(icon);
                    break;
                case 2:
                    editInfoView.dismissLoading();
                    if (msg.obj instanceof String) {
                        String cont = (String) msg.obj;
                        // For text such as "P00181#some text", everything after the first '#'
                        // ("some text") is shown in a confirm dialog. If there is no '#', indexOf
                        // gives -1 and substring(0) shows the whole string.
                        if (cont.startsWith("P00181")) {
                            String code = (String) msg.obj;
                            int index = code.indexOf("#");
                            ConfirmDialog.showWhenRemoteSwiterOff(activity, cont.substring(index+1), null);
                        } else {
                            PToast.toast(activity, R.string.psdk_tips_upload_avator_failure);
                        }
                    } else {
                        // A non-String obj, including the null from sendEmptyMessage(2) in the
                        // executor, falls back to the generic failure toast.
                        PToast.toast(activity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Launches the system crop action with request code 2, input saveURI and a 1:1 aspect ratio.
     * The output size is fixed at 200x200 only on API 19 and above.
     */
    private void startCrop(Uri saveURI) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(saveURI, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        if (kitKatOrLater) {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        } 
        intent.putExtra("scale", true);
        // The crop output goes to a newly allocated path that becomes avatarPath, so the code-2
        // result reads the cropped file rather than the input picture. The reassignment happens
        // before the null check below.
        avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempFileName);
        Uri outputUri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
        // With no FileProvider uri for the output, a toast prompting for the SD card is shown and
        // no crop is launched.
        if(outputUri == null) {
            PToast.toast(activity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        
        // 裁剪后的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            fragment.startActivityForResult(intent, 2);
        } catch (Exception e) {
            PassportLog.d("EditNameIconViewHolder", e.toString());
        }
        
        EditInfoUtils.applyUriPermission(activity, intent, outputUri);
    }
    /**
     * 持久化存储
     *
     */
    public void setLoginBitmap(String icon) {
        UserInfo userInfo = PL.cloneUserInfo();
        // The icon is set only when the login response is non-null; the UserInfo is passed to
        // setCurrentUser in either case.
        if (userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().icon = icon;
        }
        PL.setCurrentUser(userInfo);
    }

    public void onClickPhone(int id) {
        onClickRadioButton(id);
    }

    /**
     * Saves avatarPath under the key the constructor reads, and keeps temp files from being
     * cleared in onDestroyView for this instance from now on, since nothing sets the flag back to
     * true.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mAvatarPath", avatarPath);

        clearTempOnDestroy = false;
    }

    public void onDestroyView() {
        // Temp images named with tempFileName are deleted only if no state save has happened since
        // construction.
        if (clearTempOnDestroy) {
            EditInfoUtils.clearTempFile(activity, tempFileName);
        }
    }
}
