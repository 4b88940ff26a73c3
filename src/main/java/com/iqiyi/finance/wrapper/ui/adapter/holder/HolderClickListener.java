/*
 * Click handler for a holder's root view that forwards the clicked view and the holder's current
 * item, tagged "holder_click", to the listener.
 */
package com.iqiyi.finance.wrapper.ui.adapter.holder;

import android.view.View;

import com.iqiyi.finance.wrapper.ui.adapter.item.ItemClickListener;

/**
 * 会调用clickListener
 */

class HolderClickListener implements View.OnClickListener {

    final BaseViewHolder holder;
    final ItemClickListener listener;

    HolderClickListener(BaseViewHolder holder,ItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With a null listener, clicks do nothing.
        if(listener != null){
            listener.onItemClick(view, holder.item, "holder_click");
        }
    }
}
