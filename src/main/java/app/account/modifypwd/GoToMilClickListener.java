/*
 * Handles a tap that opens the user's mailbox. It sends a "go2mil" click pingback for the
 * fragment's page and reads the email address that RegisterManager recorded as sent to. It then
 * asks the fragment for a mail URL for that address and opens that URL in the system web view.
 */
package app.account.modifypwd;

import android.view.View;

import com.iqiyi.passportsdk.register.RegisterManager;

import org.velreren.android.video.ui.account.util.PassportHelper;

import app.util.PingbackSender;

class GoToMilClickListener implements View.OnClickListener {

    final ModifyPwdEmailSentFragment ui;

    GoToMilClickListener(ModifyPwdEmailSentFragment emailUiListener) {
        this.ui = emailUiListener;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("go2mil", ui.getPingbackRpage());
        String email = RegisterManager.getInstance().getSendSuccessEmail();
        String mailUrl = ui.getMailUrl(email);
        PassportHelper.openSystemWebview(mailUrl);
    }

}
