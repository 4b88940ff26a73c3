/*
 * Delayed task that re-enables the activity's recharge button. It skips the change when that
 * activity is not active or the button is null.
 */
package app.pay.withdraw.ui;

class EnableConfirmRunnable implements Runnable {

    final NextButtonClickListener handler;

    EnableConfirmRunnable(NextButtonClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.activity.isActive() && handler.activity.rechargeButton != null) {
            handler.activity.rechargeButton.setEnabled(true);
        }
    }
}
