/*
 * Posted with a delay by showRiskDialog, it opens the soft keyboard for the presenter's activity.
 */
package app.wallet.withdraw;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class SmsFocusRunnable implements Runnable {
  final PayPasswordPresenter2 presenter;
  
  SmsFocusRunnable(PayPasswordPresenter2 presenter) {
    this.presenter = presenter;
  }
  
  @Override
  public void run() {
    BaseCoreUtil.showSoftKeyboard(presenter.activity);
  }
}
