/*
 * Opens one Android camera, front or back, and streams its NV21 preview frames to an
 * ICameraCallback with a JSON description attached. It also tracks device tilt from the
 * accelerometer. Open registers the sensor listener and opens a camera. StartPreview reopens that
 * camera, picks a landscape preview size nearest the target by area, and binds a SurfaceTexture.
 * Command routes string commands to zoom, focus-point, auto-focus and camera-switch handlers, each
 * answering with a small JSON result. The sensor listener updates the orientation and sensor
 * fields that the preview callback reads, many camera calls run inside synchronized blocks on this
 * object, and Close unregisters the listener and releases the camera.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.iqiyi.iig.shai.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 负责处理摄像头的打开、关闭及预览
 *
 */
public class CameraModule {

    public interface ICameraCallback {
        public boolean OnGotFrame(byte[] nv21Data, String extraMessage);
        public void OnStats(String bodyData);
    }

    public interface ILargeMotion {
        public void OnLargeMotion();
    }

    private final String logTag = this.getClass().getSimpleName();

    /**
     * Null whenever no camera is held; IsPreviewing reports exactly this, so "previewing" here
     * means a camera is open, not that startPreview has run.
     */
    private Camera camera;
    // 0 selects the front-facing camera, 1 the back-facing one
    private int cameraPosition;
    /**
     * Index given to Camera.open and reused by releaseCamera; set only after an open returns a
     * camera.
     */
    private int cameraId;
    /**
     * Replaced by the info of each newly opened camera; its facing and orientation drive display
     * rotation, the sensor-orientation remapping, focus-rect mapping and the frame JSON.
     */
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * Set only by StartPreview once the texture is bound, so it is null until then; every preview
     * frame reads it.
     */
    private Camera.Size previewSize;

    private SensorManager sensorManager;
    private SurfaceTexture surfaceTexture = null;
    private ICameraCallback callback;
    Context context = null;
    // preview size aimed at, 1280x720 unless a caller asks for another
    int targetWidth = 1280;
    int targetHeight = 720;

    /**
     * Device rotation in quarter turns (0 to 3) taken from the accelerometer without any camera
     * adjustment; GetSensorOrientation multiplies it by 90.
     */
    private int sensorRotation = 0;
    private float sensorX = 0f;
    private float sensorY = 0f;
    private float sensorZ = 0f;
    /**
     * Accelerometer orientation (0 to 3) after remapping for the camera's facing and mount angle;
     * it is sent with every frame, and a change raises a camera_changed stat.
     */
    private int orientation = 0;

    private ILargeMotion largeMotionCallback;
    /**
     * Previous accelerometer reading for motion detection; it is allocated lazily as zeros, so the
     * first reading is measured against the origin and, with gravity near 9.8, counts as large
     * motion.
     */
    private float[] lastSensorValues;

