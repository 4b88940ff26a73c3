/*
 * Copies the protocol checkbox state into LoanProductFragment.agreed, which onLoanButtonClicked
 * reads to choose between confirming and showing a toast.
 */
package app.loan.ui;

import android.widget.CompoundButton;

class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoanProductFragment fragment;

    ProtocolCheckListener(LoanProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.agreed = isChecked;
    }
}
