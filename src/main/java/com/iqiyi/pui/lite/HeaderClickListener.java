/*
 * Click handler that passes each tap to onSwitchAccount on its LiteMobileLoginUI, the same action
 * FooterClickListener triggers.
 */
package com.iqiyi.pui.lite;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final LiteMobileLoginUI owner;


    HeaderClickListener(LiteMobileLoginUI liteMobileLoginUI) {
        owner = liteMobileLoginUI;
    }

    @Override
    public void onClick(View v) {
        owner.onSwitchAccount();
    }

}
