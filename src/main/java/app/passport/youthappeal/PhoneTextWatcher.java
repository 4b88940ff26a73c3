/*
 * After each edit of a YouthAppealPage field, shows the phone clear control only while the text is
 * non-empty, then has the page re-evaluate its submit state.
 */
package app.passport.youthappeal;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.CommonUtils2;

class PhoneTextWatcher implements TextWatcher {
    final YouthAppealPage page;

    PhoneTextWatcher(YouthAppealPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean filled = s != null && !CommonUtils2.isEmpty(s.toString());
        page.setPhoneClearVisible(filled);
        page.updateSubmitState();
    }
}
