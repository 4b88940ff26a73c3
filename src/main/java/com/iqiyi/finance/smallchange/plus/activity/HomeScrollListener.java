/*
 * Forwards each scroll offset reported by the home scroll view to the owning base activity, whose
 * setTitleAlpha turns the vertical offset into the title mask's opacity.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import com.iqiyi.finance.smallchange.plus.view.HomeScrollView;

class HomeScrollListener implements HomeScrollView.OnScrollListener {
    
    final com.iqiyi.finance.smallchange.plus.activity.PlusHomeBaseActivity baseActivity;
    
    HomeScrollListener (com.iqiyi.finance.smallchange.plus.activity.PlusHomeBaseActivity baseActivity) {
        super();
        this.baseActivity = baseActivity;
        return;
    }
    
    @Override
    public void onScroll(int scrollY) {
        this.baseActivity.setTitleAlpha(scrollY);
        return;
    }
}
