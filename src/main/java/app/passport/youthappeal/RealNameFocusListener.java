/*
 * Keeps the real-name clear icon in step with focus. On focus it shows only when
 * page.realNameInput already has text; on losing focus it is hidden.
 */
package app.passport.youthappeal;

import android.view.View;

import app.util.CommonUtils2;

class RealNameFocusListener implements View.OnFocusChangeListener {
    final YouthIdentityInfoPage page;

    RealNameFocusListener(YouthIdentityInfoPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            page.setRealNameClearVisible(!CommonUtils2.isEmpty(page.realNameInput.getText().toString()));
        } else {
            page.setRealNameClearVisible(false);
        }
    }
}
