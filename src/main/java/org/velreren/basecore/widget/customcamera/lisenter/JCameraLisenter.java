/*
 * Declares callbacks for a picture capture starting and for the Bitmap it produces.
 */
package org.velreren.basecore.widget.customcamera.lisenter;

import android.graphics.Bitmap;

public interface JCameraLisenter {
    //take picture
    public void onTakePictureStart();

    void onPictureCaptured(Bitmap bitmap);

}
