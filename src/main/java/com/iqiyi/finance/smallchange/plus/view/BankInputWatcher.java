/*
 * Keeps the phone field's icon in step with its content: the cancel drawable while there is text,
 * the tips drawable when it is empty. On every edit it then has the bank view recompute its button
 * state.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.colors.DrawableIds;

class BankInputWatcher implements TextWatcher {

    final UpgradeBankView view;
    
    BankInputWatcher(UpgradeBankView view) {
        this.view = view;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!BaseCoreUtil.isEmpty(s.toString())){
            view.phoneIcon.setBackgroundResource(DrawableIds.f_plus_ic_cancel);
        }else{
            view.phoneIcon.setBackgroundResource(DrawableIds.f_plus_ic_tips);
        }
        view.updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
