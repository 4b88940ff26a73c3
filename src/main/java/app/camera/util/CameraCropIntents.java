/*
 * Builds explicit or picker intents from a fragment and starts them for a result: an in-app camera
 * screen, the system image picker, and an image-crop screen. The camera and crop screens are
 * addressed by class name inside the host's own package. Each result comes back to the fragment's
 * onActivityResult under the request code the caller passes in. The camera intent also carries a
 * content type and an output file path taken from ImageUtils.
 */
package app.camera.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.iqiyi.commonbusiness.idcard.idcardcamera.CameraActivity;
import com.iqiyi.commonbusiness.idcard.imagecrop.ImageCropActivity;
import com.iqiyi.commonbusiness.idcard.model.CropImageBusinessModel;

import java.io.File;

import app.resources.util.ImageUtils;
import ui.base.BaseFragment;

public class CameraCropIntents {
    /**
     * Class names are resolved once; each launch pairs them with the running package name.
     */
    private static final String cameraActivityName = CameraActivity.class.getName();
    private static final String cropActivityName = ImageCropActivity.class.getName();

    public static void startCamera(BaseFragment fragment, String contentType, int cameraReqCode) {
        Intent intent = new Intent();
        // getActivity() must return non-null here, so the fragment has to be attached when this is
        // called.
        intent.setComponent(new ComponentName(fragment.getActivity().getPackageName(), cameraActivityName));
        intent.putExtra("contentType", contentType);
        File outputFile = ImageUtils.getOutputFile(fragment.getContext());
        // The path goes in as a plain string, not a Uri.
        intent.putExtra("outputFilePath", outputFile.getAbsolutePath());
        fragment.startActivityForResult(intent, cameraReqCode);
    }

    public static void pickImage(BaseFragment fragment, int cameraReqCode) {
        // Which app answers ACTION_PICK is left to the system; only image MIME types are offered.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, cameraReqCode);
    }

    public static void startCrop(BaseFragment fragment, Uri uri, int cropReqCode, CropImageBusinessModel businesssModel) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(fragment.getActivity().getPackageName(), cropActivityName));
        // putExtra accepts this model, so its type is Parcelable or Serializable.
        intent.putExtra("crop_image_business_model", businesssModel);
        intent.putExtra("crop_image", uri);
        fragment.startActivityForResult(intent, cropReqCode);
    }
}
