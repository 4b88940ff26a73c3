/*
 * Moves on from the default info screen to the next step that is still needed: gender first, then
 * birthday. When neither is needed it calls notifyPublishRequirement and finishes the activity.
 * The leave pingback is sent in every branch.
 */
package app.account.halfinfo;

import android.view.View;

import app.util.PassportSpStore;
import app.util.PingbackSender;

class LeaveClickListener implements View.OnClickListener {

    final LiteInfoDefaultFragment fragment;

    LeaveClickListener(LiteInfoDefaultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PassportSpStore.isNeedGender()) {
            fragment.dismiss();
            GenderSelectFragment.show(fragment.activity);
        } else if (PassportSpStore.isNeedBirth()) {
            fragment.dismiss();
            BirthInfoFragment.show(fragment.activity);
        } else {
            fragment.notifyPublishRequirement();
            fragment.finishActivity();
        }
        PingbackSender.clickL("psprt_nkic_leave", "psprt_embed_nkic_close");
    }
}
