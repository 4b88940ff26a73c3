/*
 * Drives the avatar-picking flow for an edit-info screen. A radio choice asks for camera or
 * storage permission, then launches a camera capture or a gallery pick. The picked image goes to
 * the system crop activity, and the cropped file is then compressed and its path reported to the
 * IEditInfoUI. Each step is a startActivityForResult on the fragment, so the host must forward
 * onActivityResult here with the request code unchanged. The avatarPath field is the state shared
 * between launches and results: it is reassigned at each launch and crop, and saved to and
 * restored from the instance-state bundle.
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
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;

public class LiteSelectPhotoHelperHolder {
    /**
     * API 19 is KitKat. The flag switches the gallery branch between a pick-with-crop intent (code
     * 1) and a plain openable content pick (code 5), and decides whether the crop asks for a fixed
     * output size.
     */
    private static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= 19;
    /**
     * Subdirectory name passed to every save-path lookup and to clearTempFile, so captured, copied
     * and cropped images all go to the directory that onDestroyView clears.
     */
    private String tempDirName = "EditPersonalTemp";
    private Fragment fragment;
    private PBActivity activity;
    private IEditInfoUI editInfoUI;
    /**
     * Target file of the current step. onActivityResult rebuilds its uri from this value, so it
     * must still name the file the launched activity wrote to when the result arrives.
     */
    private String avatarPath;
    /**
     * Starts true and is turned off only by onSaveInstanceState, so temp images are kept across a
     * recreation but cleared on an ordinary teardown.
     */
    private boolean clearTempOnDestroy;
    private View view;

    public LiteSelectPhotoHelperHolder(PBActivity activity, Fragment fragment, IEditInfoUI editInfoUI, View view, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.editInfoUI = editInfoUI;
        this.view = view;
        // Restores the path saved by onSaveInstanceState, so a result delivered to a recreated
        // screen still points at the captured or cropped file.
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }
        clearTempOnDestroy = true;
    }

    /**
     * Maps the two radio buttons to a permission check, camera with 1 or storage with 3, and hands
     * the outcome to the client listener before launching the matching picker. Any other id does
     * nothing.
     */
    public void onClickRadioButton(int checkId) {
        if (checkId == R.id.psdk_half_info_images_left) {//拍照上传
            activity.checkPermission(Manifest.permission.CAMERA, 1, new PBActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean isAskAgain, boolean grantResult) {
                    PL.client().listener().onRequestPermissionsResult_camera(activity, isAskAgain, grantResult);
                    if (isAskAgain) {
                        launchPicker(0);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean isAskAgain, boolean grantResult) {
                    PL.client().listener().onNeverAskAgainChecked_camera(activity, isAskAgain, grantResult);
                }
            });
        } else if (checkId == R.id.psdk_half_info_images_right) {//从相册选择
            activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new PBActivity.IPermissionCallBack() {
                @Override
                public void onRequestPermissionsResult(String permission, boolean isAskAgain, boolean grantResult) {
                    PL.client().listener().onRequestPermissionsResult_storage(activity, isAskAgain, grantResult);
                    if (isAskAgain) {
                        launchPicker(1);
                    }
                }

                @Override
                public void onNeverAskAgainChecked(boolean isAskAgain, boolean grantResult) {
                    PL.client().listener().onNeverAskAgainChecked_storage(activity, isAskAgain, grantResult);
                }
            });
        }
    }

    // request codes: 0 camera capture, 1 gallery, 2 crop, 5 gallery on API 19+
    private void launchPicker(int isPic) {
        // A fresh save path and its uri are made on every launch. The uri may be null, and the
        // camera branch still passes it as EXTRA_OUTPUT.
        avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempDirName);
        Uri uri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
        switch (isPic) {
            case 0:
                // A leftover file must be removed because onActivityResult treats an existing file
                // at this path as a finished capture, whatever the result code.
                if (uri != null && EditInfoUtils.checkFileExist(uri)) {
                    File file = new File(avatarPath);
                    file.delete();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    fragment.startActivityForResult(intent, 0);
                } catch (Exception e) {
                    PassportLog.d("EditNameIconViewHolder", "startActivityForResult:%s", e.getMessage());
                }
                // Called after the launch attempt with the same intent and output uri, whether or
                // not startActivityForResult threw and was only logged.
                EditInfoUtils.applyUriPermission(activity, intent, uri);
                break;
            case 1:
                if (!isKitKatOrLater) {
                    // Before KitKat the content picker itself is asked to crop to a 1:1, 300 by
                    // 300 JPEG written to the save uri. Its result (code 1) is therefore treated
                    // as the final image and skips startCrop.
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent2.setType("image/*");
                    intent2.putExtra("crop", "true");
                    intent2.putExtra("aspectX", 1);
                    intent2.putExtra("aspectY", 1);
                    intent2.putExtra("outputX", 300);
                    intent2.putExtra("outputY", 300);
                    intent2.putExtra("scale", false);
                    intent2.putExtra("return-data", false);
                    intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent2.putExtra("noFaceDetection", false);
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        fragment.startActivityForResult(intent2, 1);
                    } catch (Exception e) {
                        PassportLog.d("EditNameIconViewHolder", e.toString());
                    }
                } else {
                    // On KitKat and later only an openable image is picked. onActivityResult (code
                    // 5) copies it into the temp directory and then crops the copy.
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("image/*");
                    intent2.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        fragment.startActivityForResult(intent2, 5);
                    } catch (Exception e) {
                        PassportLog.d("EditNameIconViewHolder", e.toString());
                    }
                }
                break;
        }
    }

    /**
     * on activity result
     */
    public void onActivityResult(final int requestCode, final int resultCode, Intent data1) {
        // Rebuilt from avatarPath, which by now names the output of the step launched last: the
        // capture file for code 0, or the crop output for code 2.
        Uri uri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
        // A camera result is judged by the file's existence, not by resultCode, so a capture that
        // wrote the file goes on to cropping even when the camera reports cancel.
        if ((requestCode == 0) && EditInfoUtils.checkFileExist(uri)) {
            startCrop(uri);
        } else {
            if ((resultCode == Activity.RESULT_OK)) {
                switch (requestCode) {
                    case 2:
                        if (uri != null) {
                            // Decoding, compressing and rewriting the cropped file runs on the
                            // shared serial executor, off the main thread. notifyUploadSuccess is
                            // therefore called from that background thread, and it is called even
                            // when decoding returned null.
                            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (activity == null) {
                                            return;
                                        }
                                        Bitmap bm = EditInfoUtils.getImage(activity, avatarPath);
                                        if (bm != null) {
                                            // The compressed bitmap is written back over
                                            // avatarPath, so the reported path holds the smaller
                                            // image. The bitmap is recycled only after saving.
                                            EditInfoUtils.compressImage(bm);
                                            EditInfoUtils.saveBitmap(avatarPath, bm);
                                            bm.recycle();
                                        }
                                        notifyUploadSuccess();
                                    } catch (Exception e) {
                                        PassportLog.d("EditNameIconViewHolder", e.toString());
                                    }
                                }
                            });
                        }
                        break;
                    case 0:
                        // Reached only when the capture file was not found by the check above,
                        // which includes a null uri. checkPicture is still called on the path
                        // before cropping.
                        EditInfoUtils.checkPicture(avatarPath);
                        startCrop(uri);
                        break;
                    case 1:
                        // Same finishing work as the crop result, for the pre-KitKat picker that
                        // already cropped into avatarPath. This one catches Throwable rather than
                        // Exception, so Errors raised while decoding are logged too.
                        if (uri != null) {
                            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (activity == null) {
                                            return;
                                        }
                                        Bitmap bm = EditInfoUtils.getImage(activity, avatarPath);
                                        if (bm != null) {
                                            EditInfoUtils.compressImage(bm);
                                            EditInfoUtils.saveBitmap(avatarPath, bm);
                                            bm.recycle();
                                        }
                                        notifyUploadSuccess();
                                    } catch (Throwable e) {
                                        PassportLog.d("EditNameIconViewHolder", e.toString());
                                    }
                                }
                            });
                        }
                        break;
                    case 5:
                        if (data1 != null) {
                            // The picked uri is first resolved as a document uri and, if that
                            // yields an empty path, by getPathByNormal. With no path or no file on
                            // disk the result is dropped without any callback.
                            String dstFilePath = EditInfoUtils.getPathByDocUri(activity.getContentResolver(), data1.getData());
                            if (PsdkUtils.isEmpty(dstFilePath)) {
                                dstFilePath = EditInfoUtils.getPathByNormal(activity.getContentResolver(), data1.getData());
                            }
                            if (!PsdkUtils.isEmpty(dstFilePath)) {
                                File srcFile = new File(dstFilePath);
                                if (srcFile.exists()) {
                                    FileInputStream inputStream = null;
                                    try {
                                        inputStream = new FileInputStream(srcFile);
                                        // Copying into a new temp file gives the crop activity a
                                        // uri under this app's temp directory. avatarPath is not
                                        // changed here because startCrop assigns its own output
                                        // path.
                                        String savePath = EditInfoUtils.obtainImageSavePath(activity, tempDirName);
                                        EditInfoUtils.writeFile(savePath, inputStream);
                                        Uri outUri = EditInfoUtils.getFileProviderUriFormPathName(activity, savePath);
                                        startCrop(outUri);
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
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Every non-OK result except a camera capture whose file exists ends here,
                // including a cancelled crop or gallery pick.
                editInfoUI.onResultNotOK();
            }
        }
    }

    private void notifyUploadSuccess() {
        editInfoUI.onUploadSuccess(avatarPath);
    }

    /**
     * Launches the system crop activity on the given image with a square 1:1 frame. The output
     * size is fixed at 200 by 200 only on KitKat and later.
     */
    private void startCrop(Uri uri) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", 1);// x:y=1:1
        if (isKitKatOrLater) {
            intent.putExtra("outputX", 200);//输出图片大小
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);
        // avatarPath is switched to a new file before launching, so the code-2 result reads the
        // crop output rather than the source image. This happens even when the uri then turns out
        // null.
        avatarPath = EditInfoUtils.obtainImageSavePath(activity, tempDirName);
        Uri outuri = EditInfoUtils.getFileProviderUriFormPathName(activity, avatarPath);
        if (outuri == null) {
            // With no output uri the user only sees a toast. No crop starts, so no further result
            // comes back for this flow.
            PToast.toast(activity, R.string.psdk_half_info_enter_sdcard);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                fragment.startActivityForResult(intent, 2);
            } catch (Exception e) {
                PassportLog.d("EditNameIconViewHolder", e.toString());
            }
            EditInfoUtils.applyUriPermission(activity, intent, outuri);
        }
    }

    /**
     * on save instance state
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("mAvatarPath", avatarPath);
        // Once state is saved the screen may be recreated to receive a pending result, so the
        // coming onDestroyView must not delete the temp files.
        clearTempOnDestroy = false;
    }

    public void onDestroyView() {
        if (clearTempOnDestroy) {
            // Clears the directory named by tempDirName, which holds every image this helper
            // produced.
            EditInfoUtils.clearTempFile(activity, tempDirName);
        }
    }
}
