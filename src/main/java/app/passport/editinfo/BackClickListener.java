/*
 * Handles the back tap in the top navigation bar of the profile edit page. It sends a click
 * pingback, then calls the owner's prepareForPick and then finishPage, in that order.
 */
package app.passport.editinfo;

import android.view.View;

import app.util.PingbackSender;

class BackClickListener implements View.OnClickListener {
    final PhoneEditPersonalInfoUI owner;

    BackClickListener(PhoneEditPersonalInfoUI phoneEditPersonalInfoUI) {
        owner = phoneEditPersonalInfoUI;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.click("back", "top_navigation_bar", "profile_edit");
        owner.prepareForPick();
        owner.finishPage();
    }
}