    /**
     * Attached to the camera in openCamera; the boolean returned by OnGotFrame is ignored.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // For a 1280x720 preview from a front camera mounted at 270, the message carries w
            // 1280, h 720, camera_orientation 270 and front 1, plus the latest orientation and raw
            // accelerometer values.
            if (callback != null)
                callback.OnGotFrame(data, "{\"w\":" + previewSize.width + ", " +
                        "\"h\":" + previewSize.height + ", " +
                        "\"orientation\":" + orientation + ", " +
                        "\"sensorX\":" + sensorX + ", " +
                        "\"sensorY\":" + sensorY + ", " +
                        "\"sensorZ\":" + sensorZ + ", " +
                        "\"camera_orientation\":" + cameraInfo.orientation + ", " +
                        "\"front\":" + (cameraPosition == 0 ? 1 : 0) + "}");
        }
    };

    /**
     * Writes the fields read by previewCallback and GetSensorOrientation without taking the lock.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(final SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                sensorX = x;
                sensorY = y;
                sensorZ = z;

                int sensorOrientation = 0;

                // Only a tilt above 6 m/s² on x or y counts; a device lying flat keeps orientation
                // 0.
                if (Math.abs(x) > 6 || Math.abs(y) > 6) {
                    // The dominant axis decides: x=8, y=3 gives 0; x=-8 gives 2; y=8 gives 1; y=-8
                    // gives 3.
                    if (Math.abs(x) > Math.abs(y)) {
                        if (x > 0)
                            sensorOrientation = 0;
                        else
                            sensorOrientation = 2;
                    } else {
                        if (y > 0)
                            sensorOrientation = 1;
                        else
                            sensorOrientation = 3;
                    }
                }

                // Maps 1, 2 and 3 to 0, 1 and 2; for 0 the XOR with 3 wraps to 3, so a reading of
                // x=9 yields sensorRotation 3 and GetSensorOrientation 270.
                int tempRotation = sensorOrientation - 1;
                if (tempRotation < 0) {
                    tempRotation = sensorOrientation ^ 3;
                }
                sensorRotation = tempRotation;

                // For a camera that is not front-facing, the two x-dominant orientations 0 and 2
                // are swapped.
                if ((cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) && (sensorOrientation == 0))
                    sensorOrientation = 2;
                else if ((cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) && (sensorOrientation == 2))
                    sensorOrientation = 0;
                // XOR with 2 swaps 0 with 2 and 1 with 3. It applies to odd values on a 270-degree
                // camera and to even values on a 90-degree camera, so a front camera at 270 with
                // orientation 1 ends at 3.
                if ((cameraInfo.orientation == 270 && (sensorOrientation & 0x1) == 1) || (cameraInfo.orientation == 90 && (sensorOrientation & 0x1) == 0)) {
                    sensorOrientation = (sensorOrientation ^ 0x2);
                }

                // The stat fires only when the value changes, not on every sensor event.
                if (orientation != sensorOrientation) {
                    orientation = sensorOrientation;
                    if (callback != null)
                        callback.OnStats("{\"module\":\"camera\", \"event\":\"camera_changed\"}");
                }

                if (lastSensorValues == null)
                    lastSensorValues = new float[3];

                // Euclidean distance between this and the previous acceleration vector; a move
                // from (0, 9.8, 0) to (0.6, 9.8, 0.6) gives about 0.85, just above the 0.8
                // threshold.
                double deduction = Math.sqrt((x - lastSensorValues[0]) * (x - lastSensorValues[0]) + (y - lastSensorValues[1]) * (y - lastSensorValues[1]) + (z - lastSensorValues[2]) * (z - lastSensorValues[2]));

                final double MAX_DEDUCTION = 0.8;
                if (deduction > MAX_DEDUCTION && largeMotionCallback != null)
                    largeMotionCallback.OnLargeMotion();

                // Stored after the check so the next event is compared against this one.
                lastSensorValues[0] = x;
                lastSensorValues[1] = y;
                lastSensorValues[2] = z;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    /**
     * Reuses the sensor manager across calls; any exception while registering is only logged.
     */
    private void registerSensorListener(Context context) {
        try {
            if (sensorManager == null)
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON like {"level":1.5}. The level becomes round(150), is clamped to 0..getMaxZoom,
     * and the reply reports it divided by 100 again. With no camera the reply is {"result":0}.
     */
    private String setZoomLevel(String data) {
        synchronized (this) {
            String rString = "{";

            if (!IsPreviewing()) {
                rString += "\"result\":0}";
                return rString;
            }

            int level = 0;
            try {
                camera.reconnect();
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    // Starts from the current zoom, so a missing or unparsable level leaves the
                    // zoom unchanged but still reports result 1 with the current value.
                    level = parameters.getZoom();

                    try {
                        JSONObject rJson = new JSONObject(data);
                        double rLevel = rJson.getDouble("level");

                        level = Math.round((float) rLevel * 100.0f);
                        level = clamp(level, 0, parameters.getMaxZoom());

                        parameters.setZoom(level);
                        camera.setParameters(parameters);

                    } catch (Exception e) {
                    }

                    rString += "\"result\":1,\"level\":" + (level / 100.0) + "}";
                } else {
                    LogUtil.LogI(logTag, "zoom not supported");

                    rString += "\"result\":0,\"level\":0}";
                }
            } catch (Exception e) {
                // Any camera error yields result 0 with level 0.
                e.printStackTrace();

                rString += "\"result\":0,\"level\":0}";
            }
            return rString;
        }
    }

    /**
     * Passes null to clear any focus and metering areas so the driver picks its own again, then
     * selects continuous video focus where supported.
     */
    private String enableContinuousAutoFocus() {
        synchronized (this) {
            String rString = "{";

            if (!IsPreviewing()) {
                rString += "\"result\":0}";
            } else {
                // Result 1 is fixed before the camera calls, so a failure below is only logged and
                // is still reported as success.
                rString += "\"result\":1}";

                try {
                    camera.reconnect();
                    Camera.Parameters parameters = camera.getParameters();

                    if (parameters.getMaxNumFocusAreas() > 0) {
                        parameters.setFocusAreas(null);
                    }

                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        parameters.setMeteringAreas(null);
                    }

                    //set the focus mode
                    List<String> focusModes = parameters.getSupportedFocusModes();
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }

                    //set parameters to camera
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return rString;
        }
    }

    /**
     * Expects JSON with x and y inside a width by height area, plus a boolean exposure; a missing
     * key throws inside the try.
     */
    private String setInterestPoint(String data) {
        synchronized (this) {
            String rString = "{";

            if (!IsPreviewing()) {
                rString += "\"result\":0}";
                return rString;
            }

            int x = 0;
            int y = 0;

            try {
                JSONObject rJson = new JSONObject(data);
                x = rJson.getInt("x");
                y = rJson.getInt("y");

                int width=rJson.getInt("width");
                int height=rJson.getInt("height");
                boolean meterExposure=rJson.getBoolean("exposure");

                rString += "\"result\":1,\"x\":" + x + ",\"y\":" + y + "}";

                // Both rectangles are built identically; the metering one is applied only when
                // exposure is true.
                int cameraOrientation = cameraInfo.orientation;

                Rect focusRect = toFocusRect(x, y, width, height, cameraOrientation, cameraPosition == 0);
                Rect meteringRect = toFocusRect(x, y, width, height, cameraOrientation, cameraPosition == 0);

                //停止当前的对焦
                camera.cancelAutoFocus();
                camera.reconnect();
                Camera.Parameters parameters = camera.getParameters();

                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                    // A single area with weight 800; Camera.Area weights range from 1 to 1000.
                    focusAreas.add(new Camera.Area(focusRect, 800));
                    parameters.setFocusAreas(focusAreas);
                }

                if(parameters.getMaxNumMeteringAreas()>0 && meterExposure)
                {
                    List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                    meteringAreas.add(new Camera.Area(meteringRect, 800));
                    parameters.setMeteringAreas(meteringAreas);
                }
                //set parameters to camera
                camera.setParameters(parameters);

                // Starts a one-shot focus on the new area; its outcome is ignored.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                    }
                });
            } catch (Exception e) {
                // Even on failure the reply claims result 1, with whichever of x and y were read,
                // otherwise 0.
                rString = "{\"result\":1,\"x\":" + x + ",\"y\":" + y + "}";
                e.printStackTrace();
            }

