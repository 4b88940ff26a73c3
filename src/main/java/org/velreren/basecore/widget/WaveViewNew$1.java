package org.velreren.basecore.widget;

/**
 * This is the frame task. It only invalidates, and onDraw posts it again, which keeps the
 * animation running.
 */
class WaveViewNew$1 implements Runnable {
    WaveViewNew view;

    WaveViewNew$1() {
    }

    @Override
    public void run() {
        this.view.invalidate();
    }
}
