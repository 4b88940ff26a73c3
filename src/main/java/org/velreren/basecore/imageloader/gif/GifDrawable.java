/*
 * Plays an animated GIF as an Android Drawable by pulling frames from a GifDecoder one draw at a
 * time. While running, each draw call advances the decoder, draws the new frame scaled into
 * destRect, and schedules invalidateTask for when that frame's delay ends, so the redraw that
 * follows shows the next frame. When not running, draw repeats the last frame it had, starting
 * with the supplied first frame. start, stop and visibility changes all go through setAction and
 * dispatchAction, which map an integer action code onto the running, finished and frame-position
 * state. GifState holds the shared inputs and lets the drawable framework create copies, each with
 * its own decoder.
 */
package org.velreren.basecore.imageloader.gif;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;

import org.velreren.basecore.imageloader.gif.decoder.GifDecoder;

public class GifDrawable extends Drawable implements Animatable {

    public static final String TAG = GifDrawable.class.toString();

    private final Paint paint;
    private final Rect destRect = new Rect();

    private boolean boundsChanged;
    /**
     * These boxed flags are read through auto-unboxing; both are assigned at declaration and only
     * ever set to true or false, so unboxing never sees null.
     */
    private Boolean running = true;
    private Boolean finished = false;
    private GifState state;
    private int action = -1;
    /**
     * Set to -1 by the constructor and by reset; draw treats -1 as loop forever.
     */
    private int maxLoops;
    /**
     * Counts completed passes. It starts at -1 and goes up each time the last frame is drawn, so
     * after the first full pass it is 0.
     */
    private int loopIndex = -1;
    private int currentFrame = 0;
    /**
     * Read once from the decoder at construction and never refreshed.
     */
    private final int frameCount;
    private long lastFrameTime;
    private long nextFrameTime; // The global time in uptimeMillis when we should display the next frame.
    private long frameDelay;
    private GifDecoder decoder;
    private Bitmap frameBitmap = null;

    private Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    public GifDrawable(Context context, int screenWidth, int screenHeight, GifHeader header, byte[] data, Bitmap firstFrame, boolean autoplay) {
        // Wraps the raw inputs in a fresh GifState. The delegated constructor already sets up the
        // decoder, so only the running flag is changed here.
        this(new GifState(header, data, context, screenWidth, screenHeight, firstFrame));
        if (autoplay) {
            this.running = true;
        } else {
            this.running = false;
        }
    }

    public GifDrawable(GifState state) {

        if (state == null) {
            throw new NullPointerException("GifState must not be null");
        }

        this.state = state;
        decoder = new GifDecoder();
        paint = new Paint();
        // The drawable owns its own decoder, fed from the shared state, so copies made through
        // GifState advance independently.
        decoder.setData(state.header, state.data);
        frameCount = decoder.getFrameCount();
        maxLoops = -1;
        // Until the first running draw, the first frame is the displayed bitmap.
        frameBitmap = state.firstFrame;
        currentFrame = 0;
    }

    @Override
    public void draw(Canvas canvas) {

        // Nothing is drawn once finished
        if (finished) {
            return;
        }

        // Calculate our bounds, if we have to
        if (boundsChanged) {
            // Recomputed only after onBoundsChange. It fits the intrinsic first-frame size into
            // the current bounds with the given gravity value and caches the result in destRect
            // for every later draw.
            Gravity.apply(8, getIntrinsicWidth(), getIntrinsicHeight(), getBounds(), destRect);
            boundsChanged = false;
        }

        if (running) {
            // The decoder is advanced first, and the index and delay are then read for the frame
            // just obtained, keeping bitmap, index and delay in step.
            decoder.advance();
            frameBitmap = decoder.getNextFrame();
            currentFrame = decoder.getCurrentFrameIndex();
            lastFrameTime = SystemClock.uptimeMillis();
            frameDelay = decoder.getDelay(currentFrame);
            nextFrameTime = lastFrameTime + frameDelay;
            canvas.drawBitmap(frameBitmap, null, destRect, paint);
            if (currentFrame == (getFrameCount() - 1)){
                loopIndex++;
            }
            // A maxLoops of -1 disables the limit. Otherwise playback stops once loopIndex passes
            // it, and no further redraw is scheduled, so the animation rests on the frame just
            // drawn.
            if (loopIndex > maxLoops && maxLoops != -1){
                stop();
            }else {
                // scheduleSelf takes an uptimeMillis time, which matches how nextFrameTime was
                // computed from SystemClock.uptimeMillis.
                scheduleSelf(invalidateTask, nextFrameTime);
            }
        } else {
            canvas.drawBitmap(frameBitmap, null, destRect, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic size comes from the first frame, not from the width and height kept in
        // GifState.
        return state.firstFrame.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return state.firstFrame.getWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsChanged = true;
    }

    @Override
    protected boolean onLevelChange(int level) {
        return super.onLevelChange(level);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (!visible) {
            // Hiding maps to action 3, which leaves state untouched. Showing maps to action 2,
            // which resets to the first frame and sets running even if autoplay was off.
            setAction(3);
        } else {
            setAction(2);
        }
        return super.setVisible(visible, restart);
    }

    @Override
    public ConstantState getConstantState() {
        // The shared state lets the framework build more drawables from the same data through
        // newDrawable.
        return state;
    }

    @Override
    public void start() {
        setAction(0);
    }

    @Override
    public void stop() {
        setAction(1);
        if (Build.VERSION.SDK_INT < 11) {
            reset();
        }
    }

    public byte[] getData() {
        return decoder.getData();
    }

    public Bitmap getFirstFrame() {
        return state.firstFrame;
    }

    public int getFrameCount() {
        return frameCount;
    }

    /**
     * Resets the decoder's frame index and the counters, forces running on, and requests a redraw
     * that starts the next pass.
     */
    public void reset() {
        running = true;
        frameBitmap = state.firstFrame;
        loopIndex = -1;
        maxLoops = -1;
        currentFrame = 0;
        decoder.resetFrameIndex();
        invalidateSelf();
    }

    private void setAction(int action) {
        this.action = action;
        dispatchAction();
    }

    private void dispatchAction() {
        // Codes -1 and 0 run, 1 pauses on the current frame, 2 resets, and 3 does nothing. Code 4
        // stops and sets finished, after which draw returns without drawing anything.
        switch (action) {
            case -1:
            case 0:
                running = true;
                invalidateSelf();
                break;
            case 1:
                running = false;
                invalidateSelf();
                break;
            case 2:
                reset();
                break;
            case 3:
                break;
            case 4:
                running = false;
                finished = true;
                break;
            default:
                // Do nothing
                break;
        }
    }

    static class GifState extends ConstantState {
        byte[] data;
        GifHeader header;
        Context context;
        Bitmap firstFrame;
        int width, height;

        public GifState(GifHeader header, byte[] data, Context context, int width, int height, Bitmap firstFrame) {
            // A null first frame is rejected here because both the intrinsic size and the initial
            // display read it.
            if (firstFrame == null) {
                throw new NullPointerException("The first frame of the GIF must not be null");
            }
            this.header = header;
            this.data = data;
            this.firstFrame = firstFrame;
            // Only the application context is stored, so shared state does not keep a
            // shorter-lived context such as an Activity reachable.
            this.context = context.getApplicationContext();
            this.width = width;
            this.height = height;
        }

        @Override
        public Drawable newDrawable() {
            return new GifDrawable(this);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return newDrawable();
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
