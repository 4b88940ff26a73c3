/*
 * Passes the camera's face-detection results to the handler given at construction. Each non-null
 * faces array becomes an UPDATE_FACE_RECT message whose obj is the array, and the handler's thread
 * processes it.
 */
package com.iqiyi.pizza.camera.lib;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public class GoogleFaceDetect implements Camera.FaceDetectionListener {
    private Context context;

    public static final int UPDATE_FACE_RECT = 0;
    public static final int CAMERA_HAS_STARTED_PREVIEW = 1;

    private Handler handler ;

    public GoogleFaceDetect(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // A null result sends no message, so the handler never sees a null obj.
        if( faces!=null ) {
            Message message = handler.obtainMessage();
            message.what = GoogleFaceDetect.UPDATE_FACE_RECT;
            message.obj = faces;
            message.sendToTarget();
        }
    }
}
