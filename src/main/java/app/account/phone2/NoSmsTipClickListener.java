package app.account.phone2;

import android.view.View;

import com.iqiyi.passportsdk.interflow.InterflowSdk;

import org.velreren.android.video.ui.account.R;

import app.util.CommonUtils2;
import psdk.ui.dialog.PassportDialogs;

/**
 * See {@link #onClick(View)}.
 *
 */
class NoSmsTipClickListener implements View.OnClickListener {
    final VerifyCodeFragment fragment;

    NoSmsTipClickListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the problems view in the iQiyi or PPS package, otherwise a dialog with the no-SMS tip.
     */
    @Override
    public void onClick(View view) {
        // Packages accepted by isQiyiPackage or isPpsPackage get the problems view. Any other
        // package falls back to a failure dialog with the no-SMS tip text.
        if (InterflowSdk.isQiyiPackage(fragment.activity) || CommonUtils2.isPpsPackage(fragment.activity)) {
            fragment.showProblemsDialog();
        } else {
            PassportDialogs.showFailureDialog(fragment.activity, fragment.getString(R.string.psdk_phone_my_account_no_sms_tip),
                                              new DialogDismissListener2(this));
        }
    }
}
