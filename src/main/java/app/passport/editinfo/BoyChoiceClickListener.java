/*
 * Click handler on the boy row of the gender step; it forwards to GenderFragment.selectBoy, which
 * also saves.
 */
package app.passport.editinfo;

import android.view.View;

/** 用户设定自己为「男生」. */
class BoyChoiceClickListener implements View.OnClickListener {
    final GenderFragment fragment;

    BoyChoiceClickListener(GenderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectBoy();
    }
}
