/*
 * Forwards clicks on the risk popup's resend view to the presenter's sendSmsCode, which signs and
 * sends a new SMS code request.
 */
package app.wallet.withdraw;

import android.view.View;

class SendSmsClickListener implements View.OnClickListener {
  final PayPasswordPresenter2 presenter;
  
  SendSmsClickListener(PayPasswordPresenter2 presenter) {
    this.presenter = presenter;
  }
  
  @Override
  public void onClick(View v) {
    presenter.sendSmsCode();
  }
}
