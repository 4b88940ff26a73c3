/*
 * Holds one VideoEncoderCore for the current recording, along with the parameters it was started
 * with. start creates the encoder for a file in a given directory, replacing any existing file,
 * and routes encoder status through CaptureCallbackBridge to the RecordListener. stop asks the
 * encoder to stop, drains it, releases it and drops it, so the next recording needs a new start.
 * getSurface exposes the encoder's input surface, or null when there is no encoder.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.view.Surface;

import com.iqiyi.videoar.video_ar_sdk.capture.VideoEncoderCore;

import java.io.File;
import java.io.IOException;

public class VideoRecorder {
    /**
     * Package-private so CaptureCallbackBridge can read it on each status; while it is null,
     * statuses are dropped.
     */
    RecordListener listener;
    private int mode = 1;
    private int progress;
    private int width;
    private int height;
    private int rotation;
    private final String tag = VideoRecorder.class.getSimpleName();
    private VideoEncoderCore recorder = null;
    private boolean recording = false;

    public int getMode() {
        return this.mode;
    }

    /**
     * Returns an empty string for every key, so cp_ commands routed here by ScreenCaptureSession
     * yield nothing.
     */
    public String getStringParam(String key, String params) {
        return "";
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setListener(RecordListener recordListener) {
        this.listener = recordListener;
    }

    /**
     * Drains pending encoder output with the given pause flag; does nothing without an encoder and
     * swallows any failure.
     */
    public void setPaused(boolean paused) {
        if (this.recorder != null) {
            try {
                this.recorder.drainEncoder(paused, true);
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public float getCaptureTime() {
        return this.recorder.getSpeed();
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public boolean isSupported() {
        return true;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRotation() {
        return this.rotation;
    }

    /**
     * If the encoder constructor throws IOException, returns false with recording left unchanged.
     * By then the size, rotation and mode fields are already updated and any old file is deleted.
     */
    public boolean start(String directory, String fileName, int width, int height, int bitrate, int rotation, float speed, boolean recordAudio, int fps, int keyFrameMode, String audioFile, int mode) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.mode = mode;
        File file = new File(directory, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            this.recorder = new VideoEncoderCore(width, height, bitrate, file, speed, recordAudio, fps, keyFrameMode, audioFile);
        }
        catch (IOException e) {
            return false;
        }
        this.recorder.setListener(new CaptureCallbackBridge(this));
        // progress restarts at 0 for each recording.
        this.progress = 0;
        this.recording = true;
        return true;
    }

    public Surface getSurface() {
        try {
            if (this.recorder != null) {
                return this.recorder.getInputSurface();
            }
            return null;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Stops only if recording, then drops the listener so no later status is forwarded.
     */
    public void release() {
        if (this.recording) {
            this.stop();
        }
        this.listener = null;
    }

    public void stop() {
        // recording is cleared before the encoder is touched, so isRecording reads false while
        // teardown runs.
        this.recording = false;
        if (this.recorder != null) {
            this.recorder.requestStop();
            // Draining and releasing hold this object's monitor, so overlapping calls run them one
            // at a time.
            synchronized (this) {
                try {
                    // The final drain comes before release; the separate try blocks let release
                    // run even if draining throws.
                    this.recorder.drainEncoder(true, false);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    this.recorder.release();
                    this.recorder.setListener(null);
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // With the encoder gone, getSurface returns null, and start must run again before
            // recording.
            this.recorder = null;
        }
    }

    public static interface RecordListener {
        public void onStatus(String status);
    }

}
