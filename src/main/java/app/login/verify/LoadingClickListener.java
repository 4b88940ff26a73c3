/*
 * Click handler that starts a third-party registration. It shows the loading bar with the wait
 * text, then passes the captured activity and four strings unchanged to the owner's
 * thirdpartyRegister.
 */
package app.login.verify;

import android.view.View;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

class LoadingClickListener implements View.OnClickListener {
    final VerifyPhoneHelper owner;
    final PBActivity activity;
    final String value1;
    final String value2;
    final String value3;
    final String value4;

    LoadingClickListener(VerifyPhoneHelper owner, PBActivity activity, String value1, String value2, String value3, String value4) {
        this.owner = owner;
        this.activity = activity;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    @Override
    public void onClick(View v) {
        // The bar is shown before the request starts so it is already visible while
        // thirdpartyRegister runs. The result handlers in this package call dismissLoadingBar.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        owner.thirdpartyRegister(activity, value1, value2, value3, value4);
    }
}
