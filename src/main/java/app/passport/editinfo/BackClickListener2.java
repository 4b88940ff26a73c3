/*
 * Handles the top bar back button on the nickname or signature edit page. It sends a click
 * pingback and then asks the page to exit.
 */
package app.passport.editinfo;

import android.view.View;

import app.util.PingbackSender;

class BackClickListener2 implements View.OnClickListener {
    final NicknameEditFragment page;

    BackClickListener2(NicknameEditFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // editType 1 is logged as the nickname editor. Every other value is logged as the
        // signature editor.
        if (this.page.editType == 1) {
            PingbackSender.click("back", "top_navigation_bar", "nkname_edit", this.page.needFlag);
        } else {
            PingbackSender.click("back", "top_navigation_bar", "sign_edit", this.page.needFlag);
        }
        this.page.tryExit();
    }
}
