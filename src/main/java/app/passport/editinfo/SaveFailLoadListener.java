/*
 * Waits for the failure loading bar to settle before reporting: onFailed is called on the save
 * caller's callback only when the animation has finished in state 2.
 */
package app.passport.editinfo;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

class SaveFailLoadListener implements ProgressLoadingDrawable.LoadListener {
    final InfoSaveCallback owner;

    SaveFailLoadListener(InfoSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadStateChanged(int lastState, int state, boolean animFinished) {
        if (animFinished && state == 2 && this.owner.callback != null) {
            this.owner.callback.onFailed(null);
        }
    }
}
