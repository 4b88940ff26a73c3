/*
 * Forwards item clicks from the menu adapter to the owning dialog's selectListener, adding the
 * dialog's current position field; clicks are dropped while no listener is set.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;

import com.iqiyi.finance.wrapper.ui.adapter.item.ItemClickListener;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

class MenuSelectRelay implements ItemClickListener {

    final BottomMenuDialog dialog;

    MenuSelectRelay(BottomMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View view, ListItem item, String action) {
        if (dialog.selectListener != null) {
            dialog.selectListener.onItemSelected(view, item, action, dialog.position);
        }
    }
}
