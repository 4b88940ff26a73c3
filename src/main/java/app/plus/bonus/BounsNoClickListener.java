/*
 * Handles the No button of the bonus reminder dialog. It dismisses the loading dialog and posts a
 * pingback tagged with the no seat, and never starts a deduction.
 */
package app.plus.bonus;

import android.view.View;

import app.pingback.PingbackSender;

class BounsNoClickListener implements View.OnClickListener {
  final PlusUpgradeFragment page;

  BounsNoClickListener(PlusUpgradeFragment page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    page.dismissLoading();
    PingbackSender.withParam("t", "20")
        .addParam("rpage", "lq_0")
        .addParam("block", "lq_0_bouns_reminder1")
        .addParam("v_fc", page.sourceCode)
        .addParam("rseat", "lq_0_bouns_reminder1_no")
        .post();
  }
}
