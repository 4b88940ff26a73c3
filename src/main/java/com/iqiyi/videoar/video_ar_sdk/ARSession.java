/*
 * Wraps camera preview, face detection, OpenGL rendering and video recording behind one session
 * object that an app opens, drives and closes. Most setters and getters build a small JSON object
 * and pass it to command(), which picks the camera controller, render module or recorder by the
 * command's prefix; getters parse the JSON reply and fall back to 0 or false. The expected order
 * is initLibrary, then open (which stores the context and the opened flag), then setRenderView,
 * then startPreview. startPreview registers the session as a detection callback, so OnDetect feeds
 * face results back into the renderer, and close undoes each step. Effect and sprite changes are
 * queued onto the GL thread while the caller waits on renderModule's monitor for up to 600 ms.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.DetectLogger;
import com.iqiyi.iig.shai.detect.DetectCallback;
import com.iqiyi.iig.shai.detect.DetectFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.videoar.video_ar_sdk.capture.CapturePermissionChecker;

/**
 * ARSession : 核心Session类, 负责摄像头预览、人脸检测、渲染与录制的交互
 */
public class ARSession implements DetectCallback {

    /* package */ final String tag = ARSession.class.getSimpleName();

    //人脸中心位置(归一化坐标)
    PointF faceCenter = new PointF(-1.0f, -1.0f);

    /**
     * Plain mutable width and height pair used for preset and screen sizes. Because it is an inner
     * class, each instance also holds a reference to its session.
     */
    class Size {
        public int width;
        public int height;
        public Size(int w, int h) {
            width = w;
            height = h;
        }
    }

    /**
     * Maps a preset to its pixel size. All seven constants have a case, so the default branch
     * returns null only if a constant is added without one; startPreview reads the fields of the
     * result at once, so every new constant needs a case here.
     */
    private Size resolvePresetSize(PreviewPresets previewPreset) {
        Size size = null;
        switch (previewPreset) {
            case PreviewPreset_640x480:
                size = new Size(640, 480);
                break;
            case PreviewPreset_720x480:
                size = new Size(720, 480);
                break;
            case PreviewPreset_720x540:
                size = new Size(720, 540);
                break;
            case PreviewPreset_960x540:
                size = new Size(960, 540);
                break;
            case PreviewPreset_1280x720:
                size = new Size(1280, 720);
                break;
            case PreviewPreset_1280x960:
                size = new Size(1280, 960);
                break;
            case PreviewPreset_1920x1080:
                size = new Size(1920, 1080);
                break;
            default:
                break;
        }

        return size;
    }

    /**
     * Replaces the status listener. open() overwrites it with a DefaultCallback and close() sets
     * it to null, so this must be called after open for the listener to stay in place.
     */
    public void SetCallback(IARCallback cb) {callback = cb;}


    /**
     * Receives status strings as small JSON objects, such as capture_started, capture_complete,
     * capture_error, preview_error or take_picture_fail. Every use is null-checked because close()
     * clears it.
     */
    IARCallback callback;
    public interface IARCallback {

        /**
         * The argument is a one-key JSON object whose value is a file path or an error message.
         */
        void OnStats(String info);
    }

    /**
     * Detection callback, registered by startPreview. It reads the first face in the JSON and,
     * when that face's score exceeds 0.9, updates faceCenter in coordinates normalised to the
     * preview size, with y flipped. The raw JSON is forwarded to the renderer as
     * rm_update_face_point even when parsing failed. It returns false only for null or empty
     * input.
     */
    @Override
    public boolean OnDetect(String info) {

        // The preset size last stored by startPreview; before any preview these are the defaults
        // 720 and 1280.
        int width = previewWidth;
        int height = previewHeight;

        //update facecenter
        if (!TextUtils.isEmpty(info)) {

            try {
                JSONObject jsonObject = new JSONObject(info);
                if (jsonObject.has("faces")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("faces");
                    // Only use the first face here.
                    if (jsonArray.length() > 0) {
                        JSONObject faceObj = jsonArray.getJSONObject(0);
                        double score = faceObj.getDouble("score");
                        JSONObject jsonRect = faceObj.getJSONObject("rect");
                        int l = jsonRect.getInt("l");
                        int r = jsonRect.getInt("r");
                        int t = jsonRect.getInt("t");
                        int b = jsonRect.getInt("b");

                        // Example with the 1280x720 preset: rect l=540, r=740, t=260, b=460 gives
                        // x = (540+740)/2/1280 = 0.5 and y = 1 - (460+260)/2/720 = 0.5. A score of
                        // 0.9 or less keeps the previous centre, which starts at (-1, -1).
                        if (score > 0.9) {
                            faceCenter.x = (l + r) / 2.0f / width;
                            faceCenter.y = 1 - (b + t) / 2.0f / height;
                        }
                    }
                }
            } catch (Exception e) {
                // A missing key or malformed JSON is only logged; the renderer update below still
                // runs with the unparsed string.
                e.printStackTrace();
            }


            //update detect result
            String cmd = "rm_update_face_point";
            // The renderer receives the whole detection JSON, including any faces after the first.
            command(cmd, info);
            return true;
        }
        return false;
    }




    /**
     * 相机控制Module接口
     * 通过command接口, cm_为前缀的命令都是由CameraController模块来处理
     */
    CameraController cameraController = new CameraController();

    /**
     * 设置摄像头缩放级别
     * @param level 缩放级别
     */
    public void setCameraZoomLevel(float level) {
        // A NaN or infinite level makes put throw; the exception is only logged and an empty
        // object is sent.
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        command("cm_set_zoom_level", cmdJson.toString());
    }

