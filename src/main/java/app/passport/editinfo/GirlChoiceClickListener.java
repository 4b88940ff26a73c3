/*
 * Click handler on the girl row of the gender step; it forwards to GenderFragment.selectGirl,
 * which also saves.
 */
package app.passport.editinfo;

import android.view.View;

/** 用户设定自己为「女生」. */
class GirlChoiceClickListener implements View.OnClickListener {
    final GenderFragment fragment;

    GirlChoiceClickListener(GenderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectGirl();
    }
}
