/*
 * Render task that sizes the viewport to the encoder, clears, and draws the given texture full
 * frame using the module's aspect ratio and the encoder's mode and rotation, then draws the
 * overlay sprites on top.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.opengl.GLES20;

/**
 * Draws a texture full frame at the encoder's size, followed by the overlay sprites.
 */
class RenderFrameTask implements RenderModule.RenderTask {

    final RenderModule module;
    final int textureId;

    RenderFrameTask(RenderModule module, int textureId) {
        this.module = module;
        this.textureId = textureId;
    }

    @Override
    public void render() {
        // The viewport follows the encoder rather than the screen, so the output matches the
        // encoded frame size.
        GLES20.glViewport(0, 0, this.module.encoder.getWidth(), this.module.encoder.getHeight());
        GlUtil.checkGlError("glViewPort");
        GLES20.glClear(16384);
        this.module.nativeDrawFullFrame(this.textureId, GlUtil.IDENTITY_MATRIX, (float) this.module.aspectRatio, this.module.encoder.getMode(), this.module.encoder.getRotation(), true, false);
        // Drawn after the full frame so the sprites appear above it.
        this.module.nativeDrawOverlaySprite();
    }
}
