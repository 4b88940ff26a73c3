/*
 * Runs when the P00159 failure dialog from ChangePhoneSlideCallback is dismissed: it records a
 * click pingback, opens the modify-phone web view and then finishes the activity, reaching the
 * fragment through the callback's owner field.
 */
package app.account.phone2;

import android.content.DialogInterface;

import org.velreren.android.video.ui.account.util.PassportHelper;

import app.util.PingbackSender;

/**
 * {@link ChangePhoneSlideCallback#onFailed(String, String)}
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ChangePhoneSlideCallback owner;

    FinishOnDismissListener(ChangePhoneSlideCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        PingbackSender.click("psprt_P00159_1/1", this.owner.owner.getPingbackRpage());
        PassportHelper.openModifyPhoneWebview(this.owner.owner.activity);
        this.owner.owner.activity.finish();
    }
}