            return rString;
        }
    }

    /**
     * Inclusive range, checking the upper bound first; for zoom the upper bound is getMaxZoom.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    /**
     * Converts a point in a width by height area into a 200-unit square in the camera's
     * -1000..1000 area space, rotating and mirroring by facing and mount angle. A back camera at
     * 90 with x=360, y=640 in 720x1280 gives fx=0.5, fy=0.5 and the rect (-100,-100,100,100).
     */
    private static Rect toFocusRect(float x, float y, int pWidth, int pHeight, int cameraOrientation, boolean front) {
        float fx = 0;
        float fy = 0;
        if (front) {
            if (cameraOrientation == 270) {
                fx = 1f-y/pHeight;
                fy = 1f-x/pWidth;
            } else {
                fx = 1f-x/pWidth;
                fy = y/pHeight;
            }
        } else {
            if (cameraOrientation == 90) {
                fx = y/pHeight;
                fy = 1f-x/pWidth;
            } else {
                fx = x/pWidth;
                fy = y/pHeight;
            }
        }

        // Each edge is clamped on its own, so near a border the square shrinks instead of
        // shifting: fx=0 gives left -1000 (clamped from -1100) and right -900.
        RectF rect = new RectF(
                clamp(Math.round(fx * 2000 - 1000 - 50 * 2), -1000, 1000),
                clamp(Math.round(fy * 2000 - 1000 - 50 * 2), -1000, 1000),
                clamp(Math.round(fx * 2000 - 1000 + 50 * 2), -1000, 1000),
                clamp(Math.round(fy * 2000 - 1000 + 50 * 2), -1000, 1000));

        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    private void unregisterSensorListener() {
        try {
            if (sensorManager != null)
                sensorManager.unregisterListener(sensorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the clockwise preview rotation from screen rotation and sensor mount angle, and
     * needs a non-null context. A front camera at 270 on an unrotated screen gives 270, mirrored
     * to 90; a back camera at 90 gives 90.
     */
    private void updateDisplayOrientation() {
        int displayOrientation = 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * Releases any held camera, then scans all cameras and keeps the last one whose facing
     * matches. Because CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1, the test pairs
     * usePosition 0 with front-facing and 1 with back-facing cameras. With no match, index 0 is
     * used.
     */
    private boolean openCamera(Context context, int usePosition) {
        boolean releasedCamera = false;
        synchronized (this) {
            if (camera != null) releasedCamera = true;
        }

        if (releasedCamera) releaseCamera();

        synchronized (this) {
            this.context = context;

            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            int usedCameraId = 0;
            int useCount = 0;
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                Camera.getCameraInfo(camIdx, info);
                if ((usePosition == Camera.CameraInfo.CAMERA_FACING_FRONT && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) || (usePosition == Camera.CameraInfo.CAMERA_FACING_BACK && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                    usedCameraId = camIdx;
                    useCount++;
                }
            }

            try {
                // With several back cameras, Camera.open() opens the first back-facing one rather
                // than the last match found above.
                if (usePosition == 1 && useCount > 1)
                    camera = Camera.open();
                else
                    camera = Camera.open(usedCameraId);

                if (camera != null) {
                    cameraId = usedCameraId;
                    cameraPosition = usePosition;
                    // Reloads the info for the chosen id before the display orientation and frame
                    // metadata use it.
                    Camera.getCameraInfo(cameraId, info);
                    cameraInfo = info;
                    updateDisplayOrientation();

                    camera.setPreviewCallback(previewCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success raises a camera_changed stat and returns true; a failed open returns false.
            if (camera != null) {
                if (callback != null)
                    callback.OnStats("{\"module\":\"camera\", \"event\":\"camera_changed\"}");

                return true;
            }

            return false;
        }
    }

    /**
     * Detaches the preview callback, then opens the same camera id a second time; if that throws,
     * the held camera is stopped and released directly. The finally block releases that second
     * camera if it opened, and stops and releases the held one if it is still set. The field
     * always ends null.
     */
    private void releaseCamera() {
        synchronized (this) {
            if (camera != null) {
                if (IsPreviewing()) {
                    Camera cam = null;
                    try {
                        camera.setPreviewCallback(null);
                        cam = Camera.open(cameraId);
                    } catch (RuntimeException e) {
                        try {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        if (null != cam) {
                            cam.release();
                            cam = null;
                        }

                        if (camera != null) {
                            try {
                                camera.stopPreview();
                                camera.release();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        camera = null;
                    }
                }
            }
        }
    }

    /**
     * Stops accelerometer updates before releasing the camera, both inside the same try.
     */
    public void Close() {
        try {
            unregisterSensorListener();
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the case-insensitive command name and needs a non-null cmd. An unknown command
     * returns an empty string, and a switch always answers result 0 whatever SwitchCamera
     * returned.
     */
    public String Command(String cmd, String data) {
        String result = "";
        if (cmd.equalsIgnoreCase("cm_switch_camera")) {
            SwitchCamera();
            result = "{\"result\":0}";
        } else if (cmd.equalsIgnoreCase("cm_set_interest_point")) {
            result = setInterestPoint(data);
        } else if (cmd.equalsIgnoreCase("cm_active_continuous_auto")) {
            result = enableContinuousAutoFocus();
        } else if (cmd.equalsIgnoreCase("cm_set_zoom_level")) {
            result = setZoomLevel(data);
        }
        return result;
    }

    /**
     * Null until StartPreview has bound a texture.
     */
    public Camera.Size GetCameraImageSize() {
        return previewSize;
    }

    public int GetCameraOrientation() {
        return cameraInfo.orientation;
    }

    public int GetCameraPosition() {
        return cameraPosition;
    }

    /**
     * Degrees 0, 90, 180 or 270, taken from the unadjusted tilt.
     */
    public int GetSensorOrientation() {
        return sensorRotation * 90;
    }

    public boolean IsPreviewing() {
        return (camera != null);
    }

    /**
     * Stores the context that later StartPreview and SwitchCamera calls rely on; the position
     * defaults to 0, the front camera.
     */
    public boolean Open(Context context) {
        registerSensorListener(context);

        return openCamera(context, cameraPosition);
    }

    public void SetCallback(ICameraCallback callback) {
        this.callback = callback;
    }

    public void SetLargeMotionCallback(ILargeMotion callback) {
        largeMotionCallback = callback;
    }

    /**
     * Always reopens through openCamera, releasing any camera held before, and needs the context
     * from Open. A null texture still applies the parameters but leaves preview stopped and
     * returns false. A startPreview failure is only logged and still returns true. Only
     * IOException is caught around the parameter calls, so other exceptions reach the caller.
     */
    public boolean StartPreview(SurfaceTexture texture) {
        if (!openCamera(context, cameraPosition)) return false;

        synchronized (this) {
            if (camera == null)
                return false;

            try {
                camera.reconnect();
                Camera.Parameters parameters = camera.getParameters();
                // Targets targetWidth x targetHeight by area. The size takes effect only with setParameters below.
                Camera.Size previewSize = chooseOptimalPreviewSize(parameters, targetWidth, targetHeight);
                parameters.setPreviewSize(previewSize.width, previewSize.height);

                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                if (parameters.isAutoExposureLockSupported()) {
                    // Clears any lock left by lockCameraExposure.
                    parameters.setAutoExposureLock(false);
                }

                camera.setParameters(parameters);

                if (texture == null) {
                    surfaceTexture = null;
                    return false;
                }

                camera.setPreviewTexture(texture);

                surfaceTexture = texture;
                // The local previewSize shadows the field, hence the qualified name.
                CameraModule.this.previewSize = previewSize;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    public void StopPreview() {
        try {
            releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips position between 0 and 1. openCamera stores the new position only on success, after
     * which StartPreview reopens that camera once more and rebinds the last texture. Returns true
     * whenever the first open succeeds, even if StartPreview fails.
     */
    public boolean SwitchCamera() {
        int usePosition;
        if (cameraPosition == 0)
            usePosition = 1;
        else
            usePosition = 0;

        try {
            releaseCamera();
            if (openCamera(context, usePosition)) {
                camera.setPreviewCallback(previewCallback);
                StartPreview(surfaceTexture);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keeps only landscape sizes and sorts them by distance of area from width*height. For
     * 1280x720 (921600), 960x540 differs by 403200 and 1920x1080 by 1152000, so 960x540 ranks
     * first. Ties keep the driver's order because Collections.sort is stable. With no landscape
     * size, get(0) throws IndexOutOfBoundsException.
     */
    private Camera.Size chooseOptimalPreviewSize(Camera.Parameters params, final int width, final int height) {
        List<Camera.Size> supported = params.getSupportedPreviewSizes();

        ArrayList<Camera.Size> preferred = new ArrayList<Camera.Size>();
        for (Camera.Size sz : supported) {
            if (sz.width > sz.height)
                preferred.add(sz);
        }

        Collections.sort(preferred, new Comparator<Camera.Size>() {
            public int compareByArea(Camera.Size lhs, Camera.Size rhs) {
                int lhsDiff = Math.abs(lhs.width * lhs.height - width * height);
                int rhsDiff = Math.abs(rhs.width * rhs.height - width * height);

                return ((lhsDiff < rhsDiff) ? -1 : (lhsDiff == rhsDiff) ? 0 : 1);
            }

            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareByArea(lhs, rhs);
            }
        });

        return preferred.get(0);
    }

    /**
     * Reads the parameters without the lock or reconnect; returns true only when the flash mode is
     * torch.
     */
    public boolean getCameraTorch() {
        boolean ret = false;
        if (IsPreviewing()) {
            try {
                String value = camera.getParameters().getFlashMode();
                if (value != null && value.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                    ret = true;

                    LogUtil.LogI(logTag, "getCameraFlash with ret value : " + ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns false when no camera is open, stabilization is unsupported or an error occurs.
     */
    public boolean getVideoStabilization() {
        boolean ret = false;
        if (IsPreviewing()) {
            try {
                camera.reconnect();
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isVideoStabilizationSupported()) {
                        ret = parameters.getVideoStabilization();
                        LogUtil.LogI(logTag, "getVideoStabilization with ret value : " + ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Has no open-camera check, so with no camera the call fails inside the try and is only
     * logged; StartPreview clears the lock again.
     */
    public void lockCameraExposure() {
        synchronized (this) {
            try {
                camera.reconnect();
                Camera.Parameters parameters = camera.getParameters();

                if (parameters.isAutoExposureLockSupported()) {
                    parameters.setAutoExposureLock(true);
                }
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the position even if reopening fails; openCamera needs a context from an earlier
     * Open.
     */
    public void setCameraPosition(int position) {
        cameraPosition = position;
        openCamera(context, position);
    }

    /**
     * A null flash-mode list ends the call without the log line. Turning on returns early when
     * torch is unsupported, while turning off still writes FLASH_MODE_OFF.
     */
    public void setCameraTorch(boolean active) {
        synchronized (this) {
            if (IsPreviewing()) {
                try {
                    camera.reconnect();
                    Camera.Parameters parameters = camera.getParameters();
                    List<String> supportedModes = parameters.getSupportedFlashModes();
                    if (supportedModes == null)
                        return;

                    if (!supportedModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        if (active)
                            return;
                    }

                    if (active) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    } else {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }

                    camera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtil.LogI(logTag, " setCameraFlash: " + active);
            }
        }
    }

    /**
     * Writes the parameters only when stabilization is supported and its current state differs
     * from value.
     */
    public void setVideoStabilization(boolean value) {
        synchronized (this) {
            if (IsPreviewing()) {
                try {
                    camera.reconnect();
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.isVideoStabilizationSupported() &&
                            parameters.getVideoStabilization() != value) {
                        parameters.setVideoStabilization(value);
                        LogUtil.LogI(logTag, " setVideoStabilization: " + value);
                        camera.setParameters(parameters);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