    /**
     * 获取相机缩放级别
     * @return 相机缩放级别
     */
    public float getCameraZoomLevel() {
        // Putting a null value removes the key, so {} is sent with the cm_set_zoom_level command.
        // The level is read from the controller's reply, and 0 is returned when the reply is
        // empty, is not JSON or has no level.
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("level", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retvalue = command("cm_set_zoom_level", cmdJson.toString());
        float zoomLevel = 0;
        try {
            JSONObject jsonObject = new JSONObject(retvalue);
            zoomLevel = (float)jsonObject.getDouble("level");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return zoomLevel;
    }

    /**
     * 稳定拍摄
     * 打开稳定拍摄功能，防止抖动造成视频模糊
     * @param enable true-打开， false-关闭
     */
    public void setVideoStabilization(boolean enable){
        // These stabilisation and torch accessors call the camera controller directly instead of
        // going through command().
        cameraController.setVideoStabilization(enable);
    }

    /**
     * 检查是否开启了视频防抖动功能
     * @return true-打开， false-关闭
     */
    public boolean getVideoStabilization() {
        return cameraController.isVideoStabilizationEnabled();
    }

    /**
     * 闪光灯开闭
     * @param torch true-打开， false-关闭
     */
    public void setCameraTorch(boolean torch){
        cameraController.setFlashEnabled(torch);
    }

    /**
     * 检查闪光灯状态
     * @return true-打开， false-关闭
     */
    public boolean getCameraTorch(){
        return cameraController.isFlashOn();
    }

    /**
     * 点击区域自动聚焦
     * @param focusx 聚焦点在X轴的位置
     * @param focusy 聚焦点在Y轴的位置
     */
    public void activeCameraInterestPont(int focusx, int focusy) {
        // Sends the tap point together with the screen size. getScreenSize returns null when there
        // is no context; the resulting exception is caught, and the JSON then holds only x and y,
        // without width, height or exposure.
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("x", focusx);
            cmdJson.put("y", focusy);
            Size preSize = getScreenSize();
            cmdJson.put("width", preSize.width);  //screen width
            cmdJson.put("height", preSize.height); //screen height
            cmdJson.put("exposure", true); //set exposure
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks a manual focus point as active; each successful startPreview resets it to false.
        interestPointActive = true;
        String retvalue = command("cm_set_interest_point", cmdJson.toString());
        DetectLogger.info(tag, "activeCameraInterestPont with ret value : " + retvalue);
    }

    /**
     * 场景自动聚焦
     */
    public void activeCameraContinuousAuto() {
        // An empty JSON object is sent; the command name alone selects continuous auto focus.
        JSONObject cmdJson = new JSONObject();

        command("cm_active_continuous_auto", cmdJson.toString());
    }


    /**
     * 	视频编码模块
     */
    private VideoRecorder captureModule = new VideoRecorder();
    /**
     * Set by activeCameraInterestPont and cleared on each successful startPreview.
     */
    boolean interestPointActive = false;
    // frames with a face centred in view, counted by CameraEventHandler towards the exposure lock
    int frameCounter = 0;
    int faceTrackingCount = 0;
    /**
     * True between a successful startCapture and stopCapture. It blocks a second start and makes a
     * stop with nothing running report an error.
     */
    private boolean capturing;
    /**
     * The path reported in capture callbacks. It is kept after a stop, so a later stop with
     * nothing running can still report it.
     */
    private String capturePath = null;

    /**
     * 开始录制
     * @param filename 输出文件路径
     * @return 是否开始录制
     */
    public boolean startCapture(String filename, boolean recordAudio, float zoomSpeed, int bitRate, int width, int height, int rotation, int frameRate, boolean isIframe, String otherAudioFilePath, int useH265) {

        // Checks run in this order: the session must be open and idle, then audio permission (a
        // missing permission turns audio off instead of failing), then the path must contain a
        // directory and a file name, and finally the recorder must start. Each failure reports
        // capture_error with the given name and returns false.
        DetectLogger.info(tag, "startCapture " + filename + " recordAudio " + recordAudio + " speed " + zoomSpeed + " bitrate " + bitRate + " w " + width + " h " + height + " rot " +
                rotation + " fps " + frameRate + " allKeyframe " + isIframe + " audioFile " + otherAudioFilePath + " scaleMode " + useH265);
        // The path is stored before the checks, unless a capture is already running, whose path is kept.
        if (!capturing) {
            capturePath = filename;
        }
        // When a capture is already running, capturePath still holds that capture's path, not the
        // rejected one.
        if (!opened || capturing) {
            DetectLogger.info(tag, "startCapture failed. with the  _isOpen :" + capturing + " : "+ capturing);

            if (callback != null) {
                callback.OnStats("{\"capture_error\":\"" + filename + "\"}");
            }
            return false;
        }

        // A missing RECORD_AUDIO permission or a failed CapturePermissionChecker check only turns
        // audio off. With no context the check is skipped and audio stays as requested.
        if (null != this.context
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || !CapturePermissionChecker.check(context))) {
            // No Audio permission!
            DetectLogger.warn(tag, "No record audio permission, no audio!");
            recordAudio = false;
        }

        // Example: "/tmp/a.mp4" gives sep=4, dir "/tmp" and file "a.mp4". A name with no separator
        // (sep is -1) or one ending in a separator (sep is length-1) is rejected.
        int sep = filename.lastIndexOf(File.separator);
        int name_len = filename.length();
        if(sep < 0 || sep >= name_len - 1) {
            DetectLogger.info(tag, "startCapture failed. with the  sep :" + sep);
            if (callback != null) {
                callback.OnStats("{\"capture_error\":\"" + filename + "\"}");
            }
            return false;
        }
        String file = filename.substring((sep + 1), name_len);
        String dir = filename.substring(0, sep);
        // isIframe true is passed to the recorder as 0 and false as 1. A false return from start
        // reports capture_error, and no listener or renderer wiring is done.
        if (!captureModule.start(dir, file, width, height, bitRate, rotation, zoomSpeed, recordAudio, frameRate, (isIframe ?  0 : 1), otherAudioFilePath, useH265)) {
            if (callback != null) {
                callback.OnStats("{\"capture_error\":\"" + filename + "\"}");
            }
            return false;
        }
        // The listener is attached only after the recorder has started; stopCapture detaches it
        // again.
        captureModule.setListener(new CaptureListener(this));

        // Links the recorder to the renderer, with the frame rate as the time scale and -1 as the
        // start time. capturing is set only after all three calls, so the started callback follows
        // them.
        renderModule.setTimeScale(frameRate);
        renderModule.setStartTime(-1L);
        renderModule.setEncoder(captureModule);
        capturing = true;
        if (callback != null) {
            callback.OnStats("{\"capture_started\":\"" + capturePath + "\"}");
        }
        DetectLogger.info(tag, "startCapture finished");
        return true;
    }

    /**
     * With nothing running, it reports capture_error for the last known path (if there is one) and
     * returns false. Otherwise it stops the recorder, drops its listener, clears capturing and
     * reports capture_complete.
     */
    public boolean stopCapture() {
        DetectLogger.info(tag, "stopCapture");
        if (!capturing) {
            if (callback != null && capturePath != null) {
                callback.OnStats("{\"capture_error\":\"" + capturePath + "\"}");
            }
            return false;
        }
        captureModule.stop();
        captureModule.setListener(null);
        capturing = false;
        if (callback != null && capturePath != null) {
            callback.OnStats("{\"capture_complete\":\"" + capturePath + "\"}");
        }
        DetectLogger.info(tag, "stopCapture end");
        return true;
    }

    /**
     * 对静态图片做检测并渲染
     * @param image 输入图片
     * @param config 处理参数(json)
     * @return 处理后的图片, 失败返回null
     */
    public Bitmap processImage(Bitmap image, String config) {

        // Returns null before open, and also when the first detection call fails.
        if (!opened) {
            return null;
        }

        // A one-slot array lets DetectResultHandler pass the detection JSON back into this method.
        // The handler is registered only around the detect calls and removed right after them.
        String[] array = new String[1];
        DetectResultHandler detectResultHandler = new DetectResultHandler(this, array);
        DetectionManager.getInstance().addCallback(detectResultHandler);
        // The buffer holds rowBytes times height bytes; an ARGB_8888 bitmap 100 wide and 50 high
        // has 400 bytes per row, so 20000 bytes. The same byte array is given to detection and
        // later to renderStill.
        ByteBuffer buffer = ByteBuffer.allocate(image.getRowBytes() * image.getHeight());
        image.copyPixelsToBuffer(buffer);
        // The parameter string is built by hand with the bitmap's width and height; all other
        // fields are fixed constants.
        String cmd = "{\"w\":" + image.getWidth() + ", \"h\":" + image.getHeight() + ", \"orientation\":0, \"sensorX\":0, \"sensorY\":10, \"sensorZ\":0, \"formatType\":1, \"camera_orientation\":0, \"front\":0}";
        // Only the first detect call's return value decides success; the results of the three
        // calls after it are not checked.
        boolean retValue = DetectionManager.getInstance().detect(buffer.array(), cmd);
        DetectionManager.getInstance().detect(buffer.array(), cmd);
        DetectionManager.getInstance().detect(buffer.array(), cmd);
        DetectionManager.getInstance().detect(buffer.array(), cmd);
        DetectionManager.getInstance().removeCallback(detectResultHandler);

        // The image size is added to the detector's JSON before it is sent to the renderer. On a
        // JSONException the unmodified string is sent instead.
        if (retValue) {
            String result = array[0];
            //add width, height
            try {
                JSONObject detectResult = new JSONObject(array[0]);
                detectResult.put("width", image.getWidth());
                detectResult.put("height", image.getHeight());
                result = detectResult.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String cmd_detect_result = "rm_update_face_point";
            command(cmd_detect_result, result);
            DetectLogger.debug(tag, result);

            // Each key present in config applies its setting before rendering: showPoints,
            // smoothSkinLevel, filter, slimFaceLevel and enlargeEyeLevel. A parse error skips the
            // keys after the failing one, but rendering still happens.
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (jsonObject.has("showPoints")) {
                    boolean showPoints = jsonObject.getBoolean("showPoints");
                    if (showPoints) {
                        command("rm_enable_show_points", "{\"enable\":1}");
                    }
                }

                if (jsonObject.has("smoothSkinLevel")) {
                    int smoothSkinLevel = jsonObject.getInt("smoothSkinLevel");
                    setSmoothSkinLevel(smoothSkinLevel);
                }

                if (jsonObject.has("filter")) {
                    String filter = jsonObject.getString("filter");
                    setDisplayFilter(filter);
                }

                if (jsonObject.has("slimFaceLevel")) {
                    int slimFaceLevel = jsonObject.getInt("slimFaceLevel");
                    setSlimFaceLevel(slimFaceLevel);
                }

                if (jsonObject.has("enlargeEyeLevel")) {
                    int enlargeEyeLevel = jsonObject.getInt("enlargeEyeLevel");
                    setEnlargeEyeLevel(enlargeEyeLevel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



            // The full config string is also passed to renderStill along with the pixels and size.
            Bitmap bitmap = renderModule.renderStill(buffer.array(), image.getWidth(), image.getHeight(), config);

            // Point display, skin smoothing and the filter are then set to off, 0 and empty,
            // whatever they were before the call. Slimming and eye levels applied from config stay
            // in place.
            command("rm_enable_show_points", "{\"enable\":0}");
            setSmoothSkinLevel(0);
            setDisplayFilter(null);

            return bitmap;
        }
        return null;
    }

    /**
     * 拍照截图功能
     * @param file 照片存储路径
     */
    public void takePicture(File file) {
        // Needs an open session with an open camera. Otherwise it logs, reports take_picture_fail
        // and returns without queuing the task.
        if (!opened || !cameraController.isCameraOpen()) {
            DetectLogger.warn(tag, "camera is not previewing, please start preview first");
            if (callback != null) {
                callback.OnStats("{\"take_picture_fail\":\"camera is not previewing, please start preview first!\"}");
            }
            return;
        }

        // runs on the render thread
        renderView.queueEvent(new LoadFileTask(this, file));
    }

    /**
     * 切换摄像头
     * @return true：切换成功    false：切换失败
     */
    public boolean switchCamera() {

        DetectLogger.info(tag, "switchCamera call");
        // Success means result == 1 in the controller's reply. An empty or malformed reply yields
        // false.
        String ret = command("cm_switch_camera", "");
        boolean retValue = false;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            retValue = (jsonObject.getInt("result") == 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DetectLogger.info(tag, "switchCamera with ret value : " + ret);
        return retValue;
    }

    /**
     * 获取当前的摄像头
     * @return 当前的摄像头
     */
    public int getCameraPosition() {
        return cameraController.getCameraFacing();
    }

    /**
     * 后置摄像头0，前置摄像头1
     * @param position 摄像头位置
     */
    public void setCameraPosition(int position) {
        cameraController.setCameraFacing(position);
    }

    /**
     * Set by initializeGl to the GL surface size; 0 until then.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }



    /**
     * 渲染模块[OpenGL 渲染]相关接口
     * 通过command接口, rm_为前缀的命令都是由RenderModule模块来处理
     */
    RenderModule renderModule = new RenderModule();
    /**
     * Set by setRenderView and cleared by close. Effect, sprite and picture calls queue their work
     * on this view.
     */
    GLSurfaceView renderView = null;
    /**
     * A single instance, so close can remove exactly the callback that setRenderView added.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    /**
     * 获取renderView
     * @return renderView
     */
    public GLSurfaceView getRenderView() {
        return renderView;
    }

    /**
     * Creates a temporary 1x1 EGL surface only to query GL_RENDERER, because glGetString needs a
     * current context. The renderer string is turned into a scale factor, and both EGL objects are
     * released before returning.
     */
    public float getSuitableRenderRate() {
        CameraController.EglCore eglCore = new CameraController.EglCore();
        CameraController.EglWindowSurface eglWindowSurface = new CameraController.EglWindowSurface(eglCore, 1, 1);
        eglWindowSurface.makeCurrent();

        String instruction = GLES20.glGetString(GLES20.GL_RENDERER);
        float ratio = CameraController.DeviceUtils2.getScaleFactor(instruction);

        eglWindowSurface.release();
        eglCore.release();

        return ratio;
    }


    /**
     * 设置OpenGLES的渲染View
     * @param render the GLSurfaceView to render into
     */
    public void setRenderView(GLSurfaceView render) {
        //设置预览的背景为透明
        render.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        //设置渲染窗口处于媒体层之上
        render.setZOrderMediaOverlay(true);
        // The surface callback is added before the renderer is configured.
        render.getHolder().addCallback(surfaceCallback);

        DetectLogger.info(tag, "setRenderView call");
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer. The chooser asks for RGBA 8888 with no depth or stencil buffer.
        render.setEGLContextClientVersion(2);
        render.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        render.setRenderer(new ArRenderer(this));
        // In when-dirty mode a frame is drawn only after requestRender, which startPreview calls
        // once when the camera starts.
        render.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        DetectLogger.info(tag, "setRenderView ret");
        renderView = render;
    }

    String effectContent = null;				// 用于恢复场景时, 重新赋值
    /**
     * The feature set passed to open; it is read again from the detection manager after each
     * effect change.
     */
    private Set<DetectFeature> detectionTypes = null;

    /**
     * 关闭当前特效内容
     */
    public void disableEffectContent() {
        // Queues a DisableStickerTask on the GL thread and blocks up to 600 ms on renderModule's
        // monitor. effectContent is cleared even if the wait timed out, and array[0], which is
        // only logged, may still be null then.
        DetectLogger.info(tag, "disableEffectContent call");
        if (this.renderView == null) {
            return ;
        }

        String[] array = new String[1];
        renderView.queueEvent(new DisableStickerTask(this, array));

        synchronized (this.renderModule) {
            try {
                this.renderModule.wait(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        effectContent = null;
        DetectLogger.info(tag, "disableEffectContent with ret value : " + array[0]);
    }

    /**
     * change effect content
     * @param content effect content
     * @return true -> successful, false -> failed
     */
    public boolean changeEffectContent(String content) {
        DetectLogger.info(tag, "changeEffectContent call: " + content);
        return this.applyEffectContent(content, true);
    }

    /**
     * With wait false (the preview restart path) the task is only queued and false is returned at
     * once, because array[0] is still unset. With wait true, effectContent becomes content only if
     * the task reported success within 600 ms; otherwise it becomes null. Without a render view
     * nothing is queued and false is returned.
     */
    private boolean applyEffectContent(String content, boolean wait) {
        if (this.renderView == null ) {
            return false;
        }

        boolean[] array = new boolean[1];
        array[0] = false;
        this.renderView.queueEvent(new StickerChangeTask(this, content, array));

        if (wait) {
            synchronized (this.renderModule) {
                try {
                    this.renderModule.wait(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            effectContent = (array[0] == false ? null : content);
        }

        // Runs in both cases. With wait false it can run before the queued task has applied the
        // effect.
        detectionTypes = DetectionManager.getInstance().getFeatures();
        DetectLogger.info(tag, "changeEffectContent with ret value : " + array[0]);
        return array[0];
    }

    public void setFrameEffect(String file_path) {

        // A null path is sent as an empty name in rm_set_effect.
        if (file_path == null) {
            file_path = "";
        }
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("name", file_path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = this.command("rm_set_effect", cmdJson.toString());
        DetectLogger.info(tag, "setEffect with retValue : " + retValue);
    }

    //获取屏幕大小
    private Size screenSize = null;

    /**
     * Read from the default display once and then cached. It returns null when there is no
     * context, and close does not clear the cached size.
     */
    final Size getScreenSize() {
        if (screenSize != null) {
            return screenSize;
        }

        if (context == null){
            return null;
        }

        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        screenSize = new Size(width, height);
        return screenSize;
    }

    /**
     * Queues the sprite load on the GL thread and waits up to 600 ms. It returns nothing, and
     * without a render view it does nothing.
     */
    public void addSprite(int index, String spriteName) {
        if (renderView == null) {
            return;
        }
        renderView.queueEvent(new AddSpriteTask(this, index, spriteName));

        synchronized (this.renderModule) {
            try {
                this.renderModule.wait(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭Sprite动画
     * @param index Sprite动画对应的index
     */
    public void removeSprite(int index) {

        if (renderView == null ) {
            return;
        }

        renderView.queueEvent(new RemoveSpriteTask(this, index));

        synchronized (this.renderModule) {
            try {
                this.renderModule.wait(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls renderModule.handleCommand directly with an unprefixed command name, bypassing
     * command(). The sprite calls below and setCamFrameFillRegion do the same, and they run on the
     * caller's thread rather than being queued.
     */
    public void setSpritePlayFrame(int index, int frameIndex) {

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("index", index);
            cmdJson.put("frame_index", frameIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderModule.handleCommand("set_sprite_frame", cmdJson.toString());
    }

    /**
     * 设置Sprite动画的播放速度
     * @param index Sprite动画对应的index
     * @param fps 每秒播放帧数
     */
    public void setSpriteFPS(int index, float fps) {
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("index", index);
            cmdJson.put("fps", fps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderModule.handleCommand("set_sprite_fps", cmdJson.toString());
    }

    /**
     * 获取Sprite动画的总帧数
     * @param index Sprite动画对应的index
     * @return 帧数
     */
    public int getSpriteFrameCount(int index) {
        // Returns 0 unless the reply parses and contains frame_count.
        int[] frameCount = new int[1];
        frameCount[0] = 0;
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("index", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = renderModule.handleCommand("get_sprite_frame_count", cmdJson.toString());
        try {
            JSONObject jsonObject = new JSONObject(retValue);
            if (jsonObject.has("frame_count")) {
                frameCount[0] = jsonObject.getInt("frame_count");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return frameCount[0];
    }

    /**
     * 设置Sprite播放结束后是否循环播放
     * @param index Sprite动画对应的index
     * @param play_loop 是否循环播放
     */
    public void setSpriteLoop(int index, boolean play_loop) {
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("index", index);
            cmdJson.put("loop", play_loop);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cmd_set_sprite_loop = "set_sprite_loop";
        renderModule.handleCommand(cmd_set_sprite_loop, cmdJson.toString());
    }

    /**
     * 设置Sprite动画的位置和大小
     * @param index Sprite动画对应的index
     * @param region Sprite的位置和大小
     */
    public void setSpriteRegion(int index, RectF region) {
        // A null region is ignored; the coordinates are passed on as given, with no range check
        // here.
        if (region == null) {
            return ;
        }

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("index", index);
            cmdJson.put("left", region.left);
            cmdJson.put("top", region.top);
            cmdJson.put("right", region.right);
            cmdJson.put("bottom", region.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderModule.handleCommand("set_sprite_region", cmdJson.toString());
    }

    /**
     * 根据指定的index播放Sprite
     * @param index Sprite动画对应的index
     */
    public void playSprite(int index) {
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("index", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cmd_play_sprite = "play_sprite";
        renderModule.handleCommand(cmd_play_sprite, cmdJson.toString());
    }

    /**
     * 根据Sprite动画对应的index判断是否当前存在
     * @param index Sprite动画对应的index
     */
    public boolean hasSprite(int index) {
        // True only when the reply parses and has has_sprite equal to 1.
        boolean[] hasSprite = new boolean[1];
        hasSprite[0] = false;
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("index", index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = renderModule.handleCommand("has_sprite", cmdJson.toString());
        try {
            JSONObject jsonObject = new JSONObject(retValue);
            if (jsonObject.has("has_sprite")) {
                hasSprite[0] = (jsonObject.getInt("has_sprite") == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasSprite[0];
    }

    /**
     * A null region is ignored; otherwise its four edges go to the renderer unchanged.
     */
    public void setCamFrameFillRegion(RectF region) {
        if (region == null) {
            return ;
        }

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("left", region.left);
            cmdJson.put("top", region.top);
            cmdJson.put("right", region.right);
            cmdJson.put("bottom", region.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        renderModule.handleCommand("set_cam_frame_fill_region", cmdJson.toString());
    }

    /**
     * Each directory getter below falls back to the root plus "model", "filter", "effect" or
     * "sprite" when its own path is null. open sets the root to the app's external files directory
     * plus "qyar" if none was given.
     */
    private String rootDirectory = null;
    private String effectDirectory = null;
    private String filterDirectory = null;
    private String whitenLutPath = "";
    private String modelDirectory = null;
    private String spriteDirectory = null;

    /**
     * The model and filter directories are resolved and pushed once inside open, so a root set
     * after open changes the getters' results but not what was already applied.
     */
    public void setRootDirectoryPath(String rootPath) {
        rootDirectory = rootPath;
    }

    public String getRootDirectoryPath() {
        return rootDirectory;
    }

    /**
     * 设置模型的路径
     * @param filePath 模型的路径
     */
    public void setModelDirectoryPath(String filePath){
        modelDirectory = filePath;
    }

    /**
     * 设置滤镜的路径
     * @param filePath 滤镜的路径
     */
    public void setFilterDirectoryPath(String filePath){
        filterDirectory = filePath;
    }

    /**
     * 设置特效的路径
     * @param filePath 特效的路径
     */
    public void setEffectDirectoryPath(String filePath){
        effectDirectory = filePath;
    }

    /**
     * 获取使用的模型的路径
     * @return 模型的路径
     */
    public String getModelDirectoryPath() {
        // Example: with root "/r" and no model path set, this returns "/r/model". With neither
        // root nor model path set, string concatenation gives "null/model".
        return modelDirectory == null ? getRootDirectoryPath() + File.separator + "model" : modelDirectory;
    }

    /**
     * 获取滤镜的路径
     * @return 滤镜的路径
     */
    public String getFilterDirectoryPath(){
        return filterDirectory == null ? getRootDirectoryPath() + File.separator + "filter" : filterDirectory;
    }

    /**
     * 获取特效的路径
     * @return 特效的路径
     */
    public String getEffectDirectoryPath(){
        return effectDirectory == null ? getRootDirectoryPath() + File.separator + "effect" : effectDirectory;
    }

    /**
     * 获取Sprite的路径
     * @return Sprite的路径
     */
    public String getSpriteDirectoryPath(){
        return spriteDirectory == null ? getRootDirectoryPath() + File.separator + "sprite" : spriteDirectory;
    }

    //动态加载本地lib库

    private static boolean libraryLoaded = false;
    private final int timeoutMillis = 600; //600ms

    /**
     * 是否完成了Library的初始化并打开了Session
     * @return true：完成    false：未完成
     */
    public boolean isOpen() {
        // libraryLoaded is static and shared by all sessions; opened belongs to this session.
        return libraryLoaded && opened;
    }

    public static String getARSDKVersion() {return "1.0.4.27";}


    /**
     * With no config it loads the two bundled libraries by name. Otherwise it loads, in array
     * order, each "files" entry that has a "path", using that absolute path; "name" is only
     * logged. Any Throwable, including UnsatisfiedLinkError or a missing "files" key, marks the
     * library as not loaded and returns false, while libraries loaded before the failure stay
     * loaded.
     */
    public static boolean initLibrary(String json_config) {

        String tag = "ARSession";
        Log.i(tag, "ARSession " + getARSDKVersion() + " initLibrary: " + json_config);

        if (json_config == null || json_config.isEmpty()) {
            try {
                System.loadLibrary("videoar_render");
                System.loadLibrary("video_ar_sdk");
            } catch (Throwable e) {
                e.printStackTrace();
                libraryLoaded = false;
                return false;
            }

            libraryLoaded = true;
            Log.i(tag, "initLibrary succeed with loadLibrary");
            return true;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json_config);
                JSONArray jsonArray = jsonObject.getJSONArray("files");
                
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("path") && object.has("name")) {
                        Log.i(tag, "Try load " + object.getString("name") + ": " + object.getString("path"));
                    }

                    if (object.has("path")) {
                        System.load(object.getString("path"));
                    }

                }

            } catch (Throwable e) {
                e.printStackTrace();
                libraryLoaded = false;
                return false;
            }

            libraryLoaded = true;
            Log.i(tag, "initLibrary succeed");
            return true;
        }
    }

    private native void nativeSetLogLevel(int level);

    /**
     * Applies one level to the Java logger, the native library and the detection manager. The
     * native call needs initLibrary to have succeeded first, or it throws UnsatisfiedLinkError.
     */
    public void setLogLevel(int level) {
        DetectLogger.setLogLevel(level);
        nativeSetLogLevel(level);
        DetectionManager.getInstance().setLogLevel(level);
    }

    /**
     * 打开内部模块(摄像头/渲染/录制), 以及可选的检测模块
     * @param context 上下文
     * @param detectionType 检测类型, 为null时不初始化检测模块
     * @param performanceLevel 传给检测模块的初始化参数
     * @return 是否打开成功
     */
    public boolean open(Context context, Set<DetectFeature> detectionType, String performanceLevel) {

        // Requires a successful initLibrary and a non-null context, which is stored for later
        // permission checks and screen size lookups.
        DetectLogger.info(tag, "AR Session open call, Version: " + getARSDKVersion());
        if (!libraryLoaded) {
            Log.e(tag, "Library not load! Call initLibrary first!");
            return false;
        }

        this.context = context;

        if (rootDirectory == null) {
            rootDirectory = this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "qyar";
        }

        // The checks short-circuit: if camera init fails, the renderer is not initialised and
        // recorder support is not checked. Detection, filter and lut setup below still run, but
        // opened stays false.
        boolean retValue = cameraController.init(context) && renderModule.initialize(context) && captureModule.isSupported();

        // Detection is set up only when a feature set is given. The model directory is resolved at
        // this point, so custom paths must be set before open.
        if (detectionType != null) {
            DetectionManager.getInstance().initLibrary(performanceLevel);
            DetectionManager.getInstance().open(context);
            DetectionManager.getInstance().setModelDir(this.getModelDirectoryPath());
            DetectionManager.getInstance().setFeatures(detectionType);
            DetectionManager.getInstance().enableDetection(true);
            this.detectionTypes = detectionType;
        }

        //设置滤镜路径
        setFilterFileDirectory(this.getFilterDirectoryPath());
        //设置美白lut路径
        applyWhitenLutPath(this.getWhitenLutPath());

        //给予默认的callback
        this.callback = new DefaultCallback(this);
        // opened follows the module checks alone; detection setup does not affect it.
        opened = ((retValue == true) ? true : false);

        DetectLogger.info(tag, "AR Session open ret value is " + retValue);

        return retValue;
    }

    private Context context = null;

    private boolean opened = false;
    /**
     * True after a successful startPreview until stopPreview. pausePreview leaves it set, so
     * resumePreview can restart the camera.
     */
    boolean previewing = false;
    /**
     * Preview size that OnDetect normalises against; the defaults stay until a startPreview gets a
     * texture.
     */
    private int previewWidth = 720;
    private int previewHeight = 1280;
    /**
     * When false, close leaves the shared detection manager open.
     */
    private boolean needCloseDetection = true;

    public void setNeedCloseDetection(boolean needClose) {
        needCloseDetection = needClose;
    }

    /**
     * 释放底层的开辟的空间
     */
    public void close() {
        // Tears down in this order: capture, effect content, preview, camera, detection, recorder
        // and renderer. disableEffectContent runs while renderView is still set, because it
        // returns early without one.
        DetectLogger.info(tag, "AR session close call");

        if (capturing) {
            stopCapture();
        }

        if(effectContent != null) {
            disableEffectContent();
        }

        if(previewing) {
            stopPreview();
        }

        cameraController.release();

        if(needCloseDetection) {
            DetectionManager.getInstance().close();
        }

        captureModule.release();
        renderModule.release();

        context = null;

        opened = false;

        // The closer task is queued before onPause. The view reference and surface callback are
        // dropped afterwards, so setRenderView must be called again before the next preview.
        if (renderView != null) {
            renderView.queueEvent(new ArSessionCloser(this));
            renderView.onPause();
            renderView.getHolder().removeCallback(surfaceCallback);
            renderView = null;
        }

        callback = null;
        DetectLogger.info(tag, "AR session closed");
    }

    /**
     * 通用命令设置接口
     * 每个Module命令以特定前缀区分:
     *     cm_ 摄像头控制, rm_ 渲染, cp_ 视频录制
     */
    public String command (String cmd, String json_param) {

        // cm_ goes to the camera controller, rm_ to the renderer and cp_ to the recorder's string
        // parameter lookup. Any other prefix returns an empty string, which the JSON-parsing
        // callers treat as a failure and turn into 0 or false.
        String ret = "";

        if (cmd.startsWith("cm_")) {
            //camera interface handle, cmd:cm_ return run result string
            ret = cameraController.handleCommand(cmd, json_param);
        }
        else if (cmd.startsWith("rm_")) {
            //render interface handle, cmd:rm_ return run result string
            ret = renderModule.handleCommand(cmd, json_param);
        }
        else if (cmd.startsWith("cp_")) {
            //videocapture interface handle, cmd:cp_ return run result string
            ret = captureModule.getStringParam(cmd, json_param);
        }
        return ret;
    }


    // frames per fps measurement
    private static final int FPS_DUR = 30;
    /**
     * Only fps is guarded by the session lock; the timestamp and counter are touched only inside
     * updateFps.
     */
    private long lastFpsTime;
    private int fpsFrameCounter;
    private float fps;

    /**
     * The first call only records a start time; after that fps is recomputed on every 30th call.
     * Example: 30 frames over 1500 ms give 1000*30/1500 = 20 fps. A 0 ms span gives Infinity,
     * since the division is done in float.
     */
    final void updateFps() {
        long now;
        if (lastFpsTime == 0) {
            now = SystemClock.elapsedRealtime();
        } else {
            if (++fpsFrameCounter != FPS_DUR) return;

            now = SystemClock.elapsedRealtime();
            final long dur = now - lastFpsTime;

            // Uses the same monitor as startPreview and stopPreview, so it waits while either of
            // them is running.
            synchronized (this) {
                fps = 1000.0f * FPS_DUR / dur;
            }
        }
        lastFpsTime = now;
        fpsFrameCounter = 0;
    }

    public float getFPS() {
        synchronized (this) {
            return fps;
        }
    }

    /**
     * Each constant is mapped to its pixel size by resolvePresetSize; the listing order has no
     * other meaning.
     */
    public enum PreviewPresets {
        PreviewPreset_1920x1080,
        PreviewPreset_1280x960,
        PreviewPreset_1280x720,
        PreviewPreset_960x540,
        PreviewPreset_720x540,
        PreviewPreset_720x480,
        PreviewPreset_640x480,
    };

    /**
     * Frame counters and flags shared with the listener objects created in startPreview.
     * previewFrameCount and frameReady are reset on each successful start.
     */
    int renderFrameCount = 0;
    int previewFrameCount = 0;
    boolean frameReady = false;
    /**
     * Set false by pausePreview and true by resumePreview when that call does not restart the
     * camera.
     */
    boolean previewResumable = false;

    /**
     * 开始预览，以下列预设参数开始摄像头
     * @param preset 预设
     * @return 是否预览
     */
    public boolean startPreview(PreviewPresets preset) {
        // Runs under the session lock. Steps in order: the open check, the camera permission check
        // (skipped when there is no context), the render texture, then doStopPreview to release
        // any earlier preview before the new size is stored and the camera is bound.
        synchronized (this) {

            Size size = resolvePresetSize(preset);
            int width = size.width;
            int height = size.height;
            DetectLogger.info(tag, "startPreview [preset " + preset + "] [w " + width + " / h " + height + "] call");

            if (!opened) {
                return false;
            }

            boolean retValue = false;

            // check camera permission
            if (null != context) {
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    DetectLogger.warn(tag, "No Camera permission!");
                    if (callback != null) {
                        callback.OnStats("{\"preview_error\":\"No Camera permission!\"}");
                    }

                    return false;
                }
            }

            SurfaceTexture previewTexture = renderModule.getSurfaceTexture();
            // Without a texture from the renderer it returns false, leaving the camera, the preset
            // and the stored size unchanged.
            if (previewTexture == null) {
                DetectLogger.info(tag, "GetPreviewTexture failed ,because the return surfaceTexture is null");
                return retValue;
            }

            // bind the camera.
            doStopPreview();

            // The preset and size are stored before the camera call, so they keep the new values
            // even if the camera then fails to start.
            previewPreset = preset;
            previewHeight = height;
            previewWidth = width;

            retValue = cameraController.startPreview(previewTexture, previewWidth, previewHeight);
            if (retValue) {
                // On success the session joins the detection callbacks and installs fresh camera
                // event, state and texture listeners. Each restart creates new listener objects.
                DetectionManager.getInstance().addCallback(this);
                previewing = true;
                interestPointActive = false;
                frameReady = false;

                previewFrameCount = 0;
                cameraController.setEventListener(new CameraEventHandler(this));
                cameraController.setStateListener(new ShakeHandler(this));
                renderModule.setEventListener(new PreviewTextureHandler(this));
                setFrameAvailableListener(previewTexture);
                // Requests a single frame right away; configureRenderOrientation then passes the
                // preview size and rotation to the renderer.
                renderView.requestRender();
                configureRenderOrientation();
                // reapply the current effect content without waiting
                if (this.effectContent != null) {
                    applyEffectContent(this.effectContent, false);
                }
            }
            DetectLogger.info(tag, "StartPreview retvalue :" + retValue);
            return retValue;
        }
    }

    /**
     * stop preview
     */
    public void stopPreview() {
        // Clears previewing, unlike pausePreview, so resumePreview will not restart the camera
        // afterwards.
        synchronized (this) {
            DetectLogger.info(tag, "stopPreview call");
            doStopPreview();
            previewing = false;

            DetectLogger.info(tag, "stopPreview ret");
        }
    }

    /**
     * Detaches the detection callback and the camera event listener before stopping the camera.
     * The state and texture listeners stay set, and previewing is unchanged.
     */
    private void doStopPreview() {
        DetectLogger.info(tag, "doStopPreview");
        DetectionManager.getInstance().removeCallback(this);
        cameraController.setEventListener(null);
        cameraController.stopPreview();
    }

    /**
     * Stops the camera but keeps previewing and the preset, so resumePreview can restart at the
     * same size.
     */
    public void pausePreview() {

        DetectLogger.info(tag, "pausePreview call");
        doStopPreview();
        previewResumable = false;
        paused = true;
    }

    boolean paused = false;
    /**
     * Only when this is true, and preview was active, does resumePreview restart the camera at
     * once.
     */
    boolean resumeRequested = false;

    /**
     * Clears paused. It restarts only when a resume was requested and preview was active;
     * otherwise it marks the preview as resumable and reports success without touching the camera.
     */
    public boolean resumePreview() {

        DetectLogger.info(tag, "resumePreview call");

        paused = false;
        if (!resumeRequested || !previewing) {
            previewResumable = true;
            return true;
        }

        return startPreview(previewPreset);
    }


    /**
     * The last preset passed to a startPreview that obtained a texture; resumePreview uses it
     * again.
     */
    PreviewPresets previewPreset = PreviewPresets.PreviewPreset_1280x720;
    /**
     * Starts at 2 and changes only when setDisplayScaleMode accepts a value.
     */
    private int displayScaleMode = 2;

    public int getDisplayScaleMode() {
        return displayScaleMode;
    }

    /**
     * 根据摄像头和屏幕方向设置渲染的摄像头参数
     */
    final void configureRenderOrientation() {

        // The controller must already have a preview size; onCameraChanged checks this, and
        // startPreview calls this method only after the camera has started.
        Camera.Size camera = cameraController.getPreviewSize();
        int camera_ort = cameraController.getCameraOrientation();
        int camera_display_ort = cameraController.getDisplayOrientation();
        int display_ort = cameraController.getDisplayRotation();
        int sensor_ort = cameraController.getRotationDegrees();
        int pos = cameraController.getCameraFacing();

        DetectLogger.info(tag, "camera info " + camera.width + "x" + camera.height + " , camera_ort " +
                camera_ort + ", camera_display_ort " + camera_display_ort + ", sensor_ort " + sensor_ort +
                ", display_ort " + display_ort + ", pos " + pos);

        //rotation: 0, 90, 180, 270
        int rotation = (sensor_ort + display_ort) % 360;

        // Example: camera_ort 90 and display_ort 0 give (90+0)%180 = 90, so isPortrait is false
        // and a 1280x720 preview reaches the renderer as 720 wide and 1280 high. With sensor_ort
        // 90 the rotation is (90+0)%360 = 90.
        boolean isPortrait = ((camera_ort + display_ort) % 180) == 0;
        boolean isBack = pos == 0;
        if (!isPortrait) {
            this.renderModule.setCameraInfo(camera.height, camera.width, rotation, isBack);
        } else {
            this.renderModule.setCameraInfo(camera.width, camera.height, rotation, isBack);
        }
    }

    // the camera was switched or turned: the renderer gets its new size and rotation
    final void onCameraChanged() {
        // Skipped when not previewing or when the controller has no preview size yet.
        if (previewing && cameraController.getPreviewSize() != null) {
            configureRenderOrientation();
        }
    }

    final void drawFrame() {
        // After close, opened is false and frames are not drawn.
        if (opened) {
            renderModule.drawFrame();
        }
    }

    /**
     * Always releases the previous GL state first, then initialises for the new surface size. That
     * size is recorded as the video size whatever the renderer's reply says.
     */
    String initializeGl(int width, int height) {
        uninitializeGl();
        DetectLogger.info(tag, "initializeGl call w " + width + " h " + height);
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("w", width);
            cmdJson.put("h", height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = command("rm_initialize_gl", cmdJson.toString());
        DetectLogger.info(tag, "initializeGl with retvalue : " + retValue);
        videoWidth = width;
        videoHeight = height;
        return retValue;
    }

    final void uninitializeGl() {
        DetectLogger.info(tag, "uninitializeGl call");
        String retValue = command("rm_uninitialize_gl", "{}");
        DetectLogger.info(tag, "uninitializeGl with retvalue : " + retValue);
    }

    /**
     * Called on each successful startPreview; the new listener replaces any earlier one on the
     * texture.
     */
    void setFrameAvailableListener(SurfaceTexture texture) {
        texture.setOnFrameAvailableListener(new FrameAvailableListener(this));
    }



    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //美颜

    private String setFilterFileDirectory(String path) {
        // Called once from open with the resolved filter directory.
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("filter_file_directory", path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = this.command("rm_set_filter_file_directory", cmdJson.toString());
        DetectLogger.info(tag, "setFilterFileDirectory with retvalue :" + retValue);
        return retValue;
    }

    /**
     * 设置削脸的等级
     * @param level 削脸等级
     */
    public void setCutFaceLevel(int level){

        // The distortion setters all share rm_set_distortion_level and differ only in the JSON
        // key, so each call changes one level.
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("cut_face_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cmd_set_distortion_level = "rm_set_distortion_level";
        command(cmd_set_distortion_level, cmdJson.toString());
    }

    /**
     * 获得削脸的等级
     * @return 削脸等级
     */
    public int getCutFaceLevel(){
        // Distortion getters send the key they want with a placeholder value (the key's own name
        // or an empty string) and read the same key back. A missing key or an unparsable reply
        // yields 0.
        JSONObject object = new JSONObject();
        try {
            object.put("cut_face_level", "cut_face_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("cut_face_level")){
                level = jsonObject.getInt("cut_face_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 设置磨皮的等级
     * @param skinLevel 磨皮等级
     */
    public void setSmoothSkinLevel(int skinLevel) {

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("smooth_skin_level", skinLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The level is passed as given; no range is checked here.
        command("rm_set_smooth_skin_level", cmdJson.toString());
    }

    /**
     * 获取磨皮的等级
     * @return 磨皮等级
     */
    public int getSmoothSkinLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("smooth_skin_level", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the reply lacks smooth_skin_level or cannot be parsed.
        String ret = this.command("rm_get_smooth_skin_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if (jsonObject.has("smooth_skin_level")) {
                level = jsonObject.getInt("smooth_skin_level");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 设置美白的级别
     * @param whitenLevel 美白的级别
     */
    public void setWhitenLevel(int whitenLevel) {

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("whiten_level", whitenLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The level is passed as given; no range is checked here.
        command("rm_set_whiten_level", cmdJson.toString());
    }

    /**
     * 获得美白的级别
     * @return 美白的级别
     */
    public int getWhitenLevel() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("whiten_level", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the reply lacks whiten_level or cannot be parsed.
        String jsonretValue = this.command("rm_get_whiten_level", jsonObject.toString());
        int whiten_level = 0;
        try {
            JSONObject retjsonObject = new JSONObject(jsonretValue);
            if(retjsonObject.has("whiten_level")){
                whiten_level = retjsonObject.getInt("whiten_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return whiten_level;
    }

    /**
     * 设置美白lut路径
     * @param lutFilePath lut文件的路径
     */
    public void setWhitenLutPath(String lutFilePath) {
        // Stores the path and pushes it to the renderer at once. open also pushes the stored path,
        // so a path set before open is applied at that point.
        whitenLutPath = lutFilePath;
        applyWhitenLutPath(whitenLutPath);

    }

    /**
     * 获得美白lut的路径
     * @return lut的路径
     */
    public String getWhitenLutPath() {
        return whitenLutPath;
    }

    // sends the current whitenLutPath field to the render module
    private String applyWhitenLutPath(String lutFilePath) {
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("lut_path", whitenLutPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_set_whiten_lut_path", cmdJson.toString());
        DetectLogger.info(tag, "rm_set_whiten_lut_path with retvalue :" + ret);

        return ret;
    }

    /**
     * Cached for getClipAspectRatio. It starts at 9/16 = 0.5625 and is updated after the renderer
     * command, whatever the reply.
     */
    private double clipAspectRatio = 9.0 / 16.0;

    /**
     * 设置裁剪显示的比例
     * 0.5625为16:9比例
     * @param aspectRatio 裁剪显示的比例
     */
    public void setClipAspectRatio(double aspectRatio) {

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("ratio", aspectRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DetectLogger.info(tag, "setClipAspectRatio call : " + aspectRatio);
        String retulValue = command("rm_set_aspect_ratio", cmdJson.toString());
        DetectLogger.info(tag, "setClipAspectRatio with ret value : " + retulValue);

        clipAspectRatio = aspectRatio;
    }

    /**
     * 设置摄像头画面的渲染比例
     * @param scale 渲染比例
     */
    public void setCameraRenderRatio(float scale) {
        // The ratio goes to the camera controller directly and to the renderer through command().
        // A NaN ratio makes put throw, and an empty object then reaches the renderer.
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("camera_render_ratio", scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraController.setCameraRenderRatio(scale);
        String retValue = command("rm_camera_render_ratio", cmdJson.toString());
        DetectLogger.info(tag, "setCameraRenderRatio :" + scale + " and the ret values is: " + retValue);
    }

    public double getClipAspectRatio() {
        return clipAspectRatio;
    }

    /** 滤镜
     * @param filterName 滤镜文件路径名, null表示清除
     *
     */
    public void setDisplayFilter(String filterName) {
        // null is sent as an empty path. processImage passes null here to reset the filter after
        // rendering.
        if (null == filterName) {
            filterName = "";
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("path", filterName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String ret = this.command("rm_set_filter", jo.toString());
        DetectLogger.info(tag, "setDisplayFilter with retvalue : " + ret);

    }

    /**
     * Sends two filter paths and a percent in one rm_set_filter_ex command. A null path is sent as
     * an empty string, and percent is not range-checked here.
     */
    public void setDisplayFilter(String path_one, String path_theOther, int percent) {
        if (path_one == null) {
            path_one = "";
        }

        if (path_theOther == null) {
            path_theOther = "";
        }
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("path_one", path_one);
            cmdJson.put("path_theOther", path_theOther);
            cmdJson.put("percent", percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = this.command("rm_set_filter_ex", cmdJson.toString());
        DetectLogger.info(tag, "setDisplayFilterEx with retvalue : " + retValue);
    }


    /**
     * 额头拉伸
     * @param level 额头拉伸等级
     */
    public void setStretchForeheadLevel(int level){

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("stretch_forehead_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cmd_set_distortion_level = "rm_set_distortion_level";
        command(cmd_set_distortion_level, cmdJson.toString());
    }

    /**
     * 获得额头拉伸等级
     * @return 额头拉伸等级
     */
    public int getStretchForeheadLevel(){
        JSONObject object = new JSONObject();
        try {
            object.put("stretch_forehead_level", "stretch_forehead_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("stretch_forehead_level")){
                level = jsonObject.getInt("stretch_forehead_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 下巴拉伸
     * @param level 下巴拉伸等级
     */
    public void setStretchChinLevel(int level){

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("stretch_chin_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String cmd_set_distortion_level = "rm_set_distortion_level";
        command(cmd_set_distortion_level, cmdJson.toString());
    }

    /**
     * 获得下巴拉伸等级
     * @return 下巴拉伸等级
     */
    public int getStretchChinLevel(){
        JSONObject object = new JSONObject();
        try {
            object.put("stretch_chin_level", "stretch_chin_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("stretch_chin_level")){
                level = jsonObject.getInt("stretch_chin_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 瘦脸
     * @param level 瘦脸等级
     */
    public void setSlimFaceLevel(int level) {
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("slim_face_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", cmdJson.toString());
    }

    /**
     * 获得瘦脸等级
     * @return 瘦脸等级
     */
    public int getSlimFaceLevel(){
        JSONObject object = new JSONObject();
        try {
            object.put("slim_face_level", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("slim_face_level")){
                level = jsonObject.getInt("slim_face_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 缩鼻
     * @param level 缩鼻等级
     */
    public void setNarrowNoseLevel(int level){
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("narrow_nose_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", cmdJson.toString());
    }

    /**
     * 获得缩鼻等级
     * @return 缩鼻等级
     */
        public int getNarrowNoseLevel(){
        JSONObject object = new JSONObject();
        try {
            object.put("narrow_nose_level", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("narrow_nose_level")){
                level = jsonObject.getInt("narrow_nose_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 长鼻
     * @param level 长鼻等级
     */
    public void setLengthenNoseLevel(int level){
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("lengthen_nose_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", cmdJson.toString());
    }

    /**
     * 获得长鼻等级
     * @return 长鼻等级
     */
    public int getLengthenNoseLevel(){
        JSONObject object = new JSONObject();
        try {
            object.put("lengthen_nose_level", "lengthen_nose_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("lengthen_nose_level")){
                level = jsonObject.getInt("lengthen_nose_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 大眼
     * @param level 大眼等级
     */
    public void setEnlargeEyeLevel(int level){
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("enlarge_eye_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", cmdJson.toString());
    }

    /**
     * 获得大眼等级
     * @return 大眼等级
     */
    public int getEnlargeEyeLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("enlarge_eye_level", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if (jsonObject.has("enlarge_eye_level")) {
                level = jsonObject.getInt("enlarge_eye_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 眼角倾斜
     * @param level 眼角倾斜等级
     */
    public void setSlantCanthusLevel(int level){
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("slant_canthus_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", cmdJson.toString());
    }

    /**
     * 获得眼角倾斜等级
     * @return 眼角倾斜等级
     */
    public int getSlantCanthusLevel(){
        JSONObject object = new JSONObject();
        try {
            object.put("slant_canthus_level", "slant_canthus_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("slant_canthus_level")){
                level = jsonObject.getInt("slant_canthus_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 嘴部拉伸
     * @param level 嘴部拉伸等级
     */
    public void setStretchMouthLevel(int level){
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("stretch_mouth_level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", cmdJson.toString());
    }

    /**
     * 获得嘴部拉伸等级
     * @return 嘴部拉伸等级
     */
    public int getStretchMouthLevel(){
        JSONObject object = new JSONObject();
        try {
            object.put("stretch_mouth_level", "stretch_mouth_level");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ret = this.command("rm_get_distortion_level", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("stretch_mouth_level")){
                level = jsonObject.getInt("stretch_mouth_level");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 设置滤镜强度
     * @param intensity 滤镜的强度
     */
    public void setFilterIntensity(int intensity){
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("filter_intensity", intensity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The intensity is passed as given; no range is checked here.
        command("rm_set_filter_intensity", cmdJson.toString());
    }

    /**
     * 获得滤镜的强度
     * @return 滤镜的强度
     */
    public int getFilterIntensity(){
        JSONObject object = new JSONObject();
        try {
            object.put("filter_intensity", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the reply lacks filter_intensity or cannot be parsed.
        String ret = this.command("rm_get_filter_intensity", object.toString());
        int level = 0;
        try {
            JSONObject jsonObject = new JSONObject(ret);
            if(jsonObject.has("filter_intensity")){
                level = jsonObject.getInt("filter_intensity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * 设置DisplayScaleMode 裁剪的模式
     * @param scaleMode 取值0~2, 超出范围时忽略
     */
    public void setDisplayScaleMode(int scaleMode){

        // Values outside 0 to 2 are ignored without any report and leave displayScaleMode
        // unchanged. Accepted values are cached after the command, whatever its reply.
        if (scaleMode > 2 || scaleMode < 0){
            return;
        }
        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("mode", scaleMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DetectLogger.info(tag, "setDisplayScaleMode call : " + scaleMode);
        String retValue = command("rm_set_scale_mode", cmdJson.toString());
        DetectLogger.info(tag, "setDisplayScaleMode with ret value : " + retValue);

        displayScaleMode = scaleMode;
    }

}
