/*
 * Opens the avatar pendant page for a chosen avatar path. When the editor's activity is the phone
 * account activity, the page opens inside it with the path in a bundle. Otherwise the account
 * activity is started instead.
 */
package app.passport.editinfo;

import android.os.Bundle;

import app.account.ui.AccountFlowHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

class AvatarPendantTask implements Runnable {
    final PersonalAvatarEditor host;
    final String avatarPath;

    AvatarPendantTask(PersonalAvatarEditor host, String avatarPath) {
        this.host = host;
        this.avatarPath = avatarPath;
    }

    @Override
    public void run() {
        if (host.activity instanceof PhoneAccountActivity) {
            PUIPageActivity page = ((PhoneAccountActivity) host.activity);
            Bundle bundle = new Bundle();
            // The page reads the avatar path back under this key.
            bundle.putString("PSDK_AVATAR_PATH", avatarPath);
            page.showPageDefault(UiId.PENDANT_UI_PAGE.ordinal(), bundle);
        } else {
            // not inside the account activity: open the pendant page through it
            AccountFlowHelper.startPhoneAccount(host.activity,
                    45, false, -1);
        }
    }
}
