package app.pay.withdraw.ui;

class EnableConfirmRunnable implements Runnable {

    final NextButtonClickListener handler;

    EnableConfirmRunnable(NextButtonClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Same guard as EnableSubmitRunnable: the button is re-enabled only while the fragment is
        // active and the button exists.
        if (handler.fragment.isActive() && handler.fragment.rechargeButton != null) {
            handler.fragment.rechargeButton.setEnabled(true);
        }
    }
}
