/*
 * Click handler that empties the id-number field of the UpgradeNameView it was built with.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

class IdNumClearListener implements View.OnClickListener {
    final UpgradeNameView nameView;
    IdNumClearListener(UpgradeNameView view) {
        this.nameView = view;
    }

    @Override
    public void onClick(View v) {
        nameView.idNumInput.setText("");
    }
}
