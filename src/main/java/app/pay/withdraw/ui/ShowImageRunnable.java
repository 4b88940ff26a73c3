/*
 * Runnable that shows the owner's next button, but only while the owner is active and its
 * nextButton is non-null.
 */
package app.pay.withdraw.ui;

class ShowImageRunnable implements Runnable {
    final RechargeFragment2 owner;

    ShowImageRunnable(RechargeFragment2 rechargeFragment2) {
        this.owner = rechargeFragment2;
    }

    @Override
    public void run() {
        if (owner.isActive() && owner.nextButton != null) {
            owner.setNextButtonVisible(true);
        }
    }
}
