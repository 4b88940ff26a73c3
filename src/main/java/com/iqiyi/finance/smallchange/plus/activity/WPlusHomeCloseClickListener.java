/*
 * Click handler that sends each tap to the plus home activity's doBackPressed. The view passed in
 * is not read, so one instance can serve several views.
 */
package com.iqiyi.finance.smallchange.plus.activity;

class WPlusHomeCloseClickListener implements android.view.View.OnClickListener {
    
    final com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity;
    
    WPlusHomeCloseClickListener (com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity) {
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
