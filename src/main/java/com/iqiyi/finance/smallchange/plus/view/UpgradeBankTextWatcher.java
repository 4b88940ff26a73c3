/*
 * Text watcher for the card number field. Each change sets the icon to clear or tips. While no
 * saved card is selected, it reformats the number and passes the digits without spaces, along with
 * this watcher's bankId, to notifyCardNumChanged. Its own setText calls re-enter onTextChanged, so
 * textChangeEnabled is turned off before them and the nested call only turns it back on. Every
 * change ends with updateButtonState.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.colors.DrawableIds;
import app.ui.text.TextFormatter;

class UpgradeBankTextWatcher implements TextWatcher {
    final UpgradeBankView upgradeBankView;
    final String bankId;

    UpgradeBankTextWatcher(UpgradeBankView view, String id) {
        upgradeBankView = view;
        bankId = id;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入文字,显示删除icon,不输入文字显示tips icon
        if (!BaseCoreUtil.isEmpty(s.toString())) {
            upgradeBankView.cardIcon.setBackgroundResource(DrawableIds.f_plus_ic_cancel);
        } else {
            upgradeBankView.cardIcon.setBackgroundResource(DrawableIds.f_plus_ic_tips);
        }
        // 输入文字脱离选择银行卡的状态
        if (upgradeBankView.selectedCardIndex < 0) {
            if (upgradeBankView.cardNumInput.textChangeEnabled) {
                if (!upgradeBankView.cardNumInput.pasted) {
                    // Characters inserted (before is 0) after the first position trigger a
                    // reformat. For example, typing a fifth digit after "6222" arrives with start
                    // 4 and before 0.
                    if (before == 0 && start > 0) {
                        String formatCardNum = TextFormatter.formatCardNumber(s.toString());
                        upgradeBankView.cardNumInput.textChangeEnabled = false;
                        upgradeBankView.cardNumInput.setText(formatCardNum);
                        upgradeBankView.cardNumInput.setSelection(formatCardNum.length());

                        String codeInput = upgradeBankView.cardNumInput.getText().toString().replace(" ", "");
                        upgradeBankView.notifyCardNumChanged(false, codeInput, bankId);
                    } else if (before == 1 && start == 12) {
                        String codeInput = upgradeBankView.cardNumInput.getText().toString().replace(" ", "");
                        upgradeBankView.notifyCardNumChanged(false, codeInput, bankId);
                    }
                } else {
                    // A paste formats the whole text at once and clears the paste flag for the
                    // next edit.
                    String formatCardNum = TextFormatter.formatCardNumber(s.toString());
                    upgradeBankView.cardNumInput.pasted = false;
                    upgradeBankView.cardNumInput.textChangeEnabled = false;
                    upgradeBankView.cardNumInput.setText(formatCardNum);
                    upgradeBankView.cardNumInput.setSelection(formatCardNum.length());

                    String codeInput = upgradeBankView.cardNumInput.getText().toString().replace(" ", "");
                    // Notifies, with true, only once the pasted number has at least 11 digits
                    // after the spaces are removed.
                    if (codeInput.length() >= 11) {
                        upgradeBankView.notifyCardNumChanged(true, codeInput, bankId);
                    }
                }

            } else {
                upgradeBankView.cardNumInput.textChangeEnabled = true;
            }
        }
        upgradeBankView.updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
