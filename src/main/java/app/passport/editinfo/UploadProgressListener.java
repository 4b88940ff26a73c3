/*
 * Listens to a loading drawable and advances the profile flow by calling initViews on the
 * callback's outerFragment. It does so only when opState is 2 and appearDirect is set.
 */
package app.passport.editinfo;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

class UploadProgressListener implements ProgressLoadingDrawable.LoadListener {
    final SaveInfoCallback callback;

    UploadProgressListener(SaveInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadStateChanged(int loading, int opState, boolean appearDirect) {
        if ((appearDirect) && (opState == 2)) {
            callback.outerFragment.initViews();
        }
    }
}
