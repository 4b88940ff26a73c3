/*
 * Opens the second upgrade agreement page on click and then records the tracking event for that
 * agreement.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;
import app.loan.track.LoanTracker;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;

class UpgradeNameSecondProtocolListener implements View.OnClickListener {
    final UpgradeNameView nameView;
    final UpgradeInfo upgradeInfo;

    UpgradeNameSecondProtocolListener(UpgradeNameView nameView, UpgradeInfo upgradeInfo) {
        this.nameView = nameView;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void onClick(View v) {
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        // Entry 1 of protocolMap supplies the page label from its key and the page address from
        // its value.
        builder.setLabel(upgradeInfo.protocolMap.get(1).key);
        builder.setUri(upgradeInfo.protocolMap.get(1).value);

        LaunchOptions option = builder.build();
        PayBaseInfoUtils.openPage(nameView.getContext(), option);

        LoanTracker.trackAgreement2();

    }
}
