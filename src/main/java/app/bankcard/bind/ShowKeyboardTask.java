/*
 * Runnable posted by BankCardPayPresenterImpl.showRiskDialog with a 500 ms delay; it opens the
 * soft keyboard for the presenter's activity.
 */
package app.bankcard.bind;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class ShowKeyboardTask implements Runnable {
    final BankCardPayPresenterImpl presenter;

    ShowKeyboardTask(BankCardPayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        BaseCoreUtil.showSoftKeyboard(presenter.activity);
    }
}
