package psdk.view;

/**
 * Blinks PVCE's cursor: flips it every 500 ms and redraws, until the view drops its callbacks.
 */
class CursorBlinkRunnable implements Runnable {
    final PVCE view;

    CursorBlinkRunnable(PVCE view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showCursor = !view.showCursor;
        view.invalidate();
        view.handler.postDelayed(this, 500);
    }
}
