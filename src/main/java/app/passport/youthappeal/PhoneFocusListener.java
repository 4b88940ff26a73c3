/*
 * Ties the phone field's clear icon to focus. Gaining focus shows the icon only when
 * page.phoneInput holds text; losing focus hides it.
 */
package app.passport.youthappeal;

import android.view.View;

import app.util.CommonUtils2;

class PhoneFocusListener implements View.OnFocusChangeListener {
    final YouthAppealPage page;

    PhoneFocusListener(YouthAppealPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.setPhoneClearVisible(!CommonUtils2.isEmpty(page.phoneInput.getText().toString()));
        } else {
            page.setPhoneClearVisible(false);
        }
    }
}
