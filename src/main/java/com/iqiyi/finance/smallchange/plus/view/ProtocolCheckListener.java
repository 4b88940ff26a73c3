/*
 * Checkbox change handler that makes its UpgradeNameView recompute whether the next button is
 * clickable, on every check and uncheck.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.widget.CompoundButton;

class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UpgradeNameView nameView;
    ProtocolCheckListener(UpgradeNameView view) {
        this.nameView = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        nameView.updateButtonState();
    }
}
