/*
 * Keeps the identity field's clear icon in step with focus. On gaining focus the icon shows only
 * if the field already has text; on losing focus it is hidden.
 */
package app.passport.youthappeal;

import android.view.View;

import app.util.CommonUtils2;

class IdentityFocusListener implements View.OnFocusChangeListener {
    final YouthIdentityInfoPage page;

    IdentityFocusListener(YouthIdentityInfoPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.setIdentityClearVisible(!CommonUtils2.isEmpty(page.identityInput.getText().toString()));
        } else {
            page.setIdentityClearVisible(false);
        }
    }
}
