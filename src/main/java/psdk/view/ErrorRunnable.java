package psdk.view;

/**
 * Ends PVCE's error state: the cells lose the error colour and the code is cleared for a new try.
 */
class ErrorRunnable implements Runnable {
    final PVCE view;

    ErrorRunnable(PVCE view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.errorPending = false;
        view.setText("");
        view.invalidate();
    }
}
