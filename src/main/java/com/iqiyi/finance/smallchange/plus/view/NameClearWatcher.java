/*
 * Shows the id clear icon while the watched field has text and sets it to GONE when the field is
 * empty. After each change it has the name view recompute its button state.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;

class NameClearWatcher implements TextWatcher {
    
    final UpgradeNameView view;
    
    NameClearWatcher(UpgradeNameView view) {
        this.view = view;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!BaseCoreUtil.isEmpty(s.toString())){
            view.idClearIcon.setVisibility(View.VISIBLE);
        }else{
            view.idClearIcon.setVisibility(View.GONE);
        }
        view.updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
