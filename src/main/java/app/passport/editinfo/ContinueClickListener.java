/*
 * Closes the personal-info page without setting an activity result; guideShown is set first so it
 * is already true when finishPage runs.
 */
package app.passport.editinfo;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final PhoneEditPersonalInfoUI fragment;

    ContinueClickListener(PhoneEditPersonalInfoUI fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.guideShown = true;
        this.fragment.finishPage();
    }
}
