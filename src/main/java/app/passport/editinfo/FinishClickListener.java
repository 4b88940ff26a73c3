/*
 * Finishes the personal-info page with result -1, which is Activity.RESULT_OK, setting guideShown
 * before finishPage so the flag is already true then.
 */
package app.passport.editinfo;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final Activity activity;
    final PhoneEditPersonalInfoUI fragment;

    FinishClickListener(PhoneEditPersonalInfoUI fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.setResult(-1);
        this.fragment.guideShown = true;
        this.fragment.finishPage();
    }
}
