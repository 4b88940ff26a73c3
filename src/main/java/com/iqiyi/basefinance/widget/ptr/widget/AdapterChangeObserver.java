/*
 * Forwards a full adapter onChanged to the owning PtrRecyclerView's decorator; item-range
 * notifications keep the base observer's empty behavior.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

import android.support.v7.widget.RecyclerView;

class AdapterChangeObserver extends RecyclerView.AdapterDataObserver{
    final PtrRecyclerView owner;
    AdapterChangeObserver(final PtrRecyclerView owner){
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.recyclerHelper.notifyDataChanged();
    }
}
