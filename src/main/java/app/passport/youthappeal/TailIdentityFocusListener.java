/*
 * Ties the ID-tail field's clear icon to focus. On gaining focus the icon shows only if
 * page.tailIdentityInput already has text; on losing focus it is hidden.
 */
package app.passport.youthappeal;

import android.view.View;

import app.util.CommonUtils2;

class TailIdentityFocusListener implements View.OnFocusChangeListener {
    final YouthAppealPage page;

    TailIdentityFocusListener(YouthAppealPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.setTailClearVisible(!CommonUtils2.isEmpty(page.tailIdentityInput.getText().toString()));
        } else {
            page.setTailClearVisible(false);
        }
    }
}
