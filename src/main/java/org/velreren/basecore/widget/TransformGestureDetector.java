/*
 * Turns multi-pointer tracking from MultiPointerGestureDetector into pan, pinch-scale and rotation
 * values. Touch events go through onTouchEvent to the inner detector, which calls back
 * onGestureStart, onGestureMove and onGestureEnd. Each of these is forwarded to the Listener,
 * which then reads the getters. Pan uses the average of all active pointers. Scale and rotation
 * use only the first two pointers and compare their current positions with their start positions.
 * startDetection and stopDetection reset or commit the inner detector's stored positions.
 */
package org.velreren.basecore.widget;

import android.view.MotionEvent;

public class TransformGestureDetector implements org.velreren.basecore.widget.MultiPointerGestureDetector.Listener {
    public interface Listener {
        void onTransform(TransformGestureDetector transformGestureDetector);
        void onTransformBegin(TransformGestureDetector transformGestureDetector);
        void onTransformEnd(TransformGestureDetector transformGestureDetector);
    }

    private MultiPointerGestureDetector detector;
    private Listener listener;

    /**
     * Centroid of the pointers' start positions, not their current ones.
     */
    public float getCenterX() {
        return average(detector.getStartX(), detector.getActivePointerCount());
    }

    public float getCenterY() {
        return average(detector.getStartY(), detector.getActivePointerCount());
    }

    /**
     * Movement of the centroid. For example, two pointers that start at x 100 and 200 and are now
     * at 130 and 230 give 180 - 150 = 30.
     */
    public float getDeltaX() {
        return average(detector.getCurrentX(), detector.getActivePointerCount())
            - average(detector.getStartX(), detector.getActivePointerCount());
    }

    public float getDeltaY() {
        return average(detector.getCurrentY(), detector.getActivePointerCount())
            - average(detector.getStartY(), detector.getActivePointerCount());
    }

    @Override
    public void onGestureStart(MultiPointerGestureDetector multiPointerGestureDetector) {
        if (listener != null) {
            listener.onTransformBegin(this);
        }
    }

    @Override
    public void onGestureMove(MultiPointerGestureDetector multiPointerGestureDetector) {
        if (listener != null) {
            listener.onTransform(this);
        }
    }

    @Override
    public void onGestureEnd(MultiPointerGestureDetector multiPointerGestureDetector) {
        if (listener != null) {
            listener.onTransformEnd(this);
        }
    }

    /**
     * Change in radians of the angle of the line from pointer 0 to pointer 1, between -2π and 2π.
     * Example: start (0,0)-(10,0) has angle 0 and current (0,0)-(0,10) has angle π/2, so the
     * result is about 1.571.
     */
    public float getRotation() {
        if (detector.getActivePointerCount() < 2) {
            return 0;
        }
        float startDX = detector.getStartX()[1] - detector.getStartX()[0];
        float startDY = detector.getStartY()[1] - detector.getStartY()[0];
        float currentDX = detector.getCurrentX()[1] - detector.getCurrentX()[0];
        float currentDY = detector.getCurrentY()[1] - detector.getCurrentY()[0];
        float startAngle = (float) Math.atan2(startDY, startDX);
        float currentAngle = (float) Math.atan2(currentDY, currentDX);
        return currentAngle - startAngle;
    }

    /**
     * Ratio of the current distance between pointers 0 and 1 to their start distance; 10px apart
     * at start and 25px now gives 2.5. With fewer than two pointers there is no scaling, so it
     * returns 1.
     */
    public float getScale() {
        if (detector.getActivePointerCount() < 2) {
            return 1;
        }
        float startDX = detector.getStartX()[1] - detector.getStartX()[0];
        float startDY = detector.getStartY()[1] - detector.getStartY()[0];
        float currentDX = detector.getCurrentX()[1] - detector.getCurrentX()[0];
        float currentDY = detector.getCurrentY()[1] - detector.getCurrentY()[0];
        float startD = (float) Math.hypot(startDX, startDY);
        float currentD = (float) Math.hypot(currentDX, currentDY);
        return currentD / startD;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void startDetection() {
        detector.reset();
    }

    public void stopDetection() {
        detector.commitPositions();
    }

    /**
     * Sums only the first validSize entries, ignoring any slots beyond the active pointer count;
     * zero pointers yield 0 instead of a division by zero.
     */
    private float average(float[] data, int validSize) {
        float result = 0;
        for (int i = 0; i < validSize; i++) {
            result += data[i];
        }
        result = validSize > 0 ? result / validSize : 0;
        return result;
    }
}
