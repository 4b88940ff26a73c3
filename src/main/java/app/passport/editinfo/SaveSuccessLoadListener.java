/*
 * Reports a completed save to the caller's callback with onSuccess(null), but only after the
 * success loading bar's animation has finished in state 2.
 */
package app.passport.editinfo;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

class SaveSuccessLoadListener implements ProgressLoadingDrawable.LoadListener {
    final InfoSaveCallback owner;

    SaveSuccessLoadListener(InfoSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStateChanged(int lastState, int state, boolean animFinished) {
        if (animFinished && state == 2 && this.owner.callback != null) {
            this.owner.callback.onSuccess(null);
        }
    }
}
