/*
 * Save-button handler of the birthday step; it calls BirthdayFragment.saveBirthday, which rejects
 * future dates before saving.
 */
package app.passport.editinfo;

import android.view.View;

/** 保存用户设置的生日. */
class SaveBirthdayClickListener implements View.OnClickListener {
    final BirthdayFragment fragment;

    SaveBirthdayClickListener(BirthdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveBirthday();
    }
}
