/*
 * Click handler for RechargeFragment2 that branches on how many choices it was built with; only
 * the array's length is read, never its contents.
 */
package app.pay.withdraw.ui;

import android.view.View;

class ProductClickListener2 implements View.OnClickListener {
    final String[] choices;
    final RechargeFragment2 owner;

    ProductClickListener2(RechargeFragment2 rechargeFragment2, String[] strArr) {
        this.owner = rechargeFragment2;
        this.choices = strArr;
    }

    @Override
    public void onClick(View view) {
        // With one choice the activity closes, with no tracking. Otherwise the handler records the
        // "yes" reminder, clears the input, shows loading and asks for SMS verification of
        // owner.productCode with vfcCode.
        if (this.choices.length == 1) {
            if (owner.isActive()) {
                owner.getActivity().finish();
            }
        } else {
            app.loan.track.LoanTracker.trackRollinEvent(
                    owner.vfcCode,
                    app.loan.track.LoanTracker.rollinReminder3,
                    app.loan.track.LoanTracker.rollinReminderYes);
            owner.commonView.setEditInputContent("");
            owner.showLoading2();
            owner.dismissParentLoading().verifySms(owner.productCode, owner.vfcCode);
        }
    }
}
