/*
 * Receives a bundle from a bundle-listener caller and passes it unchanged to the authenticate
 * activity's showBankCardPage, ignoring nothing and adding nothing.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import app.callback.BundleListener;

class PlusAuthenticateBundleCallback implements BundleListener {
    
    final com.iqiyi.finance.smallchange.plus.activity.PlusAuthenticateActivity activity;
    
    PlusAuthenticateBundleCallback (com.iqiyi.finance.smallchange.plus.activity.PlusAuthenticateActivity activity) {
        super();
        this.activity = activity;
        return;
    }
    
    @Override
    public void onBundleReceived(android.os.Bundle bundle) {
        this.activity.showBankCardPage(bundle);
        return;
    }
}
