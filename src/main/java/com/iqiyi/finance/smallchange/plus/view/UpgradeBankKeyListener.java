/*
 * Key listener for the card number field. It turns a delete press made with the cursor inside a
 * non-empty number into a jump of the cursor to the end.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.KeyEvent;
import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class UpgradeBankKeyListener implements View.OnKeyListener {
    final UpgradeBankView upgradeBankView;

    UpgradeBankKeyListener(UpgradeBankView view) {
        upgradeBankView = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // on delete, move the cursor to the end of the card number first
        if (keyCode == KeyEvent.KEYCODE_DEL && !BaseCoreUtil.isEmpty(upgradeBankView.cardNumInput.getText().toString())) {
            int actualMoneyLength = upgradeBankView.cardNumInput.getText().toString().length();
            if (upgradeBankView.cardNumInput.getSelectionEnd() < actualMoneyLength) {
                upgradeBankView.cardNumInput.setSelection(actualMoneyLength);
                // Returning true consumes the key, so this press deletes nothing. With "6222 0200"
                // (9 chars) and the cursor at 4, the cursor moves to 9, and the next delete
                // removes the last digit.
                return true;
            }
        }
        return false;
    }
}
