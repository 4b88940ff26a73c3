/*
 * Opens the page behind a tapped popup menu item. The view's tag is the URI to launch and also the
 * key into the tag-name map that gives the label.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;

class WPlusHomeTagClickListener implements android.view.View.OnClickListener {
    
    final com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity;
    final java.util.Map tagNames;
    
    WPlusHomeTagClickListener (com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity activity, java.util.Map tagNames) {
        super();
        this.activity = activity;
        this.tagNames = tagNames;
        return;
    }
    
    @Override
    public void onClick(android.view.View view) {
        // The popup is dismissed before the target page opens.
        this.activity.dismissPopup();
        String tag = ((String) view.getTag());
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        // A tag with no entry in the map leaves the label null.
        builder.setLabel(((String) this.tagNames.get(tag)));
        builder.setUri(tag);
        builder.setSilent(false);
        PayBaseInfoUtils.openPage(this.activity, builder.build());
        return;
    }
}
