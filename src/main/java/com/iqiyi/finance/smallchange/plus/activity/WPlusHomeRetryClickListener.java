/*
 * Click handler that forwards each tap to the plus home activity's doBackPressed. It does not
 * inspect the clicked view, so any view can share it.
 */
package com.iqiyi.finance.smallchange.plus.activity;

class WPlusHomeRetryClickListener implements android.view.View.OnClickListener {
    
    final com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity;
    
    WPlusHomeRetryClickListener (com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity) {
        super();
        this.activity = activity;
        return;
    }
    
    @Override
    public void onClick(android.view.View view) {
        this.activity.doBackPressed();
        return;
    }
}
