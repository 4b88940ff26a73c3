/*
 * Closes the loading dialog, then, only when the caller's listener is set, reports a successful
 * 1-to-2 transition to it and clears the drawable's load listener.
 */
package psdk.ui.dialog;

class DismissRunnable implements Runnable {
    final LoadListenerWrapper host;

    DismissRunnable(LoadListenerWrapper listener) {
        host = listener;
    }

    @Override
    public void run() {
        host.dialog.dismiss();

        if (host.listener != null) {
            host.listener.onLoadStateChanged(1, 2, true);
            host.dialog.drawable.setLoadListener(null);
        }
    }
}
