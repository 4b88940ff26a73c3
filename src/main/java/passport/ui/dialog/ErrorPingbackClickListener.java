/*
 * Dialog button listener that sends a pingback chosen by the error code, then dismisses the
 * dialog.
 */
package passport.ui.dialog;

import android.content.DialogInterface;

import com.iqiyi.passportsdk.utils.PassportPingback;

import app.util.PingbackSender;

final class ErrorPingbackClickListener implements DialogInterface.OnClickListener {

    final String code;
    final String rpage;

    ErrorPingbackClickListener(String code, String rpage) {
        this.code = code;
        this.rpage = rpage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null code sends no pingback, but the dialog is still dismissed.
        if (code != null) {
            if ("P00117".equals(this.code)) {
                PingbackSender.click("psprt_ok", "al_ronpwd");
            } else {
                // Every other non-null code is appended for rpage with the fixed value "1/1".
                PassportPingback.append(rpage, code, "1/1");
            }
        }

        dialog.dismiss();
    }
}
