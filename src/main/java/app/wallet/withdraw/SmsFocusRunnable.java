package app.wallet.withdraw;

import app.pay.base.util.StringUtils2;

/**
 * Opens the soft keyboard for the SMS code. The risk dialog posts it 500 ms after showing.
 */
class SmsFocusRunnable implements Runnable {
  final PayPasswordPresenter2 presenter;
  
  SmsFocusRunnable(PayPasswordPresenter2 presenter) {
    this.presenter = presenter;
  }
  
  @Override
  public void run() {
    StringUtils2.showSoftInput(presenter.activity);
  }
}
