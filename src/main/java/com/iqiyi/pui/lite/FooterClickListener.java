/*
 * Click handler that passes every tap to onSwitchAccount on its LiteMobileLoginUI and keeps no
 * state of its own.
 */
package com.iqiyi.pui.lite;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

    final LiteMobileLoginUI owner;


    FooterClickListener(LiteMobileLoginUI liteMobileLoginUI) {
        owner = liteMobileLoginUI;
    }

    @Override
    public void onClick(View v) {
        owner.onSwitchAccount();
    }

}
