/*
 * Animates copies of one bitmap flying across a transparent surface in one of four directions,
 * fading each copy out near the far side, and repeats the pass a set number of times before
 * tearing itself down. Surface callbacks drive the lifecycle: creation starts a background
 * HandlerThread with a DrawHandler, a size change posts a restart that builds fresh items, and
 * each draw renders one frame and schedules the next about 16 ms later on that thread. When every
 * item has left the surface and no passes remain, the view releases its thread, removes itself
 * from its parent on the UI thread and reports its key to ItemsFlowViewUtils.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.velreren.baselib.utils.ui.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class ItemsFlowView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ItemsFlowView";

    private SurfaceHolder holder;
    private DrawHandler drawHandler;
    private HandlerThread handlerThread;

    private int surfaceHeight;
    private int surfaceWidth;
    /**
     * surfaceHeight divided by itemCount, so a height of 1000 with 10 items gives 100-pixel rows;
     * used to stagger start positions.
     */
    private int rowHeight;//每行间隔高度
    private int itemPadding = UIUtils.dip2px(10.0F);//距离左右的间隔
    private int bitmapWidth;//每个图标宽度
    private int bitmapHeight;//每个图标高度

    private List<ItemModel> items = new ArrayList<>();//需要绘制的item
    private List<ItemModel> finishedItems = new ArrayList<>();//已经绘制过的
    private Paint paint;
    /**
     * Speeds are pixels per frame, a distance per second divided by 60 frames, matching the 16 ms
     * frame delay in draw.
     */
    private static final int fastSpeed = UIUtils.dip2px(300.0F) / 60;
    private static final int normalSpeed = UIUtils.dip2px(200.0F) / 60;
    private static final int slowSpeed = UIUtils.dip2px(150.0F) / 60;

    private int speed = normalSpeed;
    /**
     * Number of items resetItems builds per pass, and the divisor for rowHeight.
     */
    private int itemCount = 10;
    /**
     * Passes left; draw decrements it each time the list empties, so 1 or less means a single
     * pass.
     */
    private int showTimes = 1;

    public enum DIRECTION {UP, DOWN, LEFT, RIGHT}

    private DIRECTION direction = DIRECTION.DOWN;
    private Bitmap bitmapItem;
    private String key;//当前ItemsFlowView的key，播放完成时用于回调

    public ItemsFlowView(Context context) {
        this(context, null);
    }

    public ItemsFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemsFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        holder = getHolder();
        holder.addCallback(this);
        // Translucent format with top z-order lets whatever is behind show through the cleared
        // frames.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        paint = new Paint();
    }

    public void setBitmapItem(Bitmap bitmapItem) {
        this.bitmapItem = bitmapItem;
        // Sizes come from the source bitmap and are used for edge and bounds checks, although each
        // item draws a scaled copy; a null bitmap fails here.
        this.bitmapWidth = this.bitmapItem.getWidth();
        this.bitmapHeight = this.bitmapItem.getHeight();
    }

    public void setDirection(DIRECTION direction) {
        this.direction = direction;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public void setSpeed(String speed) {
        // Any other string, including null, falls back to normal speed.
        if ("fast".equals(speed)) {
            this.speed = fastSpeed;
        } else if ("slow".equals(speed)) {
            this.speed = slowSpeed;
        } else {
            this.speed = normalSpeed;
        }
    }

    /**
     * Raw pixels per frame; resetPosition reads speed, so it applies to items built after this
     * call.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void restart() {
        // Dropping queued frames first keeps two draw loops from running at once after the fresh
        // items are built.
        removePendingDraw();
        resetItems();
        scheduleDraw(0);
    }

    private void removePendingDraw() {
        if (drawHandler != null) {
            drawHandler.removeMessages(MSG_DRAW);
        }
    }

    public void release() {
        if (drawHandler != null) {
            // removeCallbacksAndMessages(null) clears every pending frame and restart before the
            // looper quits; once drawHandler is null, scheduleDraw does nothing.
            drawHandler.removeCallbacksAndMessages(null);
            drawHandler.getLooper().quit();
            drawHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            drawHandler = null;
        }
        // Removal is posted because release is also called from draw on the background thread, and
        // the view tree is changed on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ItemsFlowView.this);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.d(TAG, "surfaceCreated:", holder);
        // A new thread is started for each surface; surfaceDestroyed ends it through release, so a
        // recreated surface gets a fresh one.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        drawHandler = new DrawHandler(handlerThread.getLooper(), this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        DebugLog.d(TAG, "surfaceChanged:", surfaceHolder, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        // Integer division; a surface shorter than itemCount pixels gives 0, and nextRandom then
        // returns 1 for every row offset.
        rowHeight = surfaceHeight / itemCount;
        if (drawHandler != null) {
            // The restart is sent as a message, so here it runs on the draw thread, in order with
            // the frames.
            drawHandler.sendEmptyMessage(MSG_RESTART);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        DebugLog.d(TAG, "surfaceDestroyed:", surfaceHolder);
        release();
    }

    private void draw() {
        DebugLog.d(TAG, "draw: ", items.size());
        try {
            long time = System.currentTimeMillis();
            // An empty list means the current pass has finished.
            if (items.size() <= 0) {
                showTimes--;
                if (showTimes <= 0) {
                    removePendingDraw();
                    this.release();
                    // Called after release, by which point no further frames are queued.
                    ItemsFlowViewUtils.notifyFinished(key);
                    return;
                } else {
                    resetItems();
                }
            }
            if (bitmapItem == null) {
                // Without a bitmap nothing is drawn and no next frame is scheduled, so the loop
                // stops until restart runs again.
                return;
            }
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null, for example when the surface is gone; the frame is
            // skipped and no next one is scheduled.
            if (canvas == null) return;
            // CLEAR mode wipes the previous frame to full transparency instead of painting over
            // it.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            finishedItems.clear();
            for (ItemModel itemModel : items) {
                paint.setAlpha(itemModel.computeAlpha());
                canvas.drawBitmap(itemModel.getBitmap(), itemModel.x, itemModel.y, paint);
                // An item past the edge is still drawn this frame, then marked for removal instead
                // of moved.
                if (itemModel.isOutOfBounds()) {
                    finishedItems.add(itemModel);
                } else {
                    itemModel.move();
                }
            }
            holder.unlockCanvasAndPost(canvas);
            // Removal happens after the loop because removing from items inside the for-each would
            // throw ConcurrentModificationException.
            for (ItemModel itemModel : finishedItems) {
                items.remove(itemModel);
            }
            time = System.currentTimeMillis() - time;
            // A frame that took 5 ms waits 11 ms for the next; one that took 20 ms runs the next
            // at once.
            if (time < 16) {//控制在60fps
                scheduleDraw((int) (16 - time));
            } else {
                scheduleDraw(0);
            }
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    private void resetItems() {
        items.clear();
        // One Random is shared by all items of a pass.
        Random random = new Random();
        for (int i = 0; i < itemCount; i++) {
            // Each item is placed at construction from the current surface size, direction and
            // speed, so changes to these apply only from the next reset.
            items.add(new ItemModel(i, direction, random, bitmapItem));
        }
    }

    private class ItemModel {
        private int index;
        private float x, y;//坐标位置
        private float velocity;//速度
        private float wobble;//左右晃动的幅度
        private float minY, maxY;
        private float minX, maxX;
        private Random random;
        private DIRECTION direction;
        private Bitmap bitmap;

        private ItemModel(int index, DIRECTION direction, Random random, Bitmap sourceBitmap) {
            this.index = index;
            this.direction = direction;
            this.random = random;
            // nextInt(3) is 0, 1 or 2, giving a scale of 0.7, 0.8 or 0.9 for each item.
            this.bitmap = ItemsFlowViewUtils.scaleBitmap(sourceBitmap, random.nextInt(3) / 10.0f + 0.7f);
            resetPosition();
        }

        private int nextRandom(int maxValue) {
            // Random.nextInt throws for bounds of zero or less, so tiny or negative ranges, such
            // as a surface narrower than the bitmap, yield 1 instead.
            if (maxValue <= 1) return 1;
            if (random == null) {
                random = new Random();
            }
            return random.nextInt(maxValue);
        }

        /**
         * Alpha is 255 before the min line, 0 past the max line and linear in between: for DOWN on
         * a 1000-pixel surface minY is 300 and maxY is 900, so y = 600 gives 255 * 300 / 600 =
         * 127.
         */
        private int computeAlpha() {
            //范围内显示不透明
            //范围外显示透明，范围之间渐变
            switch (direction) {
                case LEFT:
                    if (x > minX) {
                        return 255;
                    }
                    if (x < maxX) {
                        return 0;
                    }
                    // Here minX lies to the right of maxX, so both numerator and denominator are
                    // negative and the ratio still runs from 1 at minX to 0 at maxX.
                    return (int) (255 * ((maxX - x) / (maxX - minX)));
                case RIGHT:
                    if (x < minX) {
                        return 255;
                    }
                    if (x > maxX) {
                        return 0;
                    }
                    return (int) (255 * ((maxX - x) / (maxX - minX)));
                case UP:
                    if (y > minY) {
                        return 255;
                    }
                    if (y < maxY) {
                        return 0;
                    }
                    return (int) (255 * ((maxY - y) / (maxY - minY)));
                default:
                    if (y < minY) {
                        return 255;
                    }
                    if (y > maxY) {
                        return 0;
                    }
                    return (int) (255 * ((maxY - y) / (maxY - minY)));
            }
        }

        /**
         * An item is gone once it has left the side it moves toward: for DOWN and RIGHT the
         * top-left corner passes the far edge, for UP and LEFT the corner is a full bitmap size
         * beyond zero.
         */
        private boolean isOutOfBounds() {
            switch (direction) {
                case DOWN:
                    return y > surfaceHeight;
                case UP:
                    return y < 0 - bitmapHeight;
                case RIGHT:
                    return x > surfaceWidth;
                case LEFT:
                    return x < 0 - bitmapWidth;
            }
            return false;
        }

        private void move() {
            switch (direction) {
                case DOWN:
                    y += velocity;//y初始位置为负数，速度为向下
                    x += wobble;
                    // Sideways drift stops for good once x leaves the padded band, so an item
                    // slides to the edge and then moves straight.
                    if (x < itemPadding || x > (surfaceWidth - itemPadding - bitmapWidth)) {
                        wobble = 0;
                    }
                    break;
                case UP:
                    y += velocity;
                    x += wobble;
                    if (x < itemPadding || x > (surfaceWidth - itemPadding - bitmapWidth)) {
                        wobble = 0;
                    }
                    break;
                case RIGHT:
                    x += velocity;//向右
                    break;
                case LEFT:
                    x += velocity;//向左
                    break;
            }
        }

        private void resetPosition() {
            switch (direction) {
                case DOWN:
                    x = nextRandom(surfaceWidth - bitmapWidth - itemPadding * 2) + itemPadding;
                    // With height 1000, rowHeight 100 and index 3, y starts between -700 and -601,
                    // so items enter one row apart from above the top.
                    y = rowHeight * index + nextRandom(rowHeight) - surfaceHeight;
                    velocity = speed;
                    // Even x drifts right and odd x drifts left, by less than half the slow speed
                    // per frame.
                    wobble = x % 2 == 0 ? nextRandom(slowSpeed / 2) : -nextRandom(slowSpeed / 2);
                    minY = 0.3f * surfaceHeight;
                    maxY = 0.9f * surfaceHeight;
                    break;
                case UP:
                    x = nextRandom(surfaceWidth - bitmapWidth - itemPadding * 2) + itemPadding;
                    y = rowHeight * index + nextRandom(rowHeight) + surfaceHeight;
                    velocity = -speed;
                    wobble = x % 2 == 0 ? nextRandom(slowSpeed / 2) : -nextRandom(slowSpeed / 2);
                    minY = 0.7f * surfaceHeight;
                    maxY = 0.100000024f * surfaceHeight;
                    break;
                case RIGHT:
                    // Starts up to one surface width off the left edge at half speed, so items
                    // enter at staggered times.
                    x = -nextRandom(surfaceWidth);
                    y = nextRandom(surfaceHeight - bitmapHeight);
                    velocity = speed * 0.5f;
                    minX = 0.3f * surfaceWidth;
                    maxX = 0.9f * surfaceWidth;
                    break;
                case LEFT:
                    x = surfaceWidth + nextRandom(surfaceWidth);
                    y = nextRandom(surfaceHeight - bitmapHeight);
                    velocity = speed * -0.5f;
                    minX = 0.7f * surfaceWidth;
                    maxX = 0.100000024f * surfaceWidth;
                    break;
            }
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    /**
     * MSG_RESTART builds new items and starts the loop; MSG_DRAW renders one frame.
     */
    private static final int MSG_DRAW = 2;
    private static final int MSG_RESTART = 1;

    private void scheduleDraw(int delay) {
        if (drawHandler != null) {
            if (delay == 0) {
                drawHandler.sendEmptyMessage(MSG_DRAW);
            } else {
                drawHandler.sendEmptyMessageDelayed(MSG_DRAW, delay);
            }
        }
    }

    private static class DrawHandler extends Handler {

        /**
         * The weak reference lets the view be collected while messages are still queued;
         * handleMessage then ignores them.
         */
        private WeakReference<ItemsFlowView> viewRef;

        private DrawHandler(Looper looper, ItemsFlowView itemsFlowView) {
            super(looper);
            viewRef = new WeakReference<>(itemsFlowView);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugLog.d(TAG, "handleMessage:", msg);
            ItemsFlowView view = viewRef.get();
            if (view == null) return;
            switch (msg.what) {
                case MSG_DRAW:
                    view.draw();
                    break;
                case MSG_RESTART:
                    view.restart();
                    break;
            }
        }
    }
}
