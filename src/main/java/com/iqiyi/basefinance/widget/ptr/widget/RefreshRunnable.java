/*
 * Posted after a state restore to call PtrRecyclerView's decorator notifyDataChanged on a later
 * pass, if the decorator exists.
 */
package com.iqiyi.basefinance.widget.ptr.widget;

class RefreshRunnable implements Runnable {
    final PtrRecyclerView owner;

    RefreshRunnable(final PtrRecyclerView owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.recyclerHelper != null) {
            this.owner.recyclerHelper.notifyDataChanged();
        }
    }
}
