/*
 * Row click handler that, when a callback is set, reports the clicked view, the holder's current
 * item and the fixed source string "holder_click".
 */
package com.iqiyi.commonbusiness.ui.adapter.holder;

import android.view.View;

import com.iqiyi.commonbusiness.ui.adapter.item.ItemClickListener;

class HolderClickListener implements View.OnClickListener {
    final ItemClickListener callback;
    final BaseViewHolder holder;

    HolderClickListener(BaseViewHolder baseViewHolder, ItemClickListener itemClickListener) {
        this.holder = baseViewHolder;
        this.callback = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (this.callback != null) {
            // The item is read at click time, so it is whatever setItem stored at the last bind.
            this.callback.onItemClick(v, this.holder.item, "holder_click");
        }
    }
}
