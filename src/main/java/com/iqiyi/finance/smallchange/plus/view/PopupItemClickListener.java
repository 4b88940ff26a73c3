/*
 * Forwards a menu item click unchanged to the caller's listener. The clicked view is the item's
 * TextView, whose tag holds the item key.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
    final View.OnClickListener clickListener;
    final PopupMenuLayout parentLayout;

    PopupItemClickListener(PopupMenuLayout layout, View.OnClickListener listener) {
        parentLayout = layout;
        clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        clickListener.onClick(view);
    }
}
