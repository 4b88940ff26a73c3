/*
 * Shows the picture from the intent's "crop_image" Uri in a CropView under a FrameOverlayView. On
 * confirm it cuts out the part under the overlay's card frame, writes it as a JPEG file and
 * returns that file's Uri before finishing. Rotate turns the shown picture 90 degrees per tap, and
 * cancel finishes without setting a result.
 */
package com.iqiyi.commonbusiness.idcard.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.iqiyi.basefinance.R;
import com.iqiyi.commonbusiness.idcard.idcardcamera.CropView;
import com.iqiyi.commonbusiness.idcard.idcardcamera.FrameOverlayView;
import com.iqiyi.commonbusiness.idcard.model.CropImageBusinessModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.resources.util.ImageUtils;

/**
 * Crops a picked picture to the ID-card frame (app.camera.util.CameraCropIntents.startCrop: the
 * picture as the "crop_image" Uri, the page's colour as CropImageBusinessModel.state); the result
 * carries the cropped file as the "crop_image" Uri.
 */
public class ImageCropActivity extends Activity implements View.OnClickListener {

    private CropView cropView;
    private FrameOverlayView overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_c_idcard_crop_activity);
        cropView = findViewById(R.id.idcard_crop_view);
        overlayView = findViewById(R.id.idcard_overlay_view);
        Uri uri = getIntent().getParcelableExtra("crop_image");
        // Read through the resolver, so both a picker's content Uri and a file Uri open.
        Bitmap picture = null;
        // Try-with-resources closes the stream whether decoding succeeds or not; any IOException
        // or runtime failure leaves picture null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // no readable picture: nothing to crop
        }
        cropView.setImage(null, picture);
        View confirm = findViewById(R.id.idcard_crop_confirm);
        CropImageBusinessModel model = getIntent().getParcelableExtra("crop_image_business_model");
        // A missing model or a state of -1 keeps the layout's own background; any other state is
        // read as a colour resource id.
        if (model != null && model.state != -1) {
            confirm.setBackgroundColor(ContextCompat.getColor(this, model.state));
        }
        confirm.setOnClickListener(this);
        findViewById(R.id.idcard_crop_rotate).setOnClickListener(this);
        findViewById(R.id.idcard_crop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.idcard_crop_rotate) {
            cropView.rotate(90);
        } else if (v.getId() == R.id.idcard_crop_cancel) {
            finish();
        } else {
            // The rect is in the overlay's coordinates but crop reads it in the CropView's, so the
            // two views must cover the same area. Null means there is no picture, and the tap is
            // ignored.
            Bitmap cropped = cropView.crop(overlayView.getFrameRect());
            if (cropped == null) {
                return;
            }
            File file = ImageUtils.getOutputFile(this);
            try (FileOutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                // A failed write returns RESULT_CANCELED with no data, so the caller gets no Uri.
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("crop_image", Uri.fromFile(file)));
            finish();
        }
    }
}
