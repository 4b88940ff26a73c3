/*
 * Handles a tap on the bonus roll-out control. It posts a pingback for the bonus block with the
 * fragment's source code, then has the fragment show its upgrade dialog with the bonus tip.
 */
package app.plus.bonus;

import android.view.View;

import app.pingback.PingbackSender;

/**
 * 转出
 */
class BounsRollOutClickListener implements View.OnClickListener {

    final PlusUpgradeFragment fragment;

    BounsRollOutClickListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.withParam("t", "20").addParam("rpage", "lq_0").addParam("block", "lq_0_bouns").addParam("v_fc", fragment.sourceCode).addParam("rseat", "bouns_rollout").post();
        fragment.showUpgradeDialog(fragment.plusHomeModel.bounsModel.bonusTip);
    }
}
