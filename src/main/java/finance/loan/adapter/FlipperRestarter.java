/*
 * Posted with a delay after a banner tap, it restarts auto-flipping on the touch listener's
 * flipper when run.
 */
package finance.loan.adapter;

class FlipperRestarter implements Runnable {
    final BannerTouchListener touchListener;

    FlipperRestarter(BannerTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.flipper.startFlipping();
    }
}
