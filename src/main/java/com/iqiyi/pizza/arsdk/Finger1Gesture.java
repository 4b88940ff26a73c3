/*
 * Turns gestures on the AR view into AR session calls: a tap sets a camera point of interest, a
 * two-finger drag sets zoom, and a horizontal fling steps a wrapping filter index. The listener
 * reaches the activity through a static weak reference set by the constructor, so a newer detector
 * repoints every listener, and a collected activity makes each callback return false. The filter
 * index and last fling time are static, shared by all instances.
 */
package com.iqiyi.pizza.arsdk;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Finger1Gesture extends GestureDetector {

    private static int currentFilterIndex = 0;

    public static final int NONE = 0;

    public static final int SUNRISE = 1;

    public static final int WHITEN = 2;

    public static final int ROMANCE = 3;

    public static final int WARM = 4;

    public static final int COOL = 5;

    public static final int N1977 = 6;

    public static final int FRESH = 7;

    public static final int NATURE = 8;

    public static final int SWEETY = 9;

    public static final int INKWELL = 10;

    public static final int LOMO = 11;

    public static final int VALENCIA = 12;

    public static final int MISSETIKATE = 13;

    public static final int NASHVILLE = 14;

    public static final int PINK = 15;


    /**
     * Each constant's value equals its position, so stepFilterIndex reads the first and last
     * entries, 0 and 15, as the index bounds.
     */
    public static int[] FilterArray = {NONE, SUNRISE, WHITEN, ROMANCE, WARM,
            COOL, N1977, FRESH, NATURE, SWEETY, INKWELL, LOMO, VALENCIA,
            MISSETIKATE, NASHVILLE, PINK};

    private static long lastFlingTime = 0;

    private static WeakReference<DemoActivity> activityRef;

    /**
     * Wraps at both ends: from 15 forward gives 16, which wraps to 0; from 0 back gives -1, which
     * wraps to 15. Callers store the result themselves.
     */
    private static int stepFilterIndex(boolean next) {
        int minIndex = FilterArray[0];
        int maxIndex = FilterArray[FilterArray.length - 1];

        int newIndex = (next) ? (currentFilterIndex + 1) : (currentFilterIndex - 1);
        if (newIndex < minIndex) {
            newIndex = maxIndex;
        }

        if (newIndex > maxIndex) {
            newIndex = minIndex;
        }

        return newIndex;
    }

    public Finger1Gesture(DemoActivity activity) {
        super(new OnFingerGestureListener());
        activityRef = new WeakReference<>(activity);
    }

    public static class OnFingerGestureListener implements GestureDetector.OnGestureListener {

        private float startSpan = 1.0f;

        private float baseZoomLevel = 0.0f;

        private boolean isZooming = false;

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            DemoActivity act = activityRef.get();
            if (act == null) {
                return false;
            }

            act.getArSession().activeCameraInterestPont((int) e.getX(), (int) e.getY());

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            DemoActivity act = activityRef.get();
            if (act == null) {
                return false;
            }

            // The first two-pointer event records finger distance and current zoom as a baseline;
            // later events compute from that baseline instead of adding per-event deltas.
            if (e2.getPointerCount() == 2) {
                if (!isZooming) {
                    startSpan = getFingerSpan(e2);
                    baseZoomLevel = act.getArSession().getCameraZoomLevel();
                    isZooming = true;
                } else {

                    // Example: spreading from 200 to 400 pixels adds about 0.301 to the base zoom;
                    // pinching to 100 subtracts the same amount.
                    float currentSpan = getFingerSpan(e2);

                    // zoom changes by the base-10 log of the span ratio
                    float currZoomLevel = baseZoomLevel + (float)Math.log10(currentSpan / startSpan);
                    act.getArSession().setCameraZoomLevel(currZoomLevel);
                }
                return true;
            }
            // Any other pointer count ends the pinch, so the next two-finger drag takes a fresh
            // baseline.
            isZooming = false;

            return false;
        }

        /**
         * Distance between pointer indices 0 and 1, so the event must carry at least two pointers.
         */
        private static float getFingerSpan(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            DemoActivity act = activityRef.get();
            if (act == null) {
                return false;
            }

            long now = SystemClock.elapsedRealtime();
            // Multi-finger flings and flings within 600 ms of the recorded time are ignored, and
            // both this rejection path and an accepted swipe record the time.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1 || now < lastFlingTime + 600) {
                lastFlingTime = now;
                return false;
            }

            // A leftward swipe (negative deltaX) steps forward and a rightward one back; swipes
            // under 50 pixels return before lastFlingTime is updated, so they don't restart the
            // 600 ms window.
            float deltaX = e2.getX() - e1.getX();
            if (Math.abs(deltaX) < 50) {
                return false;
            }
            List<String> list = new ArrayList<>();
            int newFilterIndex = stepFilterIndex(deltaX < 0);
            act.getArSession().setDisplayFilter(list.get(newFilterIndex));
            currentFilterIndex = newFilterIndex;
            act.UpdateFilterName("Filter:" + list.get(newFilterIndex));
            lastFlingTime = now;

            return true;
        }
    }
}
