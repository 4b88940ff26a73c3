/*
 * When run, calls requestBankInfo on the SMS-code presenter it was built with and does nothing
 * else.
 */
package app.bankcard.bind;

class CountdownRunnable implements Runnable {
    final SmsCodePresenter presenter;

    CountdownRunnable(SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.requestBankInfo();
    }
}
