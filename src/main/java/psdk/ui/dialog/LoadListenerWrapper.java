/*
 * Relays load-state changes from a LoadingDialog's drawable: when the old state is 1 or 2,
 * entering state 1 swaps in the new message, and a successful move to state 2 schedules a
 * DismissRunnable on the dialog's handler.
 */
package psdk.ui.dialog;

import app.util.CommonUtils2;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

class LoadListenerWrapper implements ProgressLoadingDrawable.LoadListener {
    final LoadingDialog dialog;
    final String text;
    final ProgressLoadingDrawable.LoadListener listener;

    LoadListenerWrapper(LoadingDialog dialog, String text, ProgressLoadingDrawable.LoadListener listener) {
        this.dialog = dialog;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void onLoadStateChanged(int oldState, int newState, boolean success) {
        if (oldState == 1
                || oldState == 2) {
            if (newState == 1) {
                // An empty text keeps whatever message the dialog already shows.
                if (!CommonUtils2.isEmpty(text)) {
                    dialog.setMessage(text);
                }
            }

            if (success && newState == 2) {
                // The 800 ms delay lets the finished state stay visible before the dialog closes.
                dialog.handler.postDelayed(new DismissRunnable(this), 800);
            }
        }
    }
}
