/*
 * Forwards a click to the name view's validateAndSubmit with the upgrade info captured at
 * construction.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;

class UpgradeNameInfoClickListener implements View.OnClickListener {
    final UpgradeNameView nameView;
    final UpgradeInfo upgradeInfo;

    UpgradeNameInfoClickListener(UpgradeNameView nameView, UpgradeInfo upgradeInfo) {
        this.nameView = nameView;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onClick(View v) {
        nameView.validateAndSubmit(upgradeInfo);
    }
}
