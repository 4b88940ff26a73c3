/*
 * Wraps a VideoEncoderCore that records to a file. StartCapture creates the encoder for the given
 * size, rotation, rate and audio options and forwards its stats to the ICaptureCallback. SaveFrame
 * drains encoded output, and StopCapture quits, drains to end of stream and releases the encoder.
 * Frame number, size and rotation are only stored here for callers.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.view.Surface;

import com.iqiyi.videoar.video_ar_sdk.capture.VideoEncoderCore;

import java.io.File;
import java.io.IOException;

public class CaptureModule {
    public interface ICaptureCallback {
        public void OnStats(String bodyData);
    }

    private final String logTag = this.getClass().getSimpleName();

    /**
     * Stays set after StopCapture releases it; only a later StartCapture replaces it.
     */
    private VideoEncoderCore encoder = null;
    private ICaptureCallback callback;

    private boolean capturing = false;
    private int frameNumber;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;

    public void Close() {
    }

    public String Command(String cmd, String data) {
        String result = "";
        return result;
    }

    public Surface GetInputSurface() {
        if (encoder != null)
            return encoder.getInputSurface();
        else
            return null;
    }

    /**
     * Needs an encoder from StartCapture; with none it throws NullPointerException.
     */
    public float GetRecordSpeed()
    {
        return this.encoder.getRecordSpeed();
    }

    public boolean IsCapturing() {
        return capturing;
    }

    public boolean Open() {
        return true;
    }

    public void SaveFrame(boolean endOfStream) {
        if (encoder != null) {
            try {
                encoder.drainEncoder(endOfStream, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void SetCallback(ICaptureCallback callback) {
        this.callback = callback;
    }

    /**
     * Deletes any existing file at basePath/filename before the encoder opens it. An IOException
     * returns false and leaves capturing unchanged. videoRotation records sensorRotation, while
     * rotation goes to the encoder.
     */
    public boolean StartCapture(String basePath, String filename, int width, int height, int rotation, int sensorRotation, float rate, boolean disableAudio, int audioCodecType, int audioRate, String customAudioFile) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = sensorRotation;
        File out = new File(basePath, filename);
        if (out.exists()) out.delete();

        try {
            encoder = new VideoEncoderCore(width, height, rotation, out, rate,disableAudio, audioCodecType, audioRate,customAudioFile);
        } catch (IOException e) {
            return false;
        }

        encoder.SetCallback(new VideoEncoderCore.IEncodeCallback() {
            @Override
            public void OnStats(String bodyData) {
                if (callback != null)
                    callback.OnStats(bodyData);
            }
        });

        frameNumber = 0;

        this.capturing = true;
        return true;
    }

    /**
     * Clears the flag first, then quits, drains with end of stream and releases. Each step logs
     * its own failure, so release still runs when the drain throws.
     */
    public void StopCapture() {
        this.capturing = false;
        if (encoder != null) {
            encoder.quit();

            synchronized (this) {
                try {
                    encoder.drainEncoder(true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    encoder.release();
                    encoder.SetCallback(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getVideoFrameNumber() {
        return frameNumber;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoFrameNumber(int frameNumber) {
        this.frameNumber = frameNumber;
    }
}
