/*
 * SubmitClickListener posts this task after a submit to re-enable the recharge button. It skips
 * the change when the fragment is not active or the button is null.
 */
package app.pay.withdraw.ui;

class EnableSubmitRunnable implements Runnable {

    final SubmitClickListener clickListener;

    EnableSubmitRunnable(SubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.fragment.isActive() && clickListener.fragment.rechargeButton != null) {
            clickListener.fragment.rechargeButton.setEnabled(true);
        }
    }
}
