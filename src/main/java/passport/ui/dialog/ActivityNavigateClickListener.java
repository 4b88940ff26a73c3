/*
 * Click listener that hands the stored activity to RegisterLoginHelper.confirmRegister on every
 * tap, whichever view was clicked.
 */
package passport.ui.dialog;

import android.view.View;

import org.velreren.android.video.ui.account.base.PBActivity;

import passport.login.helper.RegisterLoginHelper;

final class ActivityNavigateClickListener implements View.OnClickListener {

    /**
     * Activity given to confirmRegister; it is fixed at construction.
     */
    final PBActivity activity;

    ActivityNavigateClickListener(PBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterLoginHelper.getInstance().confirmRegister(activity);
    }
}
