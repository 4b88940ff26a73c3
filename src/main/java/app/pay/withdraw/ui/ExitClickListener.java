/*
 * Click handler that calls IdCardUploadFragment.access$3000 with true. While the host is still
 * active, it then opens the home screen with a cleared stack and finishes the host's activity.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.plus.detail.motion.PlusNavigator;

class ExitClickListener implements android.view.View.OnClickListener {
    final IdCardUploadFragment host;

    ExitClickListener(IdCardUploadFragment host) { this.host = host; }

    @Override
    public void onClick( View view ) {
        IdCardUploadFragment.access$3000(this.host, true);
        if(this.host.isActive()) {
            PlusNavigator.openHomeCleared(this.host.getContext());
            this.host.getActivity().finish();
        }
    }
}
