package app.bankcard.bind;

import app.finance.base.utils.StringUtils2;

/**
 * Posted with a delay so the soft keyboard opens for the presenter's activity.
 */
class ShowKeyboardTask implements Runnable {
    final BankCardPayPresenterImpl presenter;

    ShowKeyboardTask(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        StringUtils2.showSoftInput(presenter.activity);
    }
}
