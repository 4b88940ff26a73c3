/*
 * Maps the radio choice to the gender code that is sent on save: the left option gives "1" and any
 * other id gives "0". Every change enables save.
 */
package app.account.halfinfo;

import android.widget.RadioGroup;

import app.passport.core.R;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final GenderSelectFragment fragment;

    GenderCheckedListener(GenderSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.psdk_half_info_images_left) {
            fragment.gender = "1";
        } else {
            fragment.gender = "0";
        }
        fragment.saveView.setEnabled(true);
    }
}
