/*
 * ImageView that plays a GIF raw resource through android.graphics.Movie. The constructor reads
 * the auto_play attribute and a resource id, decodes the resource once as a Movie and once as a
 * Bitmap to learn its pixel size, and, when auto play is off, loads a placeholder icon and listens
 * for clicks. onDraw loops the movie when auto play is on. Otherwise it plays one cycle after a
 * click until drawFrame reports completion, or draws frame 0 with the placeholder centred on it.
 * onMeasure sizes the view to half the GIF's pixel size, treated as dp.
 */
package com.iqiyi.pay.finance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.iqiyi.basefinance.util.ScreenUtils;
import app.resource.ids.DrawableIds;
import app.resource.ids.StyleableIds;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * @desc : gif的图片，
 * 可以设置auto_play，支持自动循环；否则点击播放一次
 */
@SuppressLint("AppCompatCustomView")
public class PayGifImageView extends ImageView implements View.OnClickListener {
    private Movie movie;
    private long startTime;
    /**
     * Pixel size of the decoded bitmap, used both for measuring and for centring the placeholder.
     */
    private int gifWidth, gifHeight;
    private Bitmap placeholderBitmap;// 未播放时叠加显示在gif中央的图标
    private boolean autoPlay;
    /**
     * Set by a click and cleared when drawFrame reports a finished cycle; read only when autoPlay
     * is false.
     */
    private boolean playing;
    private Context context;

    public PayGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.PayGifImageView);
        autoPlay = typedArray.getBoolean(StyleableIds.PayGifImageView_auto_play, false);
        // The TypedArray is recycled inside resolveResourceId, so it cannot be read after this
        // call; a result of 0 skips loading, leaves movie null and makes the view draw as a plain
        // ImageView.
        int resource = resolveResourceId(typedArray, context, attrs);
        if (resource != 0) {
            InputStream movieStream = getResources().openRawResource(resource);
            movie = Movie.decodeStream(movieStream);
            closeQuietly(movieStream);
            if (movie != null) {
                // Movie decoding consumed the first stream, so the pixel size is read from a fresh
                // stream of the same resource.
                InputStream sizeStream = getResources().openRawResource(resource);
                Bitmap bitmap = BitmapFactory.decodeStream(sizeStream);
                closeQuietly(sizeStream);
                gifWidth = bitmap.getWidth();
                gifHeight = bitmap.getHeight();
                // This bitmap exists only to supply dimensions and is recycled at once.
                bitmap.recycle();
                // With auto play on, no placeholder is loaded and no click listener is set, so
                // taps do nothing.
                if (!autoPlay) {
                    placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.p_w_loading);
                    setOnClickListener(this);
                }
            }
        }
    }

    private int resolveResourceId(TypedArray typedArray, Context context, AttributeSet attr) {
        try {
            // Reads the TypedArray's private mValue TypedValue by reflection and returns its
            // resourceId; any exception is printed and the method returns 0.
            Field field = TypedArray.class.getDeclaredField("mValue");
            field.setAccessible(true);
            TypedValue value = (TypedValue) field.get(typedArray);
            return value.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling runs on success and failure alike, so the caller must finish reading the
            // array before this method.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return 0;
    }

    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * This constructor leaves movie null, autoPlay false and context unset, so onDraw falls back
     * to ImageView drawing.
     */
    public PayGifImageView(Context context) {
        super(context);
    }

    /**
     * Draws the frame at the time elapsed since startTime modulo the movie length and returns true
     * once a full length has passed, resetting startTime so the next call starts a new cycle; e.g.
     * duration 800 ms and 1000 ms elapsed gives frame time 200 and true.
     */
    private boolean drawFrame(Canvas canvas) {
        long curTime = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = curTime;//确保经过的时间duration等于0，drawFrame返回false
        }
        int duration = movie.duration();
        // A zero duration becomes 1000 ms so the modulo below never divides by zero and playback
        // still cycles.
        if (duration == 0) {
            duration = 1000;
        }
        int relTime = (int) ((curTime - startTime) % duration);
        movie.setTime(relTime);
        // Scale is density / 2, matching onMeasure: a 200 px wide GIF at density 3 measures
        // dip2px(100), about 300 px, and draws at 200 × 1.5 = 300 px.
        float scale = context.getResources().getDisplayMetrics().density / 2;
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        if ((curTime - startTime) >= duration) {
            startTime = 0;
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
        } else if (autoPlay) {
            drawFrame(canvas);
            // Invalidating on every frame keeps the auto-play loop redrawing without end.
            invalidate();
        } else {
            if (playing) {
                boolean complete = drawFrame(canvas);
                if (complete) {
                    playing = false;
                }
                // The invalidate after the final frame triggers one more draw, which shows the
                // idle frame with the placeholder.
                invalidate();
            } else {
                // The idle frame is drawn without the density scale used by drawFrame; e.g. a
                // 200×100 GIF with a 40×40 icon places the icon at (80, 30).
                movie.setTime(0);
                movie.draw(canvas, 0, 0);
                int x = (gifWidth - placeholderBitmap.getWidth()) / 2;
                int y = (gifHeight - placeholderBitmap.getHeight()) / 2;
                canvas.drawBitmap(placeholderBitmap, x, y, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (movie != null) {
            // gifWidth / 2 is integer division, so an odd width drops half a pixel before the dp
            // conversion.
            setMeasuredDimension(
                    ScreenUtils.dip2px(context, gifWidth / 2),
                    ScreenUtils.dip2px(context, gifHeight / 2)
            );
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the clicked view's id equals this view's id; the listener is
        // registered only on this view.
        if (v.getId() != getId()) {
            return;
        }
        playing = true;
        invalidate();
    }
}
