/*
 * Mirrors the agreement checkbox into LoanAuthorizeFragment.agreed and enables the fragment's
 * agreementButton only while the box is checked.
 */
package app.loan.ui;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoanAuthorizeFragment fragment;

    AgreementCheckListener(LoanAuthorizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is written first so the branch below reads the new state.
        fragment.agreed = isChecked;
        if (fragment.agreed) {
            fragment.agreementButton.setEnabled(true);
        } else {
            fragment.agreementButton.setEnabled(false);
        }
    }
}
