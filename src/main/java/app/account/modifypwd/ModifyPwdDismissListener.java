/*
 * Runs when the failure dialog that PwdApplyRequestCallback raises for code P00159 is dismissed:
 * it logs a click pingback against the host page and animates back to the password-change entrance
 * page.
 */
package app.account.modifypwd;

import android.content.DialogInterface;

import org.velreren.android.video.ui.account.UiId;

import app.util.PingbackSender;

class ModifyPwdDismissListener implements DialogInterface.OnDismissListener {
    final PwdApplyRequestCallback parent;

    ModifyPwdDismissListener(PwdApplyRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PingbackSender.click("psprt_P00159_1/1", parent.host.getPingbackRpage());
        parent.host.activity.showPageWithAnimation(UiId.MODIFY_PWD_ENTRANCE.ordinal(), true, null);
    }
}
