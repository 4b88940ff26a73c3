/*
 * Forwards a click on the risk dialog's confirm button to the presenter's submitPassword, which
 * checks the network and password length before sending anything.
 */
package app.wallet.withdraw;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  final PayPasswordPresenter2 presenter;
  
  ConfirmClickListener(PayPasswordPresenter2 presenter) {
    this.presenter = presenter;
  }
  
  @Override
  public void onClick(View v) {
    presenter.submitPassword();
  }
}
