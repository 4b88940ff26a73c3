/*
 * Swaps the name field's clear icon between the cancel drawable (text present) and the tips
 * drawable (empty), and on each edit lets the name view recompute its button state.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.colors.DrawableIds;

class NameInputWatcher implements TextWatcher {

    final UpgradeNameView view;
    
    NameInputWatcher(UpgradeNameView view) {
        this.view = view;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!BaseCoreUtil.isEmpty(s.toString())){
            view.nameClearIcon.setBackgroundResource(DrawableIds.f_plus_ic_cancel);
        }else{
            view.nameClearIcon.setBackgroundResource(DrawableIds.f_plus_ic_tips);
        }
        // Runs after the icon swap on both branches, so clearing the field also re-evaluates the
        // button.
        view.updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
