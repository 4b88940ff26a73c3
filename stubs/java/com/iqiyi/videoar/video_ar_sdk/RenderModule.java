/* A stand-in for the AR SDK's native OpenGL renderer (libvideoar_render, not served by any registry), not the real engine: it keeps the settings ARSession sends it and answers them back, hands the camera a texture, and draws no effects. */
package com.iqiyi.videoar.video_ar_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Iterator;

import org.json.JSONObject;

class RenderModule {

    interface CommandListener {
        void onStats(String stats);
    }

    private final JSONObject settings = new JSONObject();
    private SurfaceTexture surfaceTexture;
    private CommandListener listener;

    boolean initialize(Context context) {
        surfaceTexture = new SurfaceTexture(0);
        return true;
    }

    void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    void setEventListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Setters (names holding "set", "add", "change", "enable") store their values; getters answer
     * the stored values of the keys they name; the rest answer result 1.
     */
    String handleCommand(String cmd, String param) {
        try {
            JSONObject in = new JSONObject(param == null || param.isEmpty() ? "{}" : param);
            if (cmd.contains("_get_") || cmd.startsWith("get_") || cmd.startsWith("has_")) {
                JSONObject out = new JSONObject();
                for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    out.put(key, settings.opt(key));
                }
                return out.toString();
            }
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                settings.put(key, in.get(key));
            }
        } catch (Exception e) {
            return "{\"result\":0}";
        }
        return "{\"result\":1}";
    }

    void setCameraInfo(int width, int height, int rotation, boolean isBack) {
    }

    void setTimeScale(int frameRate) {
    }

    void setStartTime(long startTime) {
    }

    void setEncoder(VideoRecorder recorder) {
    }

    void onFrameAvailable() {
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (Exception ignored) {
            }
        }
    }

    void drawFrame() {
    }

    void takePicture(File file) {
        if (listener != null) {
            listener.onStats("{\"take_picture_fail\":\"" + file + "\"}");
        }
    }

    /**
     * The frame comes back as it went in (RGBA), with no effect drawn.
     */
    Bitmap renderStill(byte[] rgba, int width, int height, String config) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        return bitmap;
    }
}
