/*
 * OK handler for the open-account result. It calls IdCardUploadFragment.access$3000 with true. A
 * ticked content checkbox calls retry on presenter2 and tracks "1", and an unticked one tracks
 * "0", both with verifyCode. If isSetPwd is "1" and the host is active, it opens home with a
 * cleared stack and finishes the activity; any other value shows the upload step dialog. Loading
 * is dismissed last in every case.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;
import app.plus.detail.motion.PlusNavigator;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;

class SetPasswordClickListener implements android.view.View.OnClickListener {
    final IdCardUploadFragment host;
    final PlusOpenAccountResponseModel model;

    SetPasswordClickListener(IdCardUploadFragment host,
            PlusOpenAccountResponseModel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void onClick( View view ) {
        IdCardUploadFragment.access$3000(this.host, true);
        if(this.host.contentCheckBox.isChecked()) {
            this.host.presenter2.retry();
            LoanTracker.trackUpdate2Success("1", this.host.verifyCode);
        } else {
            LoanTracker.trackUpdate2Success("0", this.host.verifyCode);
        }
        if("1".equals(this.model.isSetPwd)) {
            if(this.host.isActive()) {
                PlusNavigator.openHomeCleared(this.host.getContext());
                this.host.getActivity().finish();
            }
        } else {
            this.host.showUploadStepDialog();
        }
        this.host.dismissLoading();
    }
}
