/*
 * Handles the top bar Save button. It sends a pingback labelled for the nickname or signature
 * editor, hides the keyboard, and then validates and saves.
 */
package app.passport.editinfo;

import android.view.View;

import app.util.PingbackSender;

class SaveClickListener implements View.OnClickListener {
    final NicknameEditFragment page;

    SaveClickListener(NicknameEditFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // editType 1 is the nickname editor. Any other value is logged as the signature editor.
        if (page.editType == 1) {
            PingbackSender.click("save_nkname", "top_navigation_bar",
                    "nkname_edit", page.needFlag);
        } else {
            PingbackSender.click("save_sign", "top_navigation_bar",
                    "sign_edit", page.needFlag);
        }
        page.hideKeyboard();
        page.validateAndSave();
    }
}
