/*
 * Tracks up to two touch pointers through a stream of motion events, keeping each one's start and
 * current position and reporting gesture start, move and end to an optional listener. Every down
 * or up event ends the running gesture, rebuilds the two pointer slots from the event and starts
 * again, so start positions reset whenever the set of fingers changes. Move events update
 * positions by pointer id and report a move while a gesture is active. Subclasses can hold back
 * the start by overriding shouldStart.
 */
package org.velreren.basecore.widget;

import android.view.MotionEvent;

public class MultiPointerGestureDetector {

    public interface Listener {
        void onGestureStart(MultiPointerGestureDetector detector);

        void onGestureMove(MultiPointerGestureDetector detector);

        void onGestureEnd(MultiPointerGestureDetector detector);
    }

    /**
     * Maps slot 0 or 1 to a pointer index in the event, skipping the pointer being lifted on an up
     * event. Example: two pointers with index 0 lifted: slot 0 maps to 1, and slot 1 maps to 2,
     * which is past the count, so it gets -1.
     */
    private int getPointerIndex(MotionEvent event, int index) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        int skipIndex = event.getActionIndex();

        if ((action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP)
                && index >= skipIndex) {
            ++index;
        }

        return index >= pointerCount ? -1 : index;
    }

    static private int getPointerCount(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();

        // The lifted pointer is still in the event, so it is left out of the count.
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP) {
            --pointerCount;
        }

        return pointerCount;
    }

    private Listener listener = null;
    private boolean active;
    private int activePointerCount;
    private int pointerCount;
    /**
     * Slot i holds a pointer id, or -1 when empty; the four position arrays use the same slot
     * index.
     */
    private final int pointerIds[] = new int[2];
    private final float startX[] = new float[2], startY[] = new float[2],
            currentX[] = new float[2], currentY[] = new float[2];

    public MultiPointerGestureDetector() {
        reset();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Moves the start positions to the current ones and fires onGestureEnd then onGestureStart;
     * does nothing while no gesture is active.
     */
    public void commitPositions() {
        if (active) {
            endGesture();
            for (int i = 0; i < 2; ++i) {
                startX[i] = currentX[i];
                startY[i] = currentY[i];
            }
            startGesture();
        }
    }

    protected boolean shouldStart() {
        return true;
    }

    /**
     * Returns the live array, so callers see later updates, and their writes change the detector's
     * state.
     */
    public float[] getCurrentX() {
        return currentX;
    }

    public float[] getCurrentY() {
        return currentY;
    }

    public float[] getStartX() {
        return startX;
    }

    public float[] getStartY() {
        return startY;
    }

    /**
     * gets the number of active pointers
     *
     * @return 0,1 or 2.
     */
    public int getActivePointerCount() {
        return activePointerCount;
    }

    public void reset() {
        active = false;
        activePointerCount = 0;
        for (int i = 0; i < 2; ++i) {
            pointerIds[i] = -1;
        }
    }

    private void initPointers(MotionEvent event) {
        activePointerCount = 0;

        for (int i = 0; i < 2; ++i) {
            int pointerIndex = getPointerIndex(event, i);

            if (pointerIndex == -1) {
                pointerIds[i] = -1;
            } else {
                pointerIds[i] = event.getPointerId(pointerIndex);
                startX[i] = currentX[i] = event.getX(pointerIndex);
                startY[i] = currentY[i] = event.getY(pointerIndex);
                ++activePointerCount;
            }
        }
    }

    private void updateCurrentPositions(MotionEvent event) {
        for (int i = 0; i < 2; ++i) {
            // Pointers are looked up by id because indices shift as other fingers go down or up; a
            // slot whose id is not in the event keeps its last position.
            int pointerIndex = event.findPointerIndex(pointerIds[i]);

            if (pointerIndex != -1) {
                currentX[i] = event.getX(pointerIndex);
                currentY[i] = event.getY(pointerIndex);
            }
        }
    }

    private void startGesture() {
        if (!active) {
            if (listener != null)
                listener.onGestureStart(this);
            active = true;
        }
    }

    private void endGesture() {
        if (active) {
            active = false;
            if (listener != null)
                listener.onGestureEnd(this);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                // count pointers before action handle
                pointerCount = getPointerCount(event);

                // Ending first means the listener sees an end and then a fresh start around every
                // change in the pointer set.
                endGesture();
                initPointers(event);

                if (activePointerCount > 0 && shouldStart())
                    startGesture();

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                pointerCount = 0;

                endGesture();
                reset();

                break;
            }
            case MotionEvent.ACTION_MOVE:
                updateCurrentPositions(event);

                // Starts here when shouldStart refused at the last down or up event but now allows
                // it.
                if (!active && activePointerCount > 0 && shouldStart())
                    startGesture();

                if (active && listener != null) {
                    listener.onGestureMove(this);
                }

                break;
        }

        // Every event is reported as consumed, including unhandled action types.
        return true;
    }

}
