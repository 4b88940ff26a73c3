/*
 * Handles the Yes button of the bonus reminder dialog by dismissing the loading dialog, posting a
 * pingback and starting the password-then-deduct flow.
 */
package app.plus.bonus;

import android.view.View;

import app.pingback.PingbackSender;
import com.iqiyi.basefinance.util.BaseCoreUtil;

class BounsYesClickListener implements View.OnClickListener {
  final PlusUpgradeFragment page;

  BounsYesClickListener(PlusUpgradeFragment page) {
    this.page = page;
  }

  @Override
  public void onClick(View v) {
    page.dismissLoading();
    // With an empty amount the click posts no pingback and starts no deduction.
    if (BaseCoreUtil.isEmpty(page.plusHomeModel.bounsModel.bonusAmount)) {
      return;
    }
    PingbackSender.withParam("t", "20")
        .addParam("rpage", "lq_0")
        .addParam("block", "lq_0_bouns_reminder1")
        .addParam("v_fc", page.sourceCode)
        .addParam("rseat", "lq_0_bouns_reminder1_yes")
        .post();
    // The same parsed amount is passed as both arguments, so "500" gives checkPwdThenDeduct(500,
    // 500). Non-numeric text makes Long.parseLong throw NumberFormatException.
    page.checkPwdThenDeduct(Long.parseLong(page.plusHomeModel.bounsModel.bonusAmount), Long.parseLong(page.plusHomeModel.bounsModel.bonusAmount));
  }
}
